/*
 * Shows the home screen on one display and swaps its main fragment as displays change.
 * createFragment picks the fragment from the multi-display state and the display id. onStart,
 * onMultiDisplayAction and SWAP events all pass its result to setFragment. The view callbacks put
 * one tagged overlay into the single-display container and show or hide the indicator through
 * FragmentVisibility. HomePresenter is registered only between onStart and onStop.
 */
package com.ixlevan.rooms.host.home

import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.theme.BackgroundUpdateHelper
import com.ixlevan.rooms.host.BaseMultiDisplayActivity
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.MultiDisplayService
import com.ixlevan.rooms.host.home.blank.EmptyFragment
import com.ixlevan.rooms.host.home.error.ErrorFragment

abstract class AbstractHostHomeActivity : BaseMultiDisplayActivity(), HostHomeSettingsView {
    override fun getRootLayoutId(): Int = R.layout.main_home_layout

    // Sharing state view
    private var sharingInstructionView: HomeSharingInstructionView? = null
    /**
     * Built once per activity and reused by createFragment whenever multi-display is inactive, so
     * the same instances go back to setFragment.
     */
    private val homeFragment = HomeMainFragment()
    private val secondaryFragment = HomeSecondaryFragment()
    private val backgroundUpdateHelper = BackgroundUpdateHelper()
    private val sharingLifecycleHelper = HomePresenter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both helpers are set up before super.onCreate, so the sharing view is already observing
        // the lifecycle when it reaches CREATED.
        backgroundUpdateHelper.attach(this)
        sharingInstructionView = HomeSharingInstructionView(
            fragmentManager = supportFragmentManager,
            lifecycle = lifecycle,
            onVisibleListener = {
                // Voice command UI is hidden while the sharing dialog is visible
                secondaryFragment.updateVoiceCommandVisible(!it)
            }
        )
        super.onCreate(savedInstanceState)
    }

    override fun onMultiDisplayAction(action: MultiDisplayService.MultiDisplayState) {
        super.onMultiDisplayAction(action)
        Logger2.info(TAG, "setFragment")
        setFragment(createFragment())
    }

    override fun onStart() {
        super.onStart()
        sharingLifecycleHelper.register()
        // The fragment is rebuilt on every start, because the display layout may have changed
        // while stopped (a display added or removed); setFragment skips the same fragment.
        setFragment(createFragment())
    }

    override fun onStop() {
        sharingLifecycleHelper.unregister()
        super.onStop()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        (getCurrentFragment() as? HomeSecondaryFragment)?.onTouchEvent(event)

        return super.dispatchTouchEvent(event)
    }

    override fun showSettings() {
        // Reuses a fragment already tagged NETWORK_ERROR or makes an EmptyFragment; replace drops
        // whatever else sits in the container, such as the FORCE_UPGRADE fragment.
        val fragment = supportFragmentManager.findFragmentByTag("NETWORK_ERROR") ?: EmptyFragment()

        supportFragmentManager.beginTransaction().replace(R.id.main_home_single_display, fragment, "NETWORK_ERROR").commitNow()
        showIndicator()
    }

    override fun showJoinMeeting() {
        val fragment = supportFragmentManager.findFragmentByTag("FORCE_UPGRADE") ?: ErrorFragment()

        supportFragmentManager.beginTransaction().replace(R.id.main_home_single_display, fragment, "FORCE_UPGRADE").commitNow()
        showIndicator()
    }

    override fun showSignOut() {
        // If no NETWORK_ERROR fragment is attached, nothing happens and the indicator is left as
        // it is.
        supportFragmentManager.findFragmentByTag("NETWORK_ERROR")?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
            hideIndicatorIfContainerEmpty()
        }
    }

    override fun showPasscode() {
        supportFragmentManager.findFragmentByTag("FORCE_UPGRADE")?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
            hideIndicatorIfContainerEmpty()
        }
    }

    private fun hideIndicatorIfContainerEmpty() {
        // The indicator is hidden only once the single-display container holds no fragment at all.
        if (supportFragmentManager.findFragmentById(R.id.main_home_single_display) == null) {
            hideIndicator()
        }
    }

    private fun showIndicator() {
        supportFragmentManager.findFragmentById(R.id.main_home_indicator)
            ?.let {
                if (it is FragmentVisibility) {
                    it.show()
                }
            }
    }

    private fun hideIndicator() {
        supportFragmentManager.findFragmentById(R.id.main_home_indicator)
            ?.let {
                if (it is FragmentVisibility) {
                    it.hide()
                }
            }
    }

    override fun onDisplayEvent(type: MultiDisplayService.DisplayChange, targetDisplayId: Int) {
        super.onDisplayEvent(type, targetDisplayId)
        // When the removed display is the one this activity sits on, every fragment goes in one
        // synchronous transaction; any other event type except SWAP changes nothing here.
        if (type == MultiDisplayService.DisplayChange.REMOVE
            && !HostServices.multiDisplayService.isDisplayConnected(getCurrentDisplayId())) {
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.forEach {
                transaction.remove(it)
            }
            transaction.commitNow()
        } else if(type == MultiDisplayService.DisplayChange.SWAP)
            setFragment(createFragment())
    }

    protected fun createFragment(): Fragment {
        Logger2.info(TAG, "on createFragment")
        return if (HostServices.multiDisplayService.isMultiDisplayActive) {
            val fragment: Fragment
            Logger2.info(TAG, "show Indicator")
            val primaryId = HostServices.multiDisplayService.getPrimaryDisplayId()
            // For example, with primary display 2 and this activity on display 2 the fragment gets
            // true and shows the info layout, while any other display gets false; a new instance
            // is made on each call.
            fragment =
                MainDisplayFragment.newInstance(getCurrentDisplayId() == primaryId)
            fragment
        } else {
            when (getCurrentDisplayId()) {
                // Display 0 gets the home fragment; every other display id gets the secondary one.
                0 -> homeFragment
                else -> secondaryFragment
            }
        }
    }

    companion object {
        private const val TAG = "AbstractHostHomeActivity"
    }
}
