/*
 * Registers a pairing delegate that closes the sign-in screen when the device is unpaired. It
 * ignores every other pairing callback. The controller is created and wired when the presenter is
 * built, so holding the presenter keeps the delegate active.
 */
package com.ixlevan.rooms.controller.setup

import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.pairing.ControllerWelcomePairCodeDelegate

class SignPresenter(
        private val signView: SignView,
) {

    private val delegate = object : ControllerWelcomePairCodeDelegate() {
        override fun onWelcomeSucceeded() {
        }

        override fun onWelcomeFailed() {
        }

        override fun onUnpaired() {
            signView.closeScreen()
        }

        override fun onHostSignInFailed() {
        }

        override fun onHostSignedIn() {
        }

    }

    /**
     * Not read anywhere else; it exists to keep the delegate registered on a controller.
     */
    private val pairCodeController = RoomsUiControllers.createRcvRoomsPairCodeUiController().apply {
        setDelegate(DelegateProxyFactory.wrapRcvRoomsPairCodeDelegate(delegate, signView))
    }
}
