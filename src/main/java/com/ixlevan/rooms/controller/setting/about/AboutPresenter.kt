/*
 * Feeds AboutView the host app version and policy visibility. start() installs a delegate wrapped
 * by DelegateProxyFactory together with the view, pushes the current host version, then registers
 * for dynamic resource events and reloads the resource package without cache. Later host version
 * changes arrive through SettingsDelegate.onUpdate, and a theme update makes the policy row
 * visible.
 */
package com.ixlevan.rooms.controller.setting.about

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRoomsSettingsDelegate
import com.selvedex.core.rcv.IRoomsSettingsUiController
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.brand.DynamicResourceService.DynamicResourceListener
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class AboutPresenter(val view: AboutView) : DynamicResourceListener {

    private val controller: IRoomsSettingsUiController = RoomsUiControllers.createRoomsSettingsUiController()
    private val delegate = SettingsDelegate()

    // region Public
    fun start() {
        controller.setDelegate(DelegateProxyFactory.wrapRoomsSettingsDelegate(delegate, view))
        // viewModel may be null, and the resulting null reaches setHostVersion, which shows the
        // not-available text.
        view.setHostVersion(controller.viewModel?.hostAppVersion)
        DynamicResourceService.addListener(this)
        DynamicResourceService.loadAndApplyResourcePackage(useCache = false)
    }
    // endregion

    // region DynamicResourceListener
    override fun onThemeUpdated(themeUpdated: Boolean) {
        if (themeUpdated) {
            view.setPolicyVisible(true)
        }
    }

    override fun onConfigUpdated(applied: Boolean) = Unit
    // endregion

    private inner class SettingsDelegate : IRoomsSettingsDelegate() {

        override fun onUpdate() {
            view.setHostVersion(controller.viewModel?.hostAppVersion)
        }

        override fun onSyncUpSettings(error: IMeetingError?) {
            // Not used by this screen
        }
    }
}
