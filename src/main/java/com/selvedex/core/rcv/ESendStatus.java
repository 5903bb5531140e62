/*
 * Send state: NONE, SUCCESS, FAIL, or INPROGRESS while pending.
 */
package com.selvedex.core.rcv;

public enum ESendStatus {
    NONE,
    SUCCESS,
    FAIL,
    INPROGRESS
}
