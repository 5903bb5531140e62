/*
 * Five multiple-display actions: request info, enter, leave, swap, update.
 */
package com.selvedex.core.rcv;

public enum EMultipleDisplaysAction {
    REQUEST_DISPLAY_INFO,
    ENTER_MULTIPLE_DISPLAY,
    LEAVE_MULTIPLE_DISPLAY,
    SWAP_MULTIPLE_DISPLAY,
    UPDATE_DISPLAY_INFO
}
