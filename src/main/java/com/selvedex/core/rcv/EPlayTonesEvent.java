/*
 * Five tone-playing settings, including entry/exit tones and a lock.
 */
package com.selvedex.core.rcv;

public enum EPlayTonesEvent {
    PLAY_TONES,
    PLAY_TONES_ON_ENTRY_AND_EXIT,
    PLAY_TONES_FOR_NEW_PARTICIPANTS,
    SUPPRESS_TONES_AFTER_10_PARTICIPANTS,
    PLAY_TONES_LOCK
}
