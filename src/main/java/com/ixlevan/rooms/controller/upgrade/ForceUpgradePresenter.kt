/*
 * Connects the UpgradeManager singleton to a ForceUpgradeView. start registers this object for
 * verify results and an inner callback for upgrade events, then pushes the current state; stop
 * removes both and must follow. Each callback returns early if the view is no longer alive. Verify
 * results decide between closing the screen and showing progress, and upgrade errors map to
 * specific dialogs.
 */
package com.ixlevan.rooms.controller.upgrade

import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeListener
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener
import com.ixlevan.rooms.platform.api.EAppUpgradeResult

class ForceUpgradePresenter(private val view: ForceUpgradeView) :
    UpgradeVerifyListener {
    /**
     * One instance is kept so that stop removes the same object that start added.
     */
    private val upgradeListener = UpgradeCallback()

    fun start() {
        UpgradeManager.instance.addListener(this)
        UpgradeManager.instance.addCallback(upgradeListener)
        // Sets the initial UI at once instead of waiting for the first callback.
        view.setUpgradeInProgress(UpgradeManager.instance.canUpgrade())
    }

    override fun onUpgradeAvailable(verifyResult: EVerifyUpgradeResult, role: ControllerRole?) {
        if (!view.isAlive()) {
            return
        }
        val canUpdate = UpgradeManager.instance.canUpgrade()
        // Example: a result other than FORCE_UPGRADE with canUpgrade false closes the screen;
        // FORCE_UPGRADE with canUpgrade false keeps it open with the button shown.
        if (verifyResult != EVerifyUpgradeResult.FORCE_UPGRADE && !canUpdate) {
            view.closeScreen()
        } else {
            view.setUpgradeInProgress(canUpdate)
        }
    }

    fun refresh() {
        // Only triggers the upgrade; its outcome comes back through UpgradeCallback.
        UpgradeManager.instance.upgrade()
    }

    fun stop() {
        UpgradeManager.instance.removeListener(this)
        UpgradeManager.instance.removeCallback(upgradeListener)
    }

    private inner class UpgradeCallback : UpgradeListener {
        override fun onRoleUpgradeAvailable(role: ControllerRole) {
            if (!view.isAlive()) {
                return
            }
            view.onRoleUpgradeAvailable(role)
        }

        override fun onUpgradeError(error: EAppUpgradeResult) {
            if (!view.isAlive()) {
                return
            }
            Logger2.log(
                TAG,
                "(ForceUpgradePresenter.kt:52) onUpgradeError error: $error"
            )
            // Download and timeout failures share one dialog, which the view shows only once at a
            // time.
            when (error) {
                EAppUpgradeResult.FAILURE_DOWNLOAD -> view.showDownloadFailedDialog()
                EAppUpgradeResult.FAILURE_TIME_OUT -> view.showDownloadFailedDialog()
                EAppUpgradeResult.DEVICE_NOT_READY -> view.showDeviceNotReadyDialog()
                EAppUpgradeResult.NEED_CONTACT_SUPPORT -> view.showContactSupportDialog()
                EAppUpgradeResult.PACKAGE_INVALID -> view.showPackageInvalidDialog()
                else -> view.showUnknownError()
            }
        }

        override fun onFirmwareRequired(minimumFirmware: String) {
            if (!view.isAlive()) {
                return
            }

            Logger2.log(
                TAG,
                "(ForceUpgradePresenter.kt:65) onFirmwareTooLow minimumFirmware: $minimumFirmware"
            )
            view.showFirmwareTooLowDialog(minimumFirmware)
        }
    }

    companion object {
        private const val TAG: String = "ForceUpgradePresenter"
    }
}
