/*
 * Exchanges device model strings with a peer over DebugObserverHub, using two custom transport
 * message actions. requestRemoteModel posts a request; the side that receives it answers with its
 * own model from the platform system controller. When the result arrives, its payload is cached
 * and pushed to all listeners. Failed posts are reported through onError, and the service
 * registers itself as an observer when constructed.
 */
package com.ixlevan.rooms.common.settings

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IPostMessageCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.XCustomTransportMessage
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.command.DebugObserverHub
import com.ixlevan.rooms.common.debug.command.LocalCommandTool
import com.ixlevan.rooms.platform.impl.PlatformSelector

class DeviceModelService : LocalCommandTool.LocalCommandObserver() {

    companion object {
        private const val TAG: String = "DeviceModelService"

        private const val REQUEST_REMOTE_MODEL = "request remote model"
        private const val RESULT_REMOTE_MODEL = "result remote model"
    }

    /**
     * Last model received; null until the first result. addListener replays it to listeners that
     * register later.
     */
    private var deviceModel: String? = null

    private val messageChannel = DebugObserverHub

    /**
     * A set, so a listener added twice is notified only once per event.
     */
    private val listeners: MutableSet<DeviceModelListener> = mutableSetOf()

    init {
        messageChannel.addObserver(this)
    }

    fun requestRemoteModel() {
        val message = XCustomTransportMessage("", REQUEST_REMOTE_MODEL, "")
        messageChannel.postMessage(message, messageCallback)
    }

    fun addListener(listener: DeviceModelListener) {
        listeners.add(listener)

        deviceModel?.let { listener.onDeviceModelChanged(it) }
    }

    fun removeListener(listener: DeviceModelListener) {
        listeners.remove(listener)
    }

    private val messageCallback = object : IPostMessageCallback() {
        override fun onResult(result: IMeetingError?) {
            Logger2.d(TAG, "(DeviceModelService.kt:20) onResult ${result?.type()}")
            // Any other outcome is forwarded, including a null result, which reaches onError as a
            // null type.
            if (result?.type() == MeetingErrorType.STATUS_OK) {
                return
            }

            listeners.forEach { listener ->
                listener.onError(result?.type())
            }
        }
    }

    override fun onMessage(message: XCustomTransportMessage?) {
        Logger2.d(TAG, "(DeviceModelService.kt:54) onMessage $message")
        // Null messages are dropped, and actions other than the two known ones are ignored.
        message ?: return

        when (message.action) {
            REQUEST_REMOTE_MODEL -> { respondRemoteModel() }
            RESULT_REMOTE_MODEL -> { handleResultModel(message) }
        }
    }

    private fun handleResultModel(message: XCustomTransportMessage) {
        // Overwrites the cache, and listeners are notified even when the model is unchanged.
        deviceModel = message.payload
        listeners.forEach { listener ->
            listener.onDeviceModelChanged(deviceModel)
        }
    }

    /**
     * Responder side: the answer carries this device's model as the payload, under the result
     * action.
     */
    private fun respondRemoteModel() {
        val model: String = PlatformSelector.getSystemController().getDeviceModel()
        val message = XCustomTransportMessage("", RESULT_REMOTE_MODEL, model)
        messageChannel.postMessage(message, messageCallback)
    }

    interface DeviceModelListener {
        fun onDeviceModelChanged(model: String?)
        fun onError(type: MeetingErrorType?) {}
    }
}
