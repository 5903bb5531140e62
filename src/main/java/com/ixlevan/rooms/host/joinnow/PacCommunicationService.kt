/*
 * Owns a PacActionEventController and fans its room actions and volume changes out to listeners
 * held through weak references. Nothing is delivered until start is called. start initializes the
 * controller and installs lambdas that forward to the notify methods, and stop removes those
 * lambdas. A listener that has been garbage collected is skipped on notify, but its entry is not
 * removed from the set.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.host.call.HostCommunicationService
import java.lang.ref.WeakReference

/**
 * The class is responsible for processing calls from the MobileRCV side for room controller actions
 * on the RoomsHost side
 */
class PacCommunicationService {

    companion object {
        private const val TAG = "PacCommunicationService"
    }

    private val actionController = PacActionEventController()
    /**
     * Weak references let a listener be collected without calling remove. Cleared entries stay in
     * the set until removeActionListener happens to match them.
     */
    private val actionListeners: MutableSet<WeakReference<HostCommunicationService.CommunicationListener>> =
        mutableSetOf()
    private val volumeListeners: MutableSet<WeakReference<VolumeListener>> = mutableSetOf()

    fun start() {
        actionController.init()

        actionController.setActionListener { meetingId, value, event ->
            notifyActionListeners(meetingId, value, event)
        }

        actionController.setVolumeListener { volume ->
            notifyVolumeListeners(volume)
        }
    }

    /**
     * Clears the two lambdas so later actions stop reaching listeners. The controller itself stays
     * initialized.
     */
    fun stop() {
        actionController.setActionListener(null)
        actionController.setVolumeListener(null)
    }

    /**
     * WeakReference compares by identity, so the set cannot spot duplicates on its own. The scan
     * compares referents with == and ignores a listener that is already present.
     */
    fun addActionListener(listener: HostCommunicationService.CommunicationListener) {
        val existed = actionListeners.find { item -> item.get() == listener } != null
        if (existed) {
            return
        }

        actionListeners.add(WeakReference(listener))
    }

    fun removeActionListener(listener: HostCommunicationService.CommunicationListener) {
        actionListeners.removeAll { item -> item.get() == listener }
    }

    /**
     * Volume listeners have no remove method here; they drop out only when collected.
     */
    fun addVolumeListener(listener: VolumeListener) {
        val existed = volumeListeners.find { item -> item.get() == listener } != null
        if (existed) {
            return
        }

        volumeListeners.add(WeakReference(listener))
    }

    private fun notifyActionListeners(meetingId: String?, value: String?, event: ERoomsAction) {
        val message = "action: $event, meetingId: $meetingId"
        Logger.debug(TAG, message)

        // Live referents are copied first, so a listener that adds or removes listeners during its
        // callback does not change the set while it is being walked. The third argument passed to
        // listeners is an empty string.
        val temp = arrayListOf<HostCommunicationService.CommunicationListener>()
        actionListeners.mapNotNullTo(temp) { reference -> reference.get() }
        temp.forEach { listener ->
            listener.onRoomActionUpdated(meetingId, value, "", event)
        }
    }

    private fun notifyVolumeListeners(volume: Float) {
        val temp = arrayListOf<VolumeListener>()
        volumeListeners.mapNotNullTo(temp) { reference -> reference.get() }
        temp.forEach { listener ->
            listener.onVolumeChanged(volume)
        }
    }

    interface VolumeListener {
        fun onVolumeChanged(volume: Float)
    }
}
