/*
 * Bridges the PolyOS room service to ICommunicationController. Incoming room messages and
 * device-change events reach weakly referenced listeners. Outgoing messages go through
 * roomService.sendMessage, and the returned status is mapped to EMessageStatus. bind must run
 * before anything flows. Until then isConnected is false and sendMessage returns GENERIC.
 * Connection state is not cached; every check reads it from the manager.
 */
package com.ixlevan.rooms.platform.impl.poly

import com.selvedex.uikit.util.Logger2
import com.poly.polyos.PolyOsManager
import com.poly.polyos.ResponseStatus.Status
import com.poly.polyos.room.IPolyRoomListener
import com.ixlevan.rooms.platform.api.EMessageStatus
import com.ixlevan.rooms.platform.api.ICommunicationController
import com.ixlevan.rooms.platform.api.ICommunicationListener
import java.lang.ref.WeakReference

class CommunicationController : ICommunicationController {
    private var polyOsManager: PolyOsManager? = null

    private val roomListener = object : IPolyRoomListener {

        override fun onMessage(message: String?) {
            // Copies the live listeners into a list first, so a listener that unregisters inside
            // its callback does not change the set being looped over.
            val iterator = listeners.mapNotNull { it.get() }
            iterator.forEach {
                it.onReceiveMessage(message)
            }
        }

        override fun onRoomDevicesChanged() {
            Logger2.debug(
                    TAG,
                    "(CommunicationController.kt:58) onRoomDevicesChanged ${polyOsManager?.isConnected}"
            )
            val iterator = listeners.mapNotNull { it.get() }
            iterator.forEach {
                // Reads the connection flag from the manager at event time, since the event
                // carries no value.
                it.onConnectionChanged(
                        isConnected()
                )
            }
        }
    }

    private val listeners = mutableSetOf<WeakReference<ICommunicationListener>>()
    fun bind(polyOsManager: PolyOsManager) {
        Logger2.debug(TAG, "(CommunicationController.kt:18) init $polyOsManager")
        this.polyOsManager = polyOsManager
        // The same listener object is removed and then added again, so each bind starts from a
        // single fresh registration on the room service.
        this.polyOsManager?.roomService?.unRegisterRoomListener(roomListener)
        this.polyOsManager?.roomService?.registerRoomListener(roomListener)
    }

    override fun isConnected(): Boolean {
        return polyOsManager?.isConnected ?: false
    }

    override fun sendMessage(message: String, immediatePriority: Boolean): EMessageStatus {
        try {
            // Any null along the chain (no manager, no room service, no response or no status)
            // falls through to GENERIC below.
            val status =
                polyOsManager?.roomService?.sendMessage(message)?.responseStatus?.toMessageStatus()
            Logger2.debug(TAG, "(CommunicationController.kt:32) sendMessage $status")
            return status ?: EMessageStatus.GENERIC
        } catch (e: RuntimeException) {
            Logger2.error(TAG, "(CommunicationController.kt:35) sendMessage ${e.message}")
            return EMessageStatus.TIMEOUT
        }
    }

    override fun registerMessageListener(listener: ICommunicationListener) {
        Logger2.debug(TAG, "(CommunicationController.kt:41) registerMessageListener $listener")
        // Each call adds a new weak entry even for a listener already present, and such a listener
        // is then notified once per entry. unregisterMessageListener removes every entry for it.
        listeners.add(WeakReference(listener))
    }

    override fun unregisterMessageListener(listener: ICommunicationListener) {
        listeners.removeAll { it.get() == listener }
    }

    private fun Status.toMessageStatus(): EMessageStatus {
        // Several statuses share a result: OUTOFMEMORY and OUTOFRESOURCES both map to
        // OUT_OF_RESOURCES, ALREADYEXISTS maps to GENERIC, and CANTFINDOBJECT maps to NOT_FOUND.
        return when (this) {
            Status.SUCCESS -> EMessageStatus.SUCCESS
            Status.GENERIC -> EMessageStatus.GENERIC
            Status.OUTOFMEMORY -> EMessageStatus.OUT_OF_RESOURCES
            Status.OUTOFRESOURCES -> EMessageStatus.OUT_OF_RESOURCES
            Status.BADPARAMETER -> EMessageStatus.BAD_PARAMETER
            Status.BADSTATE -> EMessageStatus.BAD_STATE
            Status.NOTYETSUPPORTED -> EMessageStatus.NOT_YET_SUPPORTED
            Status.NOTAUTHORIZED -> EMessageStatus.NOT_AUTHORIZED
            Status.OUTOFRANGE -> EMessageStatus.OUT_OF_RANGE
            Status.ALREADYEXISTS -> EMessageStatus.GENERIC
            Status.TIMEOUT -> EMessageStatus.TIMEOUT
            Status.NOTFOUND -> EMessageStatus.NOT_FOUND
            Status.PORTLOCKED -> EMessageStatus.PORT_LOCKED
            Status.CANTFINDOBJECT -> EMessageStatus.NOT_FOUND
        }
    }

    companion object {
        private const val TAG = "PolyCommunicateController"
    }
}
