/*
 * Six constants that grade speaker quality, with separate sender and receiver cases.
 */
package com.selvedex.core.rcv;

public enum SpeakerQualityState {
    NONE,
    BAD_SENDER,
    BAD_RECEIVER,
    PASSABLE_SENDER,
    PASSABLE_RECEIVER,
    GOOD;
}
