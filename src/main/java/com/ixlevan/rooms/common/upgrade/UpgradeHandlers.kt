package com.ixlevan.rooms.common.upgrade

import android.content.Context
import com.selvedex.core.rcv.EUpgradingStatus
import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.core.rcv.IAppInfo
import com.selvedex.core.rcv.IRoomsUpgradeDelegate
import com.selvedex.core.rcv.IRoomsUpgradeUiController
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference

/**
 * Host and controller exchange their app info through the core, which answers with what each side
 * must upgrade. setBlocked(true) (re)starts that check; false holds it. An upgrade installs this
 * app through the device's upgrade app; a controller whose host must upgrade tells the host to.
 */
abstract class RoomsUpgradeHandler(protected val context: Context) : IRoomsUpgradeDelegate(), UpgradeManager.UpgradeHandler {
    private val controller: IRoomsUpgradeUiController = RoomsUiControllers.createRoomsUpgradeUiController()
    private val listeners = mutableListOf<WeakReference<UpgradeVerifyListener>>()
    private var callback: UpgradeListener? = null
    private var checking = false
    private var upgrading = false
    protected var role: ControllerRole? = null
    private var result = EVerifyUpgradeResult.NONE

    init {
        controller.setDelegate(this)
    }

    override fun registerListener(listener: UpgradeVerifyListener) {
        listeners.add(WeakReference(listener))
    }

    override fun registerCallback(callback: UpgradeListener) {
        this.callback = callback
        upgrading = role != null
        callback.onUpgradeStarted()
        role?.let { callback.onRoleUpgradeAvailable(it) }
        when (role) {
            ControllerRole.HOST -> upgradeHost()
            ControllerRole.BOTH -> { upgradeHost(); upgradeSelfIf(ControllerRole.CONTROLLER) }
            ControllerRole.CONTROLLER -> upgradeSelfIf(ControllerRole.CONTROLLER)
            null -> {}
        }
    }

    override fun setBlocked(block: Boolean) {
        checking = block
        if (block) controller.exchageAppInfo()
    }

    /** True while an upgrade the user started runs (what UpgradeManager.canUpgrade's callers ask). */
    override fun isUpgradeAvailable() = upgrading

    /** Runs the device's upgrade of this app when [side] is this app's side. */
    protected abstract fun upgradeSelfIf(side: ControllerRole)

    protected open fun upgradeHost() {}

    protected fun upgradeApp() {
        controller.syncUpgradingStatusToCounterpart(EUpgradingStatus.UPGRADING)
        PlatformSelector.systemController.upgradeApp(context.packageName) { upgradeResult ->
            if (upgradeResult != EAppUpgradeResult.SUCCESS) {
                controller.syncUpgradingStatusToCounterpart(EUpgradingStatus.IDLE)
                upgrading = false
                callback?.onUpgradeError(upgradeResult)
            }
        }
    }

    protected fun commandHostToUpgrade() = controller.commandHostToUpgrade()

    override fun onVerifyUpgradeInfo(hostResult: EVerifyUpgradeResult, controllerResult: EVerifyUpgradeResult) {
        if (!checking) return
        val host = hostResult != EVerifyUpgradeResult.NONE
        val ctrl = controllerResult != EVerifyUpgradeResult.NONE
        role = when {
            host && ctrl -> ControllerRole.BOTH
            host -> ControllerRole.HOST
            ctrl -> ControllerRole.CONTROLLER
            else -> null
        }
        result = maxOf(hostResult, controllerResult)
        listeners.mapNotNull { it.get() }.forEach { it.onUpgradeAvailable(result, role) }
    }

    override fun onReceiveCounterpartAppInfo(appInfo: IAppInfo) {}

    override fun onRequestUpgradingStatus() {}

    override fun onSyncUpgradingStatus(status: EUpgradingStatus) {}

    override fun onCommandHostToUpgrade() {}
}

class HostUpgradeHandler(context: Context) : RoomsUpgradeHandler(context) {
    override fun upgradeSelfIf(side: ControllerRole) {
        if (side != ControllerRole.CONTROLLER) upgradeApp()
    }

    override fun upgradeHost() = upgradeApp()

    /** The controller asks the host to upgrade itself. */
    override fun onCommandHostToUpgrade() = upgradeApp()
}

class ControllerUpgradeHandler(context: Context) : RoomsUpgradeHandler(context) {
    override fun upgradeSelfIf(side: ControllerRole) {
        if (side == ControllerRole.CONTROLLER) upgradeApp()
    }

    override fun upgradeHost() {
        commandHostToUpgrade()
    }
}
