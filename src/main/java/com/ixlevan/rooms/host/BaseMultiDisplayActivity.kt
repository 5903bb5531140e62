/*
 * Base for activities that can drive a secondary display. It creates a MultiDisplayHelper when a
 * subclass names a secondary activity class. While the activity is started it listens to the
 * shared multi-display service: an added display launches the secondary activity, and removal of
 * this activity's own display finishes it. Content fragments are swapped in
 * R.id.fragment_container.
 */
package com.ixlevan.rooms.host

import android.app.Activity
import android.os.Bundle
import android.view.Display
import androidx.fragment.app.Fragment
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.StatusBarUtils
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.MultiDisplayService.DisplayChange
import com.ixlevan.rooms.host.call.MultiDisplayService.DisplayEventListener
import com.ixlevan.rooms.host.call.MultiDisplayService.MultiDisplayActionListener
import com.ixlevan.rooms.host.call.MultiDisplayService.MultiDisplayState

abstract class BaseMultiDisplayActivity : AbstractRoomsActivity(), MultiDisplayActionListener, DisplayEventListener {

    /**
     * Stays null when getSecondaryActivityClass returns null, which makes onLaunchSecondaryDisplay
     * a no-op.
     */
    private var multiDisplayHelper: MultiDisplayHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setupWindow(window)
        // The helper must register as lifecycle observer before super.onCreate so it sees the
        // create event and launches the secondary display.
        getSecondaryActivityClass()?.let {
            // getSecondaryActivityClass runs before super.onCreate, so overrides must not depend
            // on anything set up there.
            multiDisplayHelper = MultiDisplayHelper(this, it)
        }
        super.onCreate(savedInstanceState)
    }

    protected fun getCurrentDisplayId(): Int {
        // The window's default display is the display this activity is shown on, not always the
        // device's main display.
        val currentDisplay: Display = window.windowManager.defaultDisplay
        return currentDisplay.displayId
    }

    protected fun finishIfNoPresentationDisplay() {
        // Without presentation displays the activity finishes at once.
        if (HostServices.multiDisplayService.hasPresentationDisplays().not()) {
            finish()
        }
    }

    protected open fun setFragment(fragment: Fragment, tag: String? = null) {
        // Skipping the same fragment avoids a replace transaction that would recreate it.
        if (currentFragment == fragment) return
        // commit runs the replace later, so getCurrentFragment still returns the old fragment
        // until the transaction has run.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, tag).commit()
    }

    /**
     * setFragment compares against this, so it reflects only transactions that have already run.
     */
    override fun getCurrentFragment(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container)

    override fun onStart() {
        super.onStart()
        // Display listeners are held only between start and stop, so display events are ignored
        // while stopped.
        HostServices.multiDisplayService.addDisplayListener(this)
        HostServices.multiDisplayService.addMultiDisplayActionListener(this)
    }

    override fun onStop() {
        HostServices.multiDisplayService.removeMultiDisplayActionListener(this)
        HostServices.multiDisplayService.removeDisplayListener(this)
        super.onStop()
    }

    override fun onDisplayEvent(type: DisplayChange, displayId: Int) {
        when (type) {
            // Any added display triggers a launch without a bundle, whichever display it is.
            DisplayChange.ADD -> onLaunchSecondaryDisplay()
            // Only removal of the display hosting this activity finishes it.
            DisplayChange.REMOVE -> windowManager.defaultDisplay.let {
                if (it.displayId == displayId) {
                    finish()
                }
            }
            else -> {}
        }
    }

    open fun onLaunchSecondaryDisplay(bundle: Bundle? = null) {
        // The optional bundle is handed to the helper as the intent data for the secondary
        // activity.
        multiDisplayHelper?.launchSecondaryDisplay(intentData = bundle)
    }

    override fun onMultiDisplayAction(action: MultiDisplayState) {
        // The base handling only logs the action; subclasses override this to react to it.
        val errorMsg = "onMultiDisplayAction $action"
        Logger2.info(TAG, errorMsg)
    }

    /**
     * Subclasses return the activity class to show on the secondary display; null means no helper
     * is created.
     */
    protected open fun getSecondaryActivityClass(): Class<out Activity>? {
        return null
    }

    companion object {
        private const val TAG: String = "AbstractMultiDisplayActivity"
    }
}
