/*
 * onVerifyUpgradeInfo receives the core's check, sets role and result, asks for a fresh rooms
 * config and tells every listener still alive. When the user starts the upgrade, registerCallback
 * dispatches on role. The host handler installs itself for HOST or BOTH. The controller handler
 * commands the host for HOST, installs itself for CONTROLLER, and does both for BOTH. upgradeApp
 * needs downloadAddress, which only a config refresh fills. Until then the request waits in
 * upgradePending, and onUpdateConfigSuccess or onUpdateConfigError finishes it.
 */
package com.ixlevan.rooms.common.upgrade

import android.content.Context
import com.selvedex.core.rcv.EUpgradingStatus
import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.core.rcv.IAppInfo
import com.selvedex.core.rcv.IRoomsUpgradeDelegate
import com.selvedex.core.rcv.IRoomsUpgradeUiController
import com.ixlevan.rooms.common.config.RoomsConfig
import com.ixlevan.rooms.common.config.RoomsConfigListener
import com.ixlevan.rooms.common.config.RoomsConfigManager
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Host and controller exchange their app info through the core, which answers with what each side
 * must upgrade; setBlocked (re)starts that check and every answer reaches the listeners. An upgrade
 * installs this app through the device's upgrade app from the package the rooms config names
 * (its room_version's download address); a controller whose host must upgrade tells the host to.
 */
abstract class RoomsUpgradeHandler(protected val context: Context) : IRoomsUpgradeDelegate(), UpgradeManager.UpgradeHandler, RoomsConfigListener {
    private val controller: IRoomsUpgradeUiController = RoomsUiControllers.createRoomsUpgradeUiController()
    /**
     * Weak references, so registering does not keep a listener alive; collected ones are skipped
     * when results are sent.
     */
    private val listeners = mutableListOf<WeakReference<UpgradeVerifyListener>>()
    private var callback: UpgradeListener? = null
    /**
     * Backs isUpgradeAvailable. It is set when a callback registers while a role is known, and
     * cleared when an install or the config fetch fails.
     */
    private var upgrading = false
    private var downloadAddress = ""
    private var upgradePending = false
    protected var role: ControllerRole? = null
    /**
     * The larger of the two sides' results from the latest check; NONE until a check arrives.
     */
    private var result = EVerifyUpgradeResult.NONE

    init {
        controller.setDelegate(this)
        RoomsConfigManager.addListener(this)
    }

    override fun registerListener(listener: UpgradeVerifyListener) {
        listeners.add(WeakReference(listener))
    }

    override fun registerCallback(callback: UpgradeListener) {
        this.callback = callback
        // With no role known, the callback still hears onUpgradeStarted, but nothing is installed
        // and upgrading stays false.
        upgrading = role != null
        callback.onUpgradeStarted()
        role?.let { callback.onRoleUpgradeAvailable(it) }
        when (role) {
            ControllerRole.HOST -> upgradeHost()
            // Host first, then this side. On the host handler the second call does nothing; on the
            // controller handler the first only sends the command to the host.
            ControllerRole.BOTH -> { upgradeHost(); upgradeSelfIf(ControllerRole.CONTROLLER) }
            ControllerRole.CONTROLLER -> upgradeSelfIf(ControllerRole.CONTROLLER)
            null -> {}
        }
    }

    override fun setBlocked(block: Boolean) {
        controller.exchageAppInfo()
    }

    /** True while an upgrade the user started runs (what UpgradeManager.canUpgrade's callers ask). */
    override fun isUpgradeAvailable() = upgrading

    /** Runs the device's upgrade of this app when [side] is this app's side. */
    protected abstract fun upgradeSelfIf(side: ControllerRole)

    protected open fun upgradeHost() {}

    protected fun upgradeApp() {
        // Until the refreshed config names the package, the upgrade waits for it.
        if (downloadAddress.isEmpty()) {
            upgradePending = true
            return
        }
        // The counterpart is told UPGRADING before the install; only a failed result sets it back
        // to IDLE, and that happens on the main thread.
        controller.syncUpgradingStatusToCounterpart(EUpgradingStatus.UPGRADING)
        // The device's upgrader blocks until the install ends, so it runs off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            PlatformSelector.systemController.upgradeApp(downloadAddress) { upgradeResult ->
                if (upgradeResult != EAppUpgradeResult.SUCCESS) CoroutineScope(Dispatchers.Main).launch {
                    controller.syncUpgradingStatusToCounterpart(EUpgradingStatus.IDLE)
                    upgrading = false
                    callback?.onUpgradeError(upgradeResult)
                }
            }
        }
    }

    protected fun commandHostToUpgrade() = controller.commandHostToUpgrade()

    override fun onVerifyUpgradeInfo(hostResult: EVerifyUpgradeResult, controllerResult: EVerifyUpgradeResult) {
        val host = hostResult != EVerifyUpgradeResult.NONE
        val ctrl = controllerResult != EVerifyUpgradeResult.NONE
        // Any result other than NONE marks that side. For example, host NONE with controller not
        // NONE gives CONTROLLER, and both NONE gives null.
        role = when {
            host && ctrl -> ControllerRole.BOTH
            host -> ControllerRole.HOST
            ctrl -> ControllerRole.CONTROLLER
            else -> null
        }
        // maxOf compares the enum by declaration order, so result is whichever of the two is
        // declared later in EVerifyUpgradeResult.
        result = maxOf(hostResult, controllerResult)
        // The config that names the new package is fetched again.
        if (role != null) {
            // Cleared so that an address from an older config is not used for this upgrade before
            // the refresh answers.
            downloadAddress = ""
            RoomsConfigManager.refreshConfig(false)
        }
        listeners.mapNotNull { it.get() }.forEach { it.onUpgradeAvailable(result, role) }
    }

    override fun onUpdateConfigSuccess(force: Boolean, configRoot: RoomsConfig) {
        downloadAddress = configRoot.roomsVersion.downloadAddress
        // A refresh that still names no package leaves the upgrade waiting.
        if (upgradePending && downloadAddress.isNotEmpty()) {
            upgradePending = false
            upgradeApp()
        }
    }

    override fun onUpdateConfigError(exception: Exception) {
        // Without the config there is no package to install, so a waiting upgrade fails.
        if (upgradePending) CoroutineScope(Dispatchers.Main).launch {
            upgradePending = false
            upgrading = false
            callback?.onUpgradeError(EAppUpgradeResult.FAILURE_DOWNLOAD)
        }
    }

    override fun onReceiveCounterpartAppInfo(appInfo: IAppInfo) {}

    override fun onRequestUpgradingStatus() {}

    override fun onSyncUpgradingStatus(status: EUpgradingStatus) {}

    override fun onCommandHostToUpgrade() {}
}

class HostUpgradeHandler(context: Context) : RoomsUpgradeHandler(context) {
    override fun upgradeSelfIf(side: ControllerRole) {
        // Runs for HOST and BOTH, never for CONTROLLER.
        if (side != ControllerRole.CONTROLLER) upgradeApp()
    }

    override fun upgradeHost() = upgradeApp()

    /** The controller asks the host to upgrade itself. */
    override fun onCommandHostToUpgrade() = upgradeApp()
}

class ControllerUpgradeHandler(context: Context) : RoomsUpgradeHandler(context) {
    override fun upgradeSelfIf(side: ControllerRole) {
        // Only CONTROLLER installs here; the host's part goes through upgradeHost.
        if (side == ControllerRole.CONTROLLER) upgradeApp()
    }

    override fun upgradeHost() {
        commandHostToUpgrade()
    }
}
