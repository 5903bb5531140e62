/*
 * Keeps the controller on a blocking upgrade screen until an upgrade runs or the presenter closes
 * it. onCreate blocks voice commands, builds the views, loads the profile name, starts the
 * presenter and asks the passcode helper for a passcode. Tapping the upgrade button requests a
 * passcode, and the verify callback makes the presenter start the upgrade. The presenter then
 * drives the screen through the ForceUpgradeView methods, which mostly funnel into
 * updateUpgradeButtons. onDestroy undoes the voice-command block and detaches the presenter.
 */
package com.ixlevan.rooms.controller.upgrade

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.widgets.view.MultiClickableView
import com.selvedex.widgets.view.MultipleClickDetector
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.profile.MyProfilePresenter
import com.ixlevan.rooms.common.profile.MyProfileView
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.screensaver.AttractModeController
import com.ixlevan.rooms.controller.window.FloatingWindowFactory

class ForceUpgradeActivity :
    AbstractRoomsActivity(),
    MyProfileView,
    PassCodeDialogHelper.PassCodeCallback,
    ForceUpgradeView {
    /**
     * Assigned in initViews from a floating window bound to this activity's lifecycle.
     */
    private lateinit var monitorView: MonitorPanel

    /**
     * Created at field initialisation with this activity as its view; it only calls back after
     * start() in onCreate.
     */
    private val presenter = ForceUpgradePresenter(this)
    /**
     * This activity is the MyProfileView, so showUserName receives the name it loads.
     */
    private val roleHelper = MyProfilePresenter(this)
    private val passcodeManager: PassCodeDialogHelper = PassCodeDialogHelper(
        supportFragmentManager,
        false
    )
    /**
     * Null until the end of onCreate; the safe call in dispatchTouchEvent skips touches that
     * arrive before then.
     */
    private var screenSaverController: AttractModeController? = null
    /**
     * Holds only the download-failed dialog, so repeated download errors can detect one that is
     * already showing.
     */
    private var upgradeDialog: LifecycleAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the matching unblock in onDestroy; the flag stays set for as long as this
        // screen exists.
        VoiceCommandManager.instance.setBlockType(VoiceCommandFlag.FORCE_UPGRADE, true)
        setContentView(R.layout.activity_force_upgrade)
        // Must run before presenter.start: initViews writes the default title, and start may then
        // switch it to the upgrading text; in the reverse order the default would overwrite it.
        initViews()
        roleHelper.loadProfile()
        presenter.start()
        passcodeManager.requirePasscode()
        screenSaverController = AttractModeController(this)
    }

    private fun initViews() {
        monitorView = FloatingWindowFactory.createFloatingWindow(this, lifecycle)

        val title: TextView = requireViewById(R.id.forceUpgradeText)
        title.text = getString(R.string.force_upgrade_content)

        val version: TextView = requireViewById(R.id.versionNameText)
        val versionName: String = AppUtil.formatVersionName(this, "21.4.20.073")
        version.text = getString(R.string.version_name, versionName)

        val upgrade: Button = requireViewById(R.id.upgradeButton)
        // The passcode result arrives in onVerifyResult, which starts the upgrade.
        upgrade.setOnClickListener {
            passcodeManager.requestPassCode(
                PassCodeRequest(
                    fieldId = SettingId.UNSPECIFIED_ID,
                    willLock = false
                ),
                this
            )
        }

        val debug: MultiClickableView = requireViewById(R.id.debugEntranceView)
        // The debug settings open only when the detector recognises its multi-click pattern on
        // this view.
        MultipleClickDetector(debug).setAction {
            DebugNavigator.openDebugSettings(this)
        }
    }

    override fun showUserName(name: String) {
        val userName: TextView = requireViewById(R.id.displayNameText)
        userName.text = name
    }

    /**
     * True shows the progress state, false restores the upgrade button.
     */
    override fun setUpgradeInProgress(inProgress: Boolean) {
        updateUpgradeButtons(inProgress)
    }

    /**
     * Switches to the progress state before logging the role to both analytics and log insight.
     */
    override fun onRoleUpgradeAvailable(role: ControllerRole) {
        updateUpgradeButtons(true)
        ControllerAnalytics.logForceUpgrade(role)
        LogInsightActions.instance.logRoleChange(role)
    }

    override fun showFirmwareTooLowDialog(minimumFirmware: String?) {
        // A null minimum firmware becomes an empty string in the message rather than the text
        // "null".
        val message = getString(R.string.upgrade_firmware_too_low_content, minimumFirmware ?: "")
        LifecycleAlertDialog.Builder(this)
            .setTitle(R.string.upgrade_firmware_too_low_title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .setLifecycleOwner(lifecycle)
            .create()
            .show()
    }

    override fun showDeviceNotReadyDialog() {
        // Every failure dialog first restores the button so the user can retry.
        updateUpgradeButtons(false)
        AlertDialogs.showAlertDialog(
            this,
            R.string.upgrade_failed_title,
            R.string.upgrade_device_not_ready,
            lifecycle
        )
    }

    override fun showDownloadFailedDialog() {
        updateUpgradeButtons(false)
        // Buttons are reset before this check, so a duplicate error still restores the UI.
        // Example: FAILURE_DOWNLOAD then FAILURE_TIME_OUT both land here, and the second returns
        // while the first dialog is open.
        upgradeDialog?.let { dialog ->
            if (dialog.isShowing) {
                // Do nothing if during showing the dialog
                return
            }
        }
        upgradeDialog = AlertDialogs.showAlertDialog(
            this,
            R.string.upgrade_failed_title,
            R.string.upgrade_download_failed,
            lifecycle
        )
    }

    override fun showContactSupportDialog() {
        updateUpgradeButtons(false)
        AlertDialogs.showAlertDialog(
            this,
            R.string.upgrade_failed_title,
            R.string.upgrade_contact_support,
            lifecycle
        )
    }

    override fun showPackageInvalidDialog() {
        updateUpgradeButtons(false)
        AlertDialogs.showAlertDialog(
            this,
            R.string.upgrade_failed_title,
            R.string.upgrade_package_invalid,
            lifecycle
        )
    }

    override fun showUnknownError() {
        // Unknown errors get no dialog; only the button comes back.
        updateUpgradeButtons(false)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes to the screensaver controller first; the normal dispatch result is
        // returned unchanged.
        screenSaverController?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun closeScreen() {
        // Called by the presenter when verification no longer requires a forced upgrade.
        finish()
    }

    override fun onVerifyResult(fieldId: SettingId, result: Boolean) {
        // The result flag is not consulted; any verify callback leads to UpgradeManager.upgrade
        // through refresh.
        presenter.refresh()
    }

    override fun onDestroy() {
        VoiceCommandManager.instance.setBlockType(VoiceCommandFlag.FORCE_UPGRADE, false)
        // Unregisters both presenter listeners so no callbacks reach this finishing activity.
        presenter.stop()
        upgradeDialog = null
        super.onDestroy()
    }

    /**
     * The views are looked up on every call. INVISIBLE rather than GONE keeps each view's layout
     * space, so the button and progress bar swap without shifting the layout.
     */
    private fun updateUpgradeButtons(update: Boolean) {
        if (update) {
            val upgrade: Button = requireViewById(R.id.upgradeButton)
            upgrade.visibility = View.INVISIBLE

            val progress: ProgressBar = requireViewById(R.id.upgradingProgressBar)
            progress.visibility = View.VISIBLE

            val actionTitle: TextView = requireViewById(R.id.forceUpgradeText)
            actionTitle.text = getString(R.string.upgrading)
        } else {
            val upgrade: Button = requireViewById(R.id.upgradeButton)
            upgrade.visibility = View.VISIBLE

            val progress: ProgressBar = requireViewById(R.id.upgradingProgressBar)
            progress.visibility = View.INVISIBLE

            val actionTitle: TextView = requireViewById(R.id.forceUpgradeText)
            actionTitle.text = getString(R.string.force_upgrade_content)
        }
    }
}
