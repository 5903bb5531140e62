/*
 * Controller settings activity that hosts one ControllerSettingsFragment. The fragment is built
 * from a list of setting item groups with GENERAL as the initial item. The activity plays custom
 * enter and exit animations and passes every touch to an AttractModeController before normal
 * dispatch.
 */
package com.ixlevan.rooms.controller.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.selvedex.uikit.util.StatusBarUtils
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.screensaver.AttractModeController

class ControllerSettingsActivity : AbstractRoomsActivity() {

    companion object {

        fun launch(activity: Activity) {
            val intent = Intent(activity, ControllerSettingsActivity::class.java)
            activity.startActivity(intent)
            // Applied to the caller right after startActivity; the 0 gives the caller no exit
            // animation.
            activity.overridePendingTransition(R.anim.settings_enter, 0)
        }
    }

    private var screensaverHelper = AttractModeController(this)

    override fun setupAppBar(): Boolean {
        return false
    }

    override fun getAppBarLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setupStatusBar(window)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_controller_settings)

        // Each inner list holds one group of item types, four groups in all; GENERAL, the initial
        // item, is in the first.
        val settingItems = arrayListOf(
                arrayListOf(SettingItemType.GENERAL, SettingItemType.AUDIO, SettingItemType.VIDEO, SettingItemType.VIEWS),
                arrayListOf(SettingItemType.DEVICE),
                arrayListOf(SettingItemType.ABOUT),
                arrayListOf(SettingItemType.SIGN_OUT)
        )
        val settingsFragment =
                ControllerSettingsFragment.newInstance(
                        settingItems,
                        SettingItemType.GENERAL
                )

        // replace swaps out any fragment already in the container, such as one restored by
        // super.onCreate, for this new one.
        supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, settingsFragment)
                .commit()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Runs before super dispatches, so the helper sees every touch, including ones a child
        // consumes.
        screensaverHelper.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation takes the place of the default close
        // transition.
        overridePendingTransition(0, R.anim.settings_exit)
    }
}
