/*
 * Turns pair-code controller events and the stored pair state into one of three PairStatusView
 * states. At construction, the delegate, wrapped together with the view, is attached to the
 * controller. A host sign-in then shows the pair-code view, and a failed sign-in or an accidental
 * host sign-out shows the sign-out view.
 */
package com.ixlevan.rooms.common.select

import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.pairing.ControllerHomePairCodeDelegate

class PairStatusPresenter(
    private val pairStatusView: PairStatusView
){
    private val callback = object : ControllerHomePairCodeDelegate() {
        override fun onHostSignOutByAccident() {
            super.onHostSignOutByAccident()
            pairStatusView.showSignOutView()
        }

        override fun onHostSignedIn() {
            pairStatusView.showPairCodeView()
        }

        override fun onHostSignInFailed() {
            pairStatusView.showSignOutView()
        }
    }

    private val controller = RoomsUiControllers.createRcvRoomsPairCodeUiController()

    /**
     * Runs after both fields above are initialized, so the delegate and the controller both exist
     * here.
     */
    init {
        controller.setDelegate(
            DelegateProxyFactory.wrapRcvRoomsPairCodeDelegate(
                callback,
                pairStatusView
            )
        )
    }

    /**
     * Shows the paired view only when the controller is paired and neither flag is set. For
     * example, paired with forceRefresh set still shows the pair-code view.
     */
    fun updatePairStatus(skipPaired: Boolean, forceRefresh: Boolean) {
        if (controller.hasPaired() && !skipPaired && !forceRefresh) {
            pairStatusView.showPairedView()
        } else {
            pairStatusView.showPairCodeView()
        }
    }
}
