package com.ixlevan.rooms.controller.setup

import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.ixlevan.rooms.common.signin.web.AbstractSignInViaWebActivity
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics

/**
 * The web sign-in screen is fixed to the controller scope. It closes itself when the pairing
 * reports that it was unpaired.
 */
class ControllerSignWithUnifiedWebActivity : AbstractSignInViaWebActivity(), ProviderHolder, SignView {

    private val signPresenter = SignPresenter(this)

    override fun getProvider(): TrackingEvent =
        TrackingEvent("Authentication", "RCV_RoomsController_signInScreen")

    fun onUnpairButtonClicked() {
        ControllerAnalytics.logUnpairButton()
    }

    override fun readIntentExtras(): ControlScope {
        return ControlScope.CONTROLLER
    }

    override fun closeScreen() {
        finish()
    }
}
