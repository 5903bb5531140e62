/*
 * Connects the home screen to voice commands. Binding registers for control-leader changes and
 * installs a wrapped delegate on a new voice command controller. Losing leadership deactivates
 * voice commands and regaining it reloads the status. When a join succeeds and its text parses
 * into meeting items, the view joins the first item after a delay.
 */
package com.ixlevan.rooms.controller.home

import com.selvedex.rse.core.IVoiceCommandUiController
import com.selvedex.rse.core.VoiceCommandProcess
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.voicecommand.MeetingItemParser
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDelegateAdapter
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDisplayPresenter
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.pac.OutOfControlService

class VoiceCommandPresenter(
    private val view : HomeVoiceCommandView
) : VoiceCommandDisplayPresenter(view), OutOfControlService.Listener {

    private var voiceCommandController: IVoiceCommandUiController? = null
    private val listener = VoiceCommandListener()

    /**
     * The superclass binding runs first, and each call creates a new controller that receives the
     * listener wrapped together with the view.
     */
    override fun bindDelegate() {
        super.bindDelegate()
        ControllerServiceLocator.outOfControlService.addListener(this)
        voiceCommandController = RoomsUiControllers.createVoiceCommandUiController()
        voiceCommandController?.setDelegate(DelegateProxyFactory.wrapVoiceCommandDelegate(listener, view))
    }

    override fun onLeaderChanged(isControlLeaderSelf: Boolean) {
        if (!isControlLeaderSelf) {
            // disable
            view.onVoiceCommandInactive()
        } else {
            // update current meeting display status
            loadCurrentStatus()
        }
    }

    override fun onStatusChanged(status: VoiceCommandProcess?) {
        val isControlLeaderSelf = ControllerServiceLocator.outOfControlService.isControlLeaderSelf()
        // Shows voice commands as active whenever status is not IDLE while this controller is
        // leader, including a null status.
        if (status != VoiceCommandProcess.IDLE && isControlLeaderSelf) {
            view.onVoiceCommandActive()
        }
    }

    private inner class VoiceCommandListener : VoiceCommandDelegateAdapter() {

        override fun notifyVoiceCommandStatus(status: VoiceCommandProcess?, text: String?) {
            val items = MeetingItemParser.parseMeetingItems(text)
            // All three must hold: parsing returned a list, the status is JOINSUCCESS and the list
            // has an entry.
            if (items != null && status == VoiceCommandProcess.JOINSUCCESS && items.isNotEmpty()) {
                // Posted to the main thread 3000 ms later; if parsing yields items A and B, only A
                // is joined.
                MainThreadExecutor.getLazyInstance().postDelayed({
                    view.joinMeeting(items.first())
                }, 3000L)
            }
        }
    }
}
