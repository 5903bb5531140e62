/*
 * Receives dial requests and each formatted number change from the dial pad.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

interface DialpadListener {
    fun onDial(phoneNumber: String)

    fun onNumberChanged(phoneNumber: String)
}
