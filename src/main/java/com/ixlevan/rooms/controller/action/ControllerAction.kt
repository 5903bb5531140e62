package com.ixlevan.rooms.controller.action

/* 
 * Controller actions reported when a device operation fails
 */
enum class ControllerAction {
    /**
     * Each value is passed to the analytics failure log when the matching device callback reports
     * no success.
     */
    SWITCH_DEVICE,
    ADJUST_VOLUME,
    TEST_SPEAKER
}
