/*
 * Names the outcome of a waiting room status update: no error, or which action (deny, admit, move
 * to waiting) failed.
 */
package com.selvedex.core.rcv;

public enum EUpdateWaitingRoomStatusErrorType {
    NON_ERROR,
    DENIED_FAIL,
    ADMIT_FAIL,
    MOVE_TO_WAITING_FAIL
}
