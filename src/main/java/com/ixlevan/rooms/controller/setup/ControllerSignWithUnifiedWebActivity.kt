/*
 * Web sign-in screen for the controller. It adds an always-visible unpair action, logs unpair
 * taps, fixes the scope to CONTROLLER and closes itself when SignPresenter reports an unpair.
 */
package com.ixlevan.rooms.controller.setup

import android.view.Menu
import android.view.MenuItem
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.ixlevan.rooms.common.signin.web.AbstractSignInViaWebActivity
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics

class ControllerSignWithUnifiedWebActivity : AbstractSignInViaWebActivity(), ProviderHolder, SignView {

    /**
     * Built with the activity, so its pairing delegate is registered for the life of the screen
     * and can call closeScreen.
     */
    private val signPresenter = SignPresenter(this)

    override fun getProvider(): TrackingEvent =
        TrackingEvent("Authentication", "RCV_RoomsController_signInScreen")

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true marks the menu click as handled.
        menu.add(R.string.sign_in_unpair).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener { onUnpairButtonClicked(); true }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onUnpairButtonClicked() {
        super.onUnpairButtonClicked()
        ControllerAnalytics.logUnpairButton()
    }

    /**
     * The scope is always CONTROLLER, whatever the launching intent carries.
     */
    override fun readIntentExtras(): ControlScope {
        return ControlScope.CONTROLLER
    }

    override fun closeScreen() {
        finish()
    }
}
