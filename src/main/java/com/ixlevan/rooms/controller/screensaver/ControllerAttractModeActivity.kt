/*
 * Full-screen attract mode activity whose background is a black scrim dimmed by a stored
 * percentage. It creates a ScreenSaverPresenter on create, restarts its timer on each touch-down,
 * closes without an exit animation when dismissed, and detaches the presenter on destroy.
 */
package com.ixlevan.rooms.controller.screensaver

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import com.selvedex.uikit.util.ColorUtil
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.screensaver.ScreenSaverPresenter
import com.ixlevan.rooms.common.screensaver.ScreenSaverView
import com.ixlevan.rooms.common.settings.preferences.AppPreferences

open class ControllerAttractModeActivity : AbstractRoomsActivity(), ScreenSaverView {

    private var attractModeController: ScreenSaverPresenter? = null

    companion object {
        private const val TAG = "AutoFramingPreviewActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The preference is a percentage turned into alpha; e.g. 40 gives 0.4f, a 40% opaque black
        // background, set before super.onCreate.
        val scrimInsideAlpha = AppPreferences.instance.controllerDimBrightness / 100.0f
        window.setBackgroundDrawable(ColorDrawable(ColorUtil.applyAlpha(Color.BLACK, scrimInsideAlpha)))
        super.onCreate(savedInstanceState)
        attractModeController = ScreenSaverPresenter(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger2.i(TAG, "(ControllerAttractModeActivity.kt:29) dispatchTouchEvent enter $ev")
        // Only ACTION_DOWN resets the timer, so one gesture resets it once rather than on every
        // move event; the event is always passed on.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            attractModeController?.resetTimer()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun dismiss() {
        finish()
    }

    override fun finish() {
        super.finish()
        // Zero animations make the activity close without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy runs.
        attractModeController?.detach()
        super.onDestroy()
    }
}
