/*
 * Holds the three values of the app state under the object's lock. Each notify method changes one
 * of them through update, which builds a copy of the whole state in the same locked block and then
 * hands that copy to the listener outside the lock. Every listener call therefore sees one
 * consistent snapshot.
 */
package com.ixlevan.rooms.platform.impl.poly

import com.poly.polyos.app.AppState
import com.poly.polyos.app.CallState
import com.poly.polyos.app.IPolyAppListener
import com.ixlevan.rooms.platform.api.IDeviceStateController

/**
 * Keeps the app state PolyOS asks for (call state, mic and camera mute) and pushes every change
 * to the given listener.
 */
class DeviceStateController(private val listener: IPolyAppListener) : IDeviceStateController {
    private var callState = CallState.IDLE
    private var micMuted = false
    private var cameraMuted = false

    /**
     * A fresh copy each time, so the receiver cannot change the kept state.
     */
    @Synchronized
    fun getAppState(): AppState = AppState().also {
        // A new CallState object for each copy; its callState field takes the int kept here.
        it.callState = CallState().apply { callState = this@DeviceStateController.callState }
        it.micMuted = micMuted
        it.cameraMuted = cameraMuted
    }

    override fun notifyInMeeting() = update { callState = CallState.IN_CALL }

    /**
     * Call state is a set of flags here: sharing is combined with in-call by or, so both are set.
     */
    override fun notifyInMeetingSharing() = update { callState = CallState.IN_CALL or CallState.SHARING_CONTENT }

    override fun notifyMeetingIdle() = update { callState = CallState.IDLE }

    override fun notifyAudioMuted(isMuted: Boolean) = update { micMuted = isMuted }

    override fun notifyVideoMuted(isMuted: Boolean) = update { cameraMuted = isMuted }

    private fun update(change: () -> Unit) {
        val state = synchronized(this) {
            change()
            getAppState()
        }
        // Called outside the lock, so a slow listener does not hold up other notify calls or
        // getAppState.
        listener.onAppStateChanged(state)
    }
}
