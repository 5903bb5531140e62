/*
 * Maps voice command status to VoiceCommandView callbacks. Status arrives by two routes: it is
 * pushed through statusDelegate after bindDelegate registers it on the UI controller, wrapped
 * together with the view, and it is pulled once by loadCurrentStatus. Both routes go through
 * onStatusChanged.
 */
package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.VoiceCommandProcess
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

/**
 * Voice Command Status Display Presenter
 *
 */
open class VoiceCommandDisplayPresenter internal constructor(private val view: VoiceCommandView) {
    private val uiController = RoomsUiControllers.createVoiceCommandUiController()

    private val statusDelegate = object : VoiceCommandDelegateAdapter() {
        override fun notifyVoiceCommandStatus(process: VoiceCommandProcess?, message: String?) {
            Logger2.info(TAG, "notifyVoiceCommandStatus: $process")
            onStatusChanged(process)
        }
    }

    open fun bindDelegate() {
        uiController.setDelegate(
            DelegateProxyFactory.wrapVoiceCommandDelegate(
                statusDelegate,
                view
            )
        )
    }

    internal fun loadCurrentStatus() {
        val status = uiController.getVcStatus()
        Logger2.info(TAG, "current: $status")
        onStatusChanged(status)
    }

    /**
     * Null and every status other than IDLE count as active; IDLE triggers nothing here, and this
     * class never calls onVoiceCommandInactive.
     */
    protected open fun onStatusChanged(process: VoiceCommandProcess?) {
        if (process != VoiceCommandProcess.IDLE) {
            view.onVoiceCommandActive()
        }
    }

    companion object {
        private const val TAG = "VoiceCommandDisplayPresenter"
    }
}
