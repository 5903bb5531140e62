/*
 * Hosts the auto-framing camera preview on one display. onCreate sets the AUTO_FRAMING
 * voice-command block type, creates the screen-saver controller and the banner, and adds the
 * monitor overlay on display 0. It then installs an AutoFramingPreviewFragment that is told
 * whether it is on the main screen. The block type is cleared in onDestroy.
 * SecondaryAutoFramingPreviewActivity overrides the voice-command and screen-saver steps to do
 * nothing.
 */
package com.ixlevan.rooms.host.setting.autoframing

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.host.BaseMultiDisplayActivity
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.overlay.MonitorOverlayFactory
import com.ixlevan.rooms.host.screensaver.HostScreenSaverController
import com.ixlevan.rooms.host.widget.banner.HostBannerFragment

open class AutoFramingPreviewActivity : BaseMultiDisplayActivity() {

    // Root layout with the fragment container and the banner parent this screen uses.
    override fun getRootLayoutId(): Int = R.layout.hhome_activity_base
    companion object {
        private const val TAG = "AutoFramingPreviewActivity"
    }

    /**
     * Stays null where setupScreenSaver is overridden to do nothing, which makes the forwarding in
     * dispatchTouchEvent a no-op.
     */
    private var screenSaverController: HostScreenSaverController? = null
    /**
     * Assigned in onCreate, so reading it before onCreate throws.
     */
    private lateinit var autoFramingPreviewFragment: AutoFramingPreviewFragment

    override fun getSecondaryActivityClass(): Class<out Activity>? {
        return SecondaryAutoFramingPreviewActivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAutoFramingVoiceCommand(true)
        setupScreenSaver()
        setBannerController(BannerController(405), HostBannerFragment())
        // Display id 0 is Android's default display, and only that screen gets the overlay and the
        // main-screen preview.
        val isMainScreen = getCurrentDisplayId() == 0
        if (isMainScreen) {
            MonitorOverlayFactory.createOverlay(this, lifecycle)
        }
        Logger2.i(TAG, "(AutoFramingPreviewActivity.kt:42) onCreate enter")
        autoFramingPreviewFragment = AutoFramingPreviewFragment.newInstance(isMainScreen)
        setFragment(autoFramingPreviewFragment)
    }

    open fun setupScreenSaver() {
        screenSaverController = HostScreenSaverController(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch event is forwarded here, not just touch-downs.
        screenSaverController?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        setAutoFramingVoiceCommand(false)
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // No enter animation, with R.anim.exit played as the exit animation.
        overridePendingTransition(0, R.anim.exit)
    }

    protected open fun setAutoFramingVoiceCommand(enabled: Boolean) {
        VoiceCommandManager.setBlockType(VoiceCommandFlag.AUTO_FRAMING, enabled)
    }
}
