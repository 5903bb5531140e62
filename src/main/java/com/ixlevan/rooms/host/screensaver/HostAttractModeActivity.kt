/*
 * Shows the host's dimmed attract-mode screen as a ScreenSaverView. The window background is
 * black, with its alpha taken from the host dim-brightness preference, and it is set before
 * super.onCreate. A touch-down resets the ScreenSaverPresenter's timer, and mouse hovers over the
 * root view do the same through ScreenSaverMouseHelper. dismiss() finishes the activity with no
 * transition, and the presenter is detached in onDestroy. SecondaryHostAttractModeActivity
 * supplies the secondary-display copy.
 */
package com.ixlevan.rooms.host.screensaver

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selvedex.uikit.util.ColorUtil
import com.ixlevan.rooms.common.screensaver.ScreenSaverPresenter
import com.ixlevan.rooms.common.screensaver.ScreenSaverView
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.host.BaseMultiDisplayActivity
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.MultiDisplayService

open class HostAttractModeActivity : BaseMultiDisplayActivity(), ScreenSaverView {

    // Root layout with the fragment container and the banner parent this screen uses.
    override fun getRootLayoutId(): Int = R.layout.hhome_activity_base

  /**
   * Null until onCreate, so the safe calls below do nothing if an event arrives earlier.
   */
  private var screenSaverController: ScreenSaverPresenter? = null
    private var mouseHelper: ScreenSaverMouseHelper? = null

    override fun getSecondaryActivityClass(): Class<out Activity>? {
        return SecondaryHostAttractModeActivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The preference is scaled to a fraction for the alpha: a value of 40 gives 0.4f.
        val percent = AppPreferences.instance.hostDimBrightness / 100f
        window.setBackgroundDrawable(ColorDrawable(ColorUtil.withAlpha(Color.BLACK, percent)))
        super.onCreate(savedInstanceState)
        screenSaverController = ScreenSaverPresenter(this)
        // requireViewById throws if R.id.root_view is not in the inflated layout, and only this
        // view gets the hover listener.
        mouseHelper = ScreenSaverMouseHelper(requireViewById<CoordinatorLayout>(R.id.root_view))
    }

    override fun setupToolbar() {
        // Intentionally empty.
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN resets the timer, so a drag resets it once per gesture, and every event
        // still reaches super.
        if (event.action == MotionEvent.ACTION_DOWN) {
            screenSaverController?.resetTimer()
        }
        return super.dispatchTouchEvent(event)
    }

    override fun dismiss() {
        finish()
    }

    override fun onDestroy() {
        screenSaverController?.detach()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Zero for both animation resources finishes without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onDisplayEvent(type: MultiDisplayService.DisplayChange, slotId: Int) {
        // ADD events stop here and never reach the base handling, while every other change type
        // falls through.
        if (type == MultiDisplayService.DisplayChange.ADD) {
            return
        }
        super.onDisplayEvent(type, slotId)
    }
}
