/*
 * Keeps the controller on a mask screen while the mask is enabled. It blocks the mask
 * voice-command flag for its whole lifetime and shows the version and the room name. The mask
 * presenter decides whether to show the signage fragment or finish the activity. Touches go to the
 * attract-mode controller before normal dispatch, and the back key is ignored.
 */
package com.ixlevan.rooms.controller.mask

import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.profile.MyProfilePresenter
import com.ixlevan.rooms.common.profile.MyProfileView
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.screensaver.AttractModeController

class ControllerMaskActivity : AbstractRoomsActivity(), MyProfileView, ControllerMaskView {
    private lateinit var controllerMaskPresenter: ControllerMaskPresenter
    private lateinit var myDisplayNamePresenter: MyProfilePresenter
    private var screensaverController: AttractModeController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VoiceCommandManager.setBlockType(VoiceCommandFlag.MASK, true)
        setContentView(R.layout.activity_controller_mask)
        requireViewById<TextView>(R.id.controllerVersion).text = getString(
            R.string.panel_version,
            AppUtil.formatVersionName(this, "21.4.20.073")
        )
        // register delivers the cached mask info synchronously, so showMask or close (which
        // finishes the activity) can run before onCreate returns.
        controllerMaskPresenter = ControllerMaskPresenter(this)
        myDisplayNamePresenter = MyProfilePresenter(this)
        myDisplayNamePresenter.loadProfile()

        controllerMaskPresenter.register()
        screensaverController = AttractModeController(this)
    }

    override fun showMask(title: String, content: String) {
        supportFragmentManager.beginTransaction().run {
            val fragment = ControllerDigitalSignageFragment.newInstance(title, content)
            // Each call replaces the signage fragment, so a new title or content rebuilds it
            // rather than updating it.
            replace(R.id.content, fragment)
            commit()
        }
    }

    override fun close() {
        finish()
    }

    override fun showUserName(name: String) {
        requireViewById<TextView>(R.id.conferenceRoomName).text = name
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs for every touch before normal dispatch, so the screensaver also sees taps that
        // views consume.
        screensaverController?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // Undoes the block set in onCreate. The presenter is unregistered so the service stops
        // calling back into a destroyed activity.
        VoiceCommandManager.setBlockType(VoiceCommandFlag.MASK, false)
        controllerMaskPresenter.unregister()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // can't close mask view by back key
    }
}
