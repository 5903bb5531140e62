/*
 * Decides which full-screen error page the controller app shows, arbitrating between the mask
 * page, the connection error page and the force upgrade page. While the app is in the foreground
 * it listens for connection status, upgrade results and mask info, and going to the background
 * removes those listeners. currentScene records the one page currently claimed. Each callback
 * first asks ControllerGlobalErrorUtil whether it may replace that page: mask info is handled over
 * any scene, a connection change over NONE, FORCE_UPGRADE or CONNECTION_ERROR, and an upgrade
 * result only over NONE or FORCE_UPGRADE. Pages are launched from whichever activity
 * ApplicationState reports on display.
 */
package com.ixlevan.rooms.controller.analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcf.ControllerMaskInfo
import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener
import com.ixlevan.rooms.controller.ControllerWelcomeActivity
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.connection.ConnectionErrorActivity
import com.ixlevan.rooms.controller.mask.ControllerMaskActivity
import com.ixlevan.rooms.controller.mask.MaskInfoService
import com.ixlevan.rooms.controller.upgrade.ForceUpgradeActivity

/**
 * start() must be called for anything to happen, because the listeners are registered only in
 * onForeground.
 */
class ControllerGlobalErrorPresenter(private val appContext: Context) : ConnectionStatusListener,
    ApplicationState.Listener, UpgradeVerifyListener, MaskInfoService.MaskInfoListener {

    companion object {
        private const val TAG = "GlobalErrorHandler"
    }

    /**
     * Each code is a distinct bit, so lists of scenes can be OR-ed into a mask. The declaration
     * order is also the priority order that scenesBetween ranges over, with later scenes
     * overriding earlier ones.
     */
    enum class Scene(val code: Int) {
        NONE(0),
        FORCE_UPGRADE(1),
        CONNECTION_ERROR(1 shl 1),
        MASK(1 shl 2)
    }

    /**
     * Scene currently claimed. NONE means any callback may act.
     */
    private var currentScene: Scene = Scene.NONE

    /**
     * Last status passed to onConnectionStatusUpdate, kept so that a recovery from NO_NETWORK can
     * be detected.
     */
    private var connectionStatus: ConnectionStatus? = null

    private var started = false

    /**
     * onForeground is called directly when the app is already in the foreground, so setup does not
     * wait for the next transition.
     */
    fun start() {
        ApplicationState.getInstance().addListener(this)
        if (ApplicationState.getInstance().isForeground()) {
            onForeground()
        }
    }

    /**
     * The connection listener is registered before syncStatus, so the first status report reaches
     * onConnectionStatusUpdate. setBlock gets false on the first activation and true on every later one,
     * because started is set only afterwards.
     */
    override fun onForeground() {
        ConnectionServiceLocator.connectionStatusService.let {
            it.registerListener(this)
            it.syncStatus(this)
        }
        UpgradeManager.apply {
            addListener(this@ControllerGlobalErrorPresenter)
            setBlock(started)
        }
        ControllerServiceLocator.maskInfoService.registerListener(this)
        ControllerServiceLocator.maskInfoService.loadMaskInfo(this)
        started = true
        ControllerAnalytics.logEnterForeground()
    }

    /**
     * This only undoes the listener registrations. currentScene and connectionStatus keep their
     * values across background and foreground.
     */
    override fun onBackground() {
        ConnectionServiceLocator.connectionStatusService.unregisterListener(this)
        UpgradeManager.let {
            it.removeListener(this)
        }
        ControllerServiceLocator.maskInfoService.unregisterListener(this)
        ControllerAnalytics.logEnterBackground()
    }

    override fun onMaskInfoChanged(info: ControllerMaskInfo?) {
        // The range ends at MASK, so it covers every scene and gives mask 7. Mask info is
        // therefore acted on whatever page is claimed.
        if (!ControllerGlobalErrorUtil.shouldHandleCurrentError(currentScene, ControllerGlobalErrorUtil.scenesBetween(end = Scene.MASK))) return
        if (info != null && info.enable && CommonProfileInformation.isLoggedIn()) {
            showMask()
            currentScene = Scene.MASK
        } else {
            currentScene = Scene.NONE
            // The connection status is requested again, so a connection error that was hidden
            // behind the mask can be shown now.
            ConnectionServiceLocator.connectionStatusService.syncStatus(this)
        }
    }

    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        // Example: the mask is 1|2 = 3. If MASK (4) is current, 4 and 3 = 0, which is not 4, so
        // connection changes are ignored while the mask is shown.
        if (!ControllerGlobalErrorUtil.shouldHandleCurrentError(currentScene, ControllerGlobalErrorUtil.scenesBetween(end = Scene.CONNECTION_ERROR))) return
        if (connectionStatus != ConnectionStatus.CONNECTED) {
            currentScene = Scene.CONNECTION_ERROR
            showConnectionError()
        } else {
            // This is true only when the previous report was NO_NETWORK. In that case setBlock
            // gets false, and for any other earlier status it gets true.
            var updatePending = this.connectionStatus == ConnectionStatus.NO_NETWORK
            currentScene = Scene.NONE
            UpgradeManager.setBlock(!updatePending)
        }
        // The field is stored after the branch, so the check above compares against the previous
        // status, not this one.
        this.connectionStatus = connectionStatus
    }


    override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
        // The mask is 1 here, so only NONE or FORCE_UPGRADE pass. A connection error or mask page
        // suppresses the upgrade page.
        if (!ControllerGlobalErrorUtil.shouldHandleCurrentError(currentScene, ControllerGlobalErrorUtil.scenesBetween(end = Scene.FORCE_UPGRADE))) return
        // The live status is read from the service rather than from the stored field.
        if (ConnectionServiceLocator.connectionStatusService.getStatus() != ConnectionStatus.CONNECTED) {
            Logger2.i(TAG, "(ControllerGlobalErrorPresenter.kt:100) onUpgradeAvailable Connection not connected, skip show force upgrade")
            return
        }
        // Any result other than FORCE_UPGRADE releases the scene.
        currentScene = when (result) {
            EVerifyUpgradeResult.FORCE_UPGRADE -> {
                // This check keeps a second ForceUpgradeActivity from being stacked on one already
                // shown.
                if (!isForceUpgradeShowing()) {
                    launchActivity(ForceUpgradeActivity::class.java)
                }
                Scene.FORCE_UPGRADE
            }
            else -> Scene.NONE
        }
    }

    private fun isForceUpgradeShowing(): Boolean {
        return ApplicationState.getInstance().findActivityOnDisplay(this.appContext) is ForceUpgradeActivity
    }

    /**
     * The new activity is started from the activity on display. If none is found, nothing starts,
     * while callers still update currentScene.
     */
    private fun launchActivity(activityClass: Class<out Activity>) {
        ApplicationState.getInstance().findActivityOnDisplay(this.appContext)?.let {
            val intent = Intent(it, activityClass)
            it.startActivity(intent)
        }
    }

    //show the connection error page unless the welcome page is on top.
    private fun showConnectionError() {
        ApplicationState.getInstance().findActivityOnDisplay(this.appContext)?.let {
            //disable when welcome page
            if (it !is ControllerWelcomeActivity) {
                launchActivity(ConnectionErrorActivity::class.java)
            }
        }
    }

    //show the mask page if it is not already on top.
    private fun showMask() {
        if (ApplicationState.getInstance()
                .findActivityOnDisplay(this.appContext) !is ControllerMaskActivity
        ) {
            launchActivity(ControllerMaskActivity::class.java)
        }
    }

}
