/*
 * Adds the primary home screen's own behavior on top of the shared home activity. It reports the
 * screen for tracking as Home and opens the meeting, preview and phone screens on request. It
 * feeds touches to the screensaver and ties the FORCE_UPGRADE voice command block to the error
 * overlay. HostHomePresenter is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.ixlevan.rooms.host.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.permission.PermissionChecker
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.host.HostPermissions
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.meetings.ActiveMeetingActivity
import com.ixlevan.rooms.host.overlay.MonitorOverlayFactory
import com.ixlevan.rooms.host.phone.HostPhoneActivity
import com.ixlevan.rooms.host.screensaver.HostScreenSaverController
import com.ixlevan.rooms.host.screensaver.ScreenSaverMouseHelper
import com.ixlevan.rooms.host.setting.autoframing.AutoFramingPreviewActivity
import com.ixlevan.rooms.host.widget.banner.HostBannerFragment
import com.ixlevan.rooms.platform.impl.PlatformSelector

class HostHomeActivity : AbstractHostHomeActivity(), ProviderHolder, HostHomeView {
    override fun getProvider(): TrackingEvent =
        TrackingEvent("Home", "RCV_RoomsHost_homeScreen")
    private val homeController = HostHomePresenter(this, this)

    private var screensaverController: HostScreenSaverController? = null
    private var screensaverViews: ScreenSaverMouseHelper? = null

    /**
     * Names HostSecondaryHomeActivity as the activity class for the secondary display.
     */
    override fun getSecondaryActivityClass(): Class<out Activity> {
        return HostSecondaryHomeActivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBannerController(
            BannerController(421),
            HostBannerFragment()
        )

        MonitorOverlayFactory.createOverlay(this, lifecycle)
        // The fragment is set here as well as in the inherited onStart, after the banner and
        // overlay are in place.
        setFragment(createFragment())
        showNetworkErrorIndicator()
        homeController.register()
        screensaverController = HostScreenSaverController(this)
        // requireViewById throws if root_view is not in the current layout.
        screensaverViews = ScreenSaverMouseHelper(requireViewById<CoordinatorLayout>(R.id.root_view))
    }

    override fun enterActiveMeeting(isReconnecting: Boolean) {
        // Wakeup is skipped when no system controller is available; SINGLE_TOP reuses a meeting
        // activity already on top instead of stacking another.
        PlatformSelector.getSystemControllerInternal()?.wakeup()
        startActivity(Intent(this, ActiveMeetingActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        })

        if (isReconnecting) {
            // Passing 0 for both animations opens the meeting with no transition when
            // reconnecting.
            overridePendingTransition(0, 0)
        }
    }

    override fun showPreview() {
        startActivity(Intent(this, AutoFramingPreviewActivity::class.java))
    }

    override fun showConnecting() {
        HostPhoneActivity.start(this, true)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The screensaver sees every touch before normal dispatch, and the result of that dispatch
        // is returned unchanged.
        screensaverController?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun showJoinMeeting() {
        // The voice command block is set before the error fragment appears and lifted in
        // showPasscode before that fragment is removed.
        VoiceCommandManager.instance.setBlockType(VoiceCommandFlag.FORCE_UPGRADE, true)
        super.showJoinMeeting()
    }

    override fun showPasscode() {
        VoiceCommandManager.instance.setBlockType(VoiceCommandFlag.FORCE_UPGRADE, false)
        super.showPasscode()
    }

    override fun onDestroy() {
        homeController.unregister()
        super.onDestroy()
    }

    // Voice commands follow the result of the media permission request
    private fun showNetworkErrorIndicator() {
        PermissionChecker.from(this)
            .permissions(HostPermissions.mediaPermissions)
            .onDenied { VoiceCommandManager.setMicPermission(false) }
            .onGranted { VoiceCommandManager.setMicPermission(true) }
            .check()
    }

    companion object
}
