/*
 * Holds the reboot phase and the meeting listener that acts on it. The preference is read once,
 * when the object is first touched. setState registers a RebootMeetingListener with the meeting
 * service for any phase except DISABLED, which removes it. RebootReceiver moves the phase to
 * PENDING_REBOOT_SYSTEM when a meeting is busy. The listener then schedules the reboot once the
 * meeting state becomes IDLE.
 */
package com.ixlevan.rooms.host.reboot

import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.meeting3.MeetingStateListener
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices

object RebootManager {
    private const val TAG = "RebootManager"

    /**
     * The init block assigns this before any read, so the listener never sees it uninitialized.
     */
    private lateinit var state: RebootPhase

    private var meetingListener: MeetingErrorListener? = null

    val rebootHelper: RebootHelper?
        get() = RebootHelper.instance

    /**
     * This runs on first access. For example, when RebootReceiver's call to setState(DISABLED) is
     * the first access, this block runs first and the receiver's call then overrides its result.
     */
    init {
        if (AppPreferences.instance.isAutoRebootEnabled) {
            setState(RebootPhase.NORMAL)
            registerMeetingStateListener()
        } else {
            setState(RebootPhase.DISABLED)
        }
    }

    fun setState(state: RebootPhase) {
        this.state = state
        if (state == RebootPhase.DISABLED) {
            unregisterMeetingStateListener()
        } else {
            registerMeetingStateListener()
        }
    }

    private fun registerMeetingStateListener() {
        // setState calls this for every non-DISABLED phase, and this guard keeps repeated calls
        // from adding a second listener.
        if (meetingListener != null) return
        meetingListener = RebootMeetingListener()

        @Suppress("KotlinConstantConditions")
        val msg = "register meeting state listener=$meetingListener".toString()
        Logger.info(TAG, "(RebootManager.kt:66) registerMeetingStateListener $msg")
        // The meeting service's add and remove take a MeetingStateListener, so the stored listener
        // is cast to that type for both calls.
        HostServices.meetingService.addListener(meetingListener as MeetingStateListener)
    }

    private fun unregisterMeetingStateListener() {
        @Suppress("KotlinConstantConditions")
        val msg = "unregister meeting state listener=$meetingListener".toString()
        Logger.info(TAG, "(RebootManager.kt:71) unregisterMeetingStateListener $msg")
        meetingListener?.apply {
            HostServices.meetingService.removeListener(this as MeetingStateListener)
        }
        // The field is cleared even when nothing was registered, so a later register starts fresh.
        meetingListener = null
    }

    private class RebootMeetingListener : MeetingErrorListener {
        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            @Suppress("KotlinConstantConditions")
            val msg = "meeting state=${newState.status.name}, reboot manager state=${state.name}".toString()
            Logger.info(TAG, "(RebootManager.kt:49) onStateChanged $msg")
            // 状态变为idle
            if (newState.status == MeetingStatus.IDLE) {
                // Only PENDING_REBOOT_SYSTEM acts on an idle transition. Under NORMAL, a meeting
                // that ends does nothing. When it acts, the tip shows 5 s later and the reboot
                // follows at 10 s.
                when (state) {
                    RebootPhase.PENDING_REBOOT_SYSTEM -> {
                        rebootHelper?.scheduleReboot(10000L, 5000L)
                    }

                    else -> {
                        // do nothing
                    }
                }
            }

        }
    }

    /**
     * NORMAL and PENDING_REBOOT_SYSTEM keep the meeting listener registered. DISABLED removes it.
     */
    enum class RebootPhase {
        // 正常
        NORMAL,

        // 等待空闲时重启系统
        PENDING_REBOOT_SYSTEM,

        // 未开启自动重启
        DISABLED
    }
}
