/*
 * Coordinates app upgrade checks and installs around meetings. start picks a host or controller
 * handler and registers this object as its verify listener, so handler results arrive at
 * onUpgradeAvailable, which updates the prompt and then either forwards the result to weakly held
 * listeners or defers while a meeting is not IDLE. upgrade follows the same pattern: while a
 * meeting runs it defers through a meeting-state listener, and otherwise it hands the handler a
 * broadcaster that fans events out to weakly held callbacks. Until start succeeds, the prompt,
 * handler and service stay null and most calls do nothing.
 */
package com.ixlevan.rooms.common.upgrade

import android.content.Context
import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.navigation.PageRouterProxy
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference

object UpgradeManager : UpgradeVerifyListener {

    /** The callers reach this object as X.instance. */
    val instance: UpgradeManager get() = this

    private const val TAG = "UpgradeManager"

    private var prompt: UpgradePrompt? = null
    private var handler: UpgradeHandler? = null

    /**
     * Stays null until start gets past both early returns; while null, isMeetingInProgress reports
     * false, so nothing is deferred.
     */
    private var meetingService: MeetingService? = null
    private var pendingUpdateCheck: PendingUpdateCheck? = null
    /**
     * Non-null while a deferral is armed, meaning a meeting listener is registered; the let/run
     * checks keep at most one of each.
     */
    private var pendingUpgradeTask: PendingUpgradeTask? = null

    /**
     * When true, FORCE_UPGRADE results still update the prompt but stop before reaching the
     * listeners.
     */
    private var blockForceUpgrade = false

    /**
     * Weak references keep registration from holding listeners alive; cleared entries are skipped
     * when notifying.
     */
    private val listeners = mutableSetOf<WeakReference<UpgradeVerifyListener>>()
    private val callbacks = mutableSetOf<WeakReference<UpgradeListener>>()

    /**
     * Leaves all state untouched when the platform has no upgrade app. For scopes other than HOST
     * or CONTROLLER, the prompt is already created but the handler stays null.
     */
    fun start(context: Context, mode: ControlScope) {
        val systemController = PlatformSelector.systemController
        val upgradeAppAvailable = systemController.isUpgradeAppAvailable
        if (!upgradeAppAvailable) {
            return
        }
        prompt = UpgradePrompt(context, mode)
        handler = when (mode) {
            ControlScope.HOST -> HostUpgradeHandler(context)
            ControlScope.CONTROLLER -> ControllerUpgradeHandler(context)
            else -> return
        }
        // Registration comes after the handler is assigned, so results can only flow once the
        // handler exists.
        handler?.registerListener(this)
        meetingService = PageRouterProxy.getComponent("MeetingService", MeetingService::class.java)
    }

    /**
     * Examples: NONE sets the prompt to unavailable and, if no meeting is running, is still
     * forwarded. FORCE_UPGRADE while blocked sets the prompt to available and returns early.
     */
    override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
        Logger2.log(TAG, "(UpgradeManager.kt:48) onUpgradeAvailable " + "result: $result, role: $role")
        val isUpgradeAvailable = result != EVerifyUpgradeResult.NONE
        val isForceUpgrade = result == EVerifyUpgradeResult.FORCE_UPGRADE

        prompt?.setUpgradeAvailable(isUpgradeAvailable)

        if (isForceUpgrade && blockForceUpgrade) {
            Logger2.log(TAG, "(UpgradeManager.kt:53) onUpgradeAvailable " + "Force upgrade be blocked")
            return
        }

