/*
 * Sends a typed pairing code or an unpair request to a pair-code UI controller and turns the
 * controller's callbacks into view calls. Both the listener and the controller are built when the
 * presenter is built, so callbacks can arrive as soon as inputPairCode is called. Creating the
 * presenter also turns off graceful recovery in the connection status service.
 */
package com.ixlevan.rooms.controller.setup

import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.pairing.ControllerWelcomePairCodeDelegate

class PairCodePresenter(
    private val view: PairCodeView,
) {
    companion object {
        private const val TAG = "VerifyPairCodePresenter"
    }

    init {
        // Runs on every construction; nothing in this class turns recovery back on.
        ConnectionServiceLocator.connectionStatusService.enableGracefulRecovery(false)
    }

    /**
     * A welcome failure shows the wrong-code dialog. Only onHostSignInFailed shows the failure state.
     */
    private val listener = object : ControllerWelcomePairCodeDelegate() {
        override fun onWelcomeSucceeded() {
            view.showVerifying()
        }

        override fun onWelcomeFailed() {
            view.showWrongPairCode()
        }

        override fun onUnpaired() {
        }

        override fun onHostSignInFailed() {
            view.showPairFailure()
        }

        override fun onHostSignedIn() {
        }
    }

    /**
     * The listener is wrapped together with the view before it is set on the controller.
     */
    private val uiController = RoomsUiControllers.createRcvRoomsPairCodeUiController().apply {
        setDelegate(DelegateProxyFactory.wrapRcvRoomsPairCodeDelegate(listener, view))
    }

    /**
     * The outcome arrives later through the listener, not as a return value.
     */
    fun inputPairCode(useCode: String) {
        Logger2.log(TAG, "(VerifyPairCodePresenter.kt:34) inputPairCode")
        uiController.inputPairCode(useCode)
    }

    fun unpair() {
        Logger2.log(TAG, "(VerifyPairCodePresenter.kt:39) unPair upPair")
        uiController.unpair()
    }
}
