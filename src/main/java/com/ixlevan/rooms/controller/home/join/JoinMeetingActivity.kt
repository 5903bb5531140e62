/*
 * Hosts the join meeting screen. onCreate builds the app bar with a Cancel action, starts an
 * AttractModeController and places JoinMeetingFragment in the container. Every touch is forwarded
 * to that controller before normal dispatch, and opening through show and closing through finish
 * each play a transition animation.
 */
package com.ixlevan.rooms.controller.home.join

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import com.selvedex.uikit.util.KeyboardUtil
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.screensaver.AttractModeController

class JoinMeetingActivity : AbstractRoomsActivity() {
    private var screenSaverController: AttractModeController? = null
    override fun getAppBarLayoutId(): Int {
        return R.layout.join_meeting_app_bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.join_meeting_container)
        // Despite its name, close only sets up the app bar: home disabled, no insets, the title,
        // and a Cancel action that hides the keyboard before finishing.
        close()
        screenSaverController = AttractModeController(this)
        // The fragment is added only when the container is empty, since after recreation the
        // fragment manager restores the existing fragment and a second one would stack on it.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            val ft = supportFragmentManager.beginTransaction()
            val fragment = JoinMeetingFragment()
            ft.replace(R.id.fragmentContainer, fragment)
            ft.commit()
        }
    }

    private fun close() {
        setHomeEnabled(false)
        toolbar?.setContentInsetsAbsolute(0, 0)
        setTitle(getString(R.string.join_meeting_title))
        requireViewById<TextView>(R.id.action).text = getString(R.string.cancel)
        requireViewById<TextView>(R.id.action)
            .setOnClickListener {
                KeyboardUtil.hideKeyboard(it.context, it.windowToken)
                finish()
            }
    }

    override fun finish() {
        super.finish()
        // No animation is given for the incoming screen; join_meeting_exit plays for this one as
        // it leaves.
        overridePendingTransition(0, R.anim.join_meeting_exit)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        screenSaverController?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    companion object {
        fun show(activity: Activity) {
            val intent = Intent(activity, JoinMeetingActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.join_meeting_enter, 0)
        }
    }
}
