/*
 * Backs the controller debug settings screen by reading the local communication and debug setting
 * controllers and pushing their state into the view. It forwards user changes either to those
 * controllers or to DebugSettingSyncHelper as action messages. refresh must run first, because it
 * sends the init data request whose reply reaches the view through the message observer.
 * unregisterListeners undoes both registrations.
 */
package com.ixlevan.rooms.controller.remote

import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.core.rcv.XCustomTransportMessage
import com.ixlevan.rooms.common.debug.command.DebugObserverHub
import com.ixlevan.rooms.common.debug.command.DebugSettingSyncHelper
import com.ixlevan.rooms.common.debug.command.LocalCommandTool
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.monitor.DebugPanelListener
import com.ixlevan.rooms.common.monitor.DebugPanelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Presenter for the controller's debug settings.
 */
class ControllerDebugSettingsPresenter(private val view: RemoteStateListener) {
    /**
     * Uses the Main dispatcher, so sendMessage calls start on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val localCommunicationUi =
        RoomsUiControllers.createLocalCommunicationUiController()
    private val debugSettingUi = RcvUiFactory.createDebugSettingUiController()

    /**
     * Held lazily and read through monitor, so addListener and removeListener receive the same
     * instance.
     */
    private val monitorLazy = lazy {
        object : DebugPanelListener {
            override fun onDebugPanelChanged(visible: Boolean) {
                view.setSelfViewVisible(visible)
            }
        }
    }

    private val debugMessageListener =
        object : LocalCommandTool.LocalCommandObserver() {
            override fun onMessage(message: XCustomTransportMessage?) {
                if (message != null && message.getCategory() == "debug_category") {
                    val content = message.getPayload()
                    if (content.startsWith("action_")) {
                        // Expected payload: action:streamInfo:h264Simulcast:maxParticipants:galleryAnimation
                        val infos = content.split(":")
                        // Payloads with fewer than five fields are ignored.
                        // "action_init_data_message:true:false:4:true" becomes
                        // updateVideoLayout(true, false, 4, true); any text other than true parses
                        // as false, and a non-numeric count throws.
                        if (infos.size < 5) {
                            return
                        }

                        when (infos[0]) {
                            "action_init_data_message" ->
                                view.updateVideoLayout(
                                    infos[1].toBoolean(),
                                    infos[2].toBoolean(),
                                    infos[3].toInt(),
                                    infos[4].toBoolean()
                                )
                        }
                    }
                }
            }
        }

    private val monitor: DebugPanelListener
        get() = monitorLazy.value

    /**
     * The debug panel listener is registered once per presenter and removed in unregisterListeners.
     */
    init {
        DebugPanelManager.addListener(monitor)
    }

    fun refresh() {
        view.setVideoEnabled(localCommunicationUi.getViewModel().isConnected)
        // The pubnub flag is inverted here and again in setPubnubDebugMode, so both directions
        // match.
        view.setAudioMuted(!localCommunicationUi.getViewModel().isDebugModeOfPubnubEnabled)
        view.setScreenSharing(debugSettingUi.isLCFeatureEnable)

        // Makes DebugPanelManager call the monitor listener, which sets the self view switch.
        DebugPanelManager.notifyListeners()

        // Adds the message observer before sending the request, so the reply has a receiver.
        registerListeners()
    }

    fun setPubnubDebugMode(isEnabled: Boolean) {
        localCommunicationUi.setDebugModeOfPubnub(!isEnabled)
    }

    fun setLcFeatureEnabled(isEnabled: Boolean) {
        debugSettingUi.setLCFeatureEnable(isEnabled)
    }

    fun setMonitorEnabled(isEnabled: Boolean) {
        DebugPanelManager.setDebugPanel(isEnabled)
    }

    /**
     * Each call launches its own coroutine, so the caller returns before the message is sent.
     */
    fun sendActionMessage(key: String, newValue: String) {
        scope.launch {
            DebugSettingSyncHelper.sendMessage(key, newValue)
        }
    }

    /**
     * Removes the message observer through the hub's cache, then removes the debug panel listener.
     */
    fun unregisterListeners() {
        DebugObserverHub.getCache().removeObserver(debugMessageListener)
        DebugPanelManager.removeListener(monitor)
    }

    private fun registerListeners() {
        DebugObserverHub.addObserver(debugMessageListener)

        scope.launch {
            DebugSettingSyncHelper.sendMessage("action_init_data_message", "")
        }
    }
}
