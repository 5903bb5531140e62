package com.ixlevan.rooms.controller.pac

import com.ixlevan.rooms.controller.call.ControllerServiceLocator

internal class PairingCodePresenter(private val view: OutOfControlView) : OutOfControlService.Listener {
    private val pairingManager: OutOfControlService = ControllerServiceLocator.outOfControlService

    init {
        pairingManager.addListener(this)
    }

    fun checkPairingCode() {
        val name = pairingManager.getControlLeaderName()
        // A blank leader name or this controller holding leadership closes the view and stops
        // listening, so later leader changes are ignored.
        if (name.isNullOrBlank() || pairingManager.isControlLeaderSelf()) {
            view.close()
            pairingManager.removeListener(this)
        } else {
            view.showPairingCode(name)
        }
    }

    fun onClaimClicked() {
        pairingManager.takeControl()
        ControllerAnalytics.claimControl()
    }

    override fun onLeaderChanged(isControlLeaderSelf: Boolean) {
        if (isControlLeaderSelf) {
            view.close()
            pairingManager.removeListener(this)
        } else {
            // When another party leads, the leader name is rechecked, which either
            // refreshes the name or closes the view.
            checkPairingCode()
        }
    }
}
