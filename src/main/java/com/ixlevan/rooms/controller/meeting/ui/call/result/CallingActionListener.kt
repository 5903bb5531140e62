/*
 * Callbacks that a calling status view fires when its buttons are tapped.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

interface CallingActionListener {
    fun onAvatarClicked()

    fun onEndCallClicked()

    fun onTryAgainClicked()
}
