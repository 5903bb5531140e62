/*
 * Bridges the custom transport UI controller to any number of local observers. The anonymous
 * delegate receives status and message callbacks from the controller and passes each one to every
 * registered LocalCommandObserver, in the order they were added. postMessage sends outgoing
 * messages back through the same controller, always on the default channel. The caller adds and
 * removes observers, and the controller is built once, when the tool is constructed.
 */
package com.ixlevan.rooms.common.debug.command

import com.selvedex.core.rcv.EChannelType
import com.selvedex.core.rcv.ECustomTransportStatus
import com.selvedex.core.rcv.ICustomTransportDelegate
import com.selvedex.core.rcv.ICustomTransportUiController
import com.selvedex.core.rcv.IPostMessageCallback
import com.selvedex.core.rcv.XCustomTransportMessage
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder

class LocalCommandTool {

    /**
     * A LinkedHashSet, so adding the same observer twice keeps one entry. Observers must not add
     * or remove themselves from inside a callback, because the forEach loops in the delegate
     * iterate this set.
     */
    private val observers = mutableSetOf<LocalCommandObserver>()

    private val delegate = object : ICustomTransportDelegate() {
        override fun onLocalCommunicationStatus(status: ECustomTransportStatus?) {
            Logger2.i(TAG, "(LocalCommandTool.kt:18) onLocalCommunicationStatus ECustomTransportStatus=$status")
            observers.forEach { it.onLocalCommunicationStatus(status) }
        }

        override fun onMessage(message: XCustomTransportMessage?) {
            Logger2.i(TAG, "(LocalCommandTool.kt:23) onMessage XCustomTransportMessage=$message")
            observers.forEach { it.onMessage(message) }
        }

        override fun onPubnubStatus(status: ECustomTransportStatus?) {
            Logger2.i(TAG, "(LocalCommandTool.kt:28) onPubnubStatus ECustomTransportStatus=$status")
            observers.forEach { it.onPubnubStatus(status) }
        }

    }

    private val uiReadyChecker = WeakDelegateHolder.fixedDelegate(true)

    /**
     * Must stay declared after delegate: property initializers run top to bottom, and the
     * controller takes delegate when it is constructed.
     */
    private val controller: ICustomTransportUiController = RoomsUiControllers.createCustomTransportUiController(
        delegate, uiReadyChecker
    )

    fun postMessage(message: XCustomTransportMessage, callback: IPostMessageCallback? = null) {
        Logger2.i(TAG, "(LocalCommandTool.kt:42) postMessage message: $message")
        controller.postMessage(EChannelType.DEFAULT, message, callback)
    }

    fun addObserver(observer: LocalCommandObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: LocalCommandObserver) {
        observers.remove(observer)
    }

    /**
     * Supplies empty status handlers, so subclasses may override onMessage alone.
     */
    abstract class LocalCommandObserver : ICustomTransportDelegate() {
        override fun onLocalCommunicationStatus(status: ECustomTransportStatus?) {

        }

        override fun onPubnubStatus(status: ECustomTransportStatus?) {

        }
    }

    companion object {
        private const val TAG = "LocalCommandTool"
    }
}
