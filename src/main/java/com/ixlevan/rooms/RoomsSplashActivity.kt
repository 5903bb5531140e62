/*
 * Entry activity that first applies any mode switch carried by the launch intent. If it is the
 * task root, it then routes to a welcome, room-selection, home or meeting screen based on the
 * stored app mode and login state. It finishes itself in every case. The controller path resumes
 * an active meeting that is not presenting before falling back to home, while the host path starts
 * nothing when a meeting is active.
 */
package com.ixlevan.rooms

import android.content.Intent
import android.os.Bundle
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.EUiScreenType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.app.AppModePreferences
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.select.PairStatusNavigator
import com.ixlevan.rooms.controller.ControllerWelcomeActivity
import com.ixlevan.rooms.controller.home.ControllerHomeActivity
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.setup.ControllerSelectRoomActivity
import com.ixlevan.rooms.host.home.HostHomeActivity
import com.ixlevan.rooms.host.setup.HostSelectRoomActivity
import com.ixlevan.rooms.host.welcome.HostPairFlowActivity

class RoomsSplashActivity : AbstractRoomsActivity() {

    companion object {
        private const val TAG = "RoomsSplashActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the persisted mode is updated before this launch
        // routes.
        AtAppModeUtil.applyAtLaunchMode(intent)

        super.onCreate(savedInstanceState)

        Logger2.b(TAG, "isTaskRoot: $isTaskRoot, flags:" + describeFlags(intent))

        // When launched into an existing task that it does not root, the splash only closes and
        // leaves the task's current screen in front.
        if (!isTaskRoot) {
            finish()
            return
        }

        routeByAppMode()
        finish()
    }

    /**
     * Builds a space-separated list of which of three launch flags are set, for logging, and
     * returns an empty string when none are set.
     */
    private fun describeFlags(intent: Intent): String {
        var description = ""

        if (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) {
            description += "Intent.FLAG_ACTIVITY_NEW_TASK "
        }

        if (intent.flags and Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED != 0) {
            description += "Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED "
        }

        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            description += "Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT "
        }

        return description
    }

    private fun routeByAppMode() {
        Logger2.a(
            TAG,
            "isLogin = " + CommonProfileInformation.isLoggedIn() +
                " isRoomLogin = " + CommonProfileInformation.isRoomAdminLoggedIn()
        )

        // Any mode other than CONTROLLER or HOST, such as ALL, is logged and routed as a
        // controller.
        when (AppModePreferences.instance.appMode) {
            ControlScope.CONTROLLER -> {
                routeController()
            }
            ControlScope.HOST -> {
                routeHost()
            }
            else -> {
                Logger2.d(TAG, "Invalid app mode")
                routeController()
            }
        }
    }

    private fun routeController() {
        // Full login is checked before room-admin login, so a device with both takes the meeting
        // or home path.
        if (CommonProfileInformation.isLoggedIn()) {
            val activeMeetingController = RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(null)

            if (activeMeetingController != null) {
                val controller = RoomsUiControllers.createPresentationUiController(activeMeetingController.meetingId)

                // Only a meeting that is not presenting reopens the meeting screen; a presenting
                // meeting falls through to home.
                if (!controller.isInPresentation) {
                    ControllerMeetingActivity.start(this, MeetingAction.OnGoing(activeMeetingController.meetingId))
                    return
                }
            }

            routeControllerHome()
        } else if (CommonProfileInformation.isRoomAdminLoggedIn()) {
            startActivity(Intent(this, ControllerSelectRoomActivity::class.java))
        } else {
            startActivity(Intent(this, ControllerWelcomeActivity::class.java))
        }
    }

    private fun routeHost() {
        if (CommonProfileInformation.isLoggedIn()) {
            val activeMeetingController = RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(null)

            if (activeMeetingController != null) {
                // With an active meeting the host splash starts no screen; it still finishes, and
                // the transition override below is skipped.
                return
            }

            startActivity(Intent(this, HostHomeActivity::class.java))
        } else if (CommonProfileInformation.isRoomAdminLoggedIn()) {
            startActivity(Intent(this, HostSelectRoomActivity::class.java))
        } else {
            startActivity(Intent(this, HostPairFlowActivity::class.java))
        }

        // Zero resource ids disable the enter and exit animations for the host screens.
        overridePendingTransition(0, 0)
    }

    private fun routeControllerHome() {
        // A last screen of PAIR_CODE sends the user back to the welcome screen; anything else
        // opens home flagged as a restart launch.
        when (PairStatusNavigator.getLastScreen()) {
            EUiScreenType.PAIR_CODE -> startActivity(Intent(this, ControllerWelcomeActivity::class.java))

            else -> {
                val intent = Intent(this, ControllerHomeActivity::class.java)
                intent.putExtra("extra-is-launch-by-restart", true)
                startActivity(intent)
            }
        }
    }
}
