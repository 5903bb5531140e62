/*
 * Lets the presenter drive the force-upgrade screen; AliveCheckable lets it check isAlive before
 * each call, so callbacks are dropped once the screen is gone.
 */
package com.ixlevan.rooms.controller.upgrade

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.upgrade.ControllerRole

interface ForceUpgradeView : AliveCheckable {
    fun setUpgradeInProgress(inProgress: Boolean)

    fun onRoleUpgradeAvailable(role: ControllerRole)

    fun showFirmwareTooLowDialog(minimumFirmware: String?)

    fun showDeviceNotReadyDialog()

    fun showDownloadFailedDialog()

    fun showContactSupportDialog()

    fun showPackageInvalidDialog()

    fun showUnknownError()

    fun closeScreen()
}