        // During a meeting the result is not forwarded, and a second result only logs instead of
        // registering another check.
        if (isMeetingInProgress()) {
            // Pending update check after meeting finish
            pendingUpdateCheck?.let {
                Logger2.log(TAG, "(UpgradeManager.kt:60) onUpgradeAvailable " + "Already arrange a pending task to check upgrade")
            } ?: run {
                pendingUpdateCheck = PendingUpdateCheck().register()
            }
        } else {
            // Drops any armed check before notifying, so a later IDLE transition does not act on
            // it.
            pendingUpdateCheck?.unregister()
            pendingUpdateCheck = null
            notifyListeners(result, role)
        }
    }

    fun addListener(listener: UpgradeVerifyListener) {
        // Compares the live referents, so adding the same listener twice stores one entry.
        val any = listeners.any { it.get() == listener }
        if (!any) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: UpgradeVerifyListener) {
        listeners.removeAll { it.get() == listener }
    }

    fun addCallback(callback: UpgradeListener) {
        val any = callbacks.any { it.get() == callback }
        if (!any) {
            callbacks.add(WeakReference(callback))
        }
    }

    fun removeCallback(callback: UpgradeListener) {
        callbacks.removeAll { it.get() == callback }
    }

    fun setAutoUpgrade(autoUpgrade: Boolean) {
        prompt?.setAutoUpgrade(autoUpgrade)
    }

    fun setBlockForceUpgrade(block: Boolean) {
        Logger2.log(TAG, "(UpgradeManager.kt:97) setBlockForceUpgrade " + "block=$block")
        blockForceUpgrade = block
        if (!block) {
            setBlock(true)
        }
    }

    fun setBlock(block: Boolean) = handler?.setBlocked(block)

    /**
     * During a meeting, callbacks hear onUpgradeStarted right away, even though the real upgrade
     * waits for IDLE.
     */
    fun upgrade() {
        val callbackBroadcaster = UpgradeCallbackBroadcaster()
        if (isMeetingInProgress()) {
            // Pending upgrade after meeting finish
            Logger2.log(TAG, "(UpgradeManager.kt:107) upgrade " + "Meeting in progress, pending upgrade")
            callbackBroadcaster.onUpgradeStarted()
            pendingUpgradeTask?.let {
                Logger2.log(TAG, "(UpgradeManager.kt:112) upgrade " + "Already arrange a pending task to upgrade app")
            } ?: run {
                pendingUpgradeTask = PendingUpgradeTask().register()
            }
        } else {
            // Runs when no meeting is active, including the re-entry from PendingUpgradeTask, and
            // clears the task before the handler gets the broadcaster.
            pendingUpgradeTask?.unregister()
            pendingUpgradeTask = null
            handler?.registerCallback(callbackBroadcaster)
        }
    }

    fun canUpgrade() = handler?.isUpgradeAvailable() ?: false

    private fun notifyListeners(result: EVerifyUpgradeResult, role: ControllerRole?) {
        listeners.mapNotNull { it.get() }.forEach {
            it.onUpgradeAvailable(result, role)
        }
    }

    private fun isMeetingInProgress(): Boolean {
        // A null service, state or status counts as no meeting; every status other than IDLE
        // counts as one.
        return meetingService?.meetingState?.status?.let { it != MeetingStatus.IDLE } ?: false
    }

    /**
     * Reads the shared callbacks set on each event, so callbacks added later still receive the
     * events of an upgrade already in progress.
     */
    private class UpgradeCallbackBroadcaster : UpgradeListener {
        override fun onUpgradeStarted() {
            callbacks.mapNotNull { it.get() }.forEach {
                it.onUpgradeStarted()
            }
        }

        override fun onRoleUpgradeAvailable(role: ControllerRole) {
            callbacks.mapNotNull { it.get() }.forEach {
                it.onRoleUpgradeAvailable(role)
            }
        }

        override fun onUpgradeError(error: EAppUpgradeResult) {
            callbacks.mapNotNull { it.get() }.forEach {
                it.onUpgradeError(error)
            }
        }

        override fun onFirmwareRequired(minimumFirmware: String) {
            callbacks.mapNotNull { it.get() }.forEach {
                it.onFirmwareRequired(minimumFirmware)
            }
        }
    }

    /**
     * Waits for a transition to IDLE and then re-enters upgrade, which now takes the non-meeting
     * branch.
     */
    private class PendingUpgradeTask : MeetingErrorListener {

        fun register(): PendingUpgradeTask {
            meetingService?.addListener(this)
            return this
        }

        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            if (newState.status != MeetingStatus.IDLE) return
            upgrade()
            unregister()
        }

        fun unregister() {
            meetingService?.removeListener(this)
        }
    }

    /**
     * On IDLE it sets the handler to blocked and clears its own slot, so the next in-meeting
     * result arms a fresh check.
     */
    private class PendingUpdateCheck : MeetingErrorListener {

        fun register(): PendingUpdateCheck {
            meetingService?.addListener(this)
            return this
        }

        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            if (newState.status != MeetingStatus.IDLE) return
            setBlock(true)
            unregister()
            pendingUpdateCheck = null
        }

        fun unregister() {
            meetingService?.removeListener(this)
        }
    }

    /**
     * The host and controller handlers used by start implement this interface.
     */
    interface UpgradeHandler {
        fun registerCallback(callback: UpgradeListener)

        fun registerListener(listener: UpgradeVerifyListener)

        fun setBlocked(block: Boolean)

        fun isUpgradeAvailable(): Boolean
    }
}
