/*
 * Outer join meeting fragment that nests JoinMeetingInputFragment and blocks forced upgrades from
 * view creation until destroy. It watches the connection only while resumed: a
 * ConnectionErrorShowHomePresenter is made on each resume and released on pause. That presenter
 * can close the screen through closeScreen, which finishes the host activity.
 */
package com.ixlevan.rooms.controller.home.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.connection.ConnectionErrorShowHomePresenter
import com.ixlevan.rooms.controller.connection.ShowHomeView

class JoinMeetingFragment : BaseFragment(), ProviderHolder, ShowHomeView {
    private var connectionMonitor: ConnectionErrorShowHomePresenter? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.join_meeting_container, container, false)

        // Skipped when the child container already holds a fragment, as after recreation, so the
        // input fragment is not added twice.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, JoinMeetingInputFragment(), TAG)
                .commit()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unblock in onDestroy, so the block lasts for as long as this screen
        // exists.
        UpgradeManager.instance.setBlockForceUpgrade(true)
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "(JoinMeetingFragment.kt:50) onResume Enter")

        // A fresh presenter is made on each resume, replacing the one released in onPause.
        connectionMonitor = ConnectionErrorShowHomePresenter(this)
    }

    override fun onPause() {
        Logger.d(TAG, "(JoinMeetingFragment.kt:55) onPause Enter")

        connectionMonitor?.release()

        super.onPause()
    }

    override fun onDestroy() {
        Logger.d(TAG, "(JoinMeetingFragment.kt:61) onDestroy enter")

        connectionMonitor?.release()

        // Lifts the block set in onViewCreated, so forced upgrades may run once this screen is
        // gone.
        UpgradeManager.instance.setBlockForceUpgrade(false)

        super.onDestroy()
    }

    override fun closeScreen() {
        finishHostActivity()
    }

    override fun getProvider(): TrackingEvent {
        return TrackingEvent(
            "Meeting",
            "RCV_RoomsController_joinMeeting"
        )
    }

    companion object {
        private const val TAG = "joinMeeting"
    }
}
