/*
 * Adds the primary display's extras on top of the secondary home fragment: a sign-out button, a
 * multi-click entry to debug settings, and a meeting alert instead of a meeting list as the voice
 * command dialog. Touch-downs, hover moves and dialog dismissals reveal the sign-out button
 * through HostSignOutViewController, and showing a dialog hides it. The controller exists only
 * after onViewCreated, so every use of it is null-safe.
 */
package com.ixlevan.rooms.host.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.view.MultiClickableView
import com.selvedex.widgets.view.MultipleClickDetector
import com.ixlevan.rooms.common.base.AbstractRoomsDialogFragment
import com.ixlevan.rooms.common.voicecommand.ResumeVoiceCommandListener
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDialogFragment
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.debug.HostDebugSettingsActivity
import com.ixlevan.rooms.host.home.meeting.MeetingAlertFragment
import com.ixlevan.rooms.host.upcoming.UpcomingMeetingTileFragment

class HomeMainFragment : HomeSecondaryFragment() {
    private var controller: HostSignOutViewController? = null
    /**
     * The primary display's tile, unlike the secondary fragment's.
     */
    private val behaviorConfig: UpcomingMeetingTileFragment =
        UpcomingMeetingTileFragment.newInstance(isSecondary = false)

    /**
     * The parent uses getConfig for replace, show and hide, so this override makes all three act
     * on the non-secondary tile.
     */
    override fun getConfig(): UpcomingMeetingTileFragment {
        return behaviorConfig
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent builds the info view and tile first; the sign-out and debug views come from
        // the layout appended in createView.
        super.onViewCreated(view, savedInstanceState)
        setupSignOutAndDebug()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the parent layout's root to be a ViewGroup. The main layout is then
        // added into it with attachToRoot true, so both layouts share that one root.
        val contentView = super.createView(inflater, container, savedInstanceState) as ViewGroup
        inflater.inflate(R.layout.fragment_home_main, contentView, true)
        return contentView
    }

    override fun onTouchEvent(event: MotionEvent?) {
        super.onTouchEvent(event)
        // Only the press-down of a gesture reveals the button, so a drag shows it once rather than
        // on every move event.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            controller?.showSignOutButton()
        }
    }

    override fun onHoverMove() {
        super.onHoverMove()
        controller?.showSignOutButton()
    }

    /**
     * Stops the controller's pending hide before the fragment is torn down.
     */
    override fun onDestroy() {
        controller?.cancelHide()
        super.onDestroy()
    }

    override fun createVoiceCommandDialog(): VoiceCommandDialogFragment {
        // Find current meeting alert
        val currentAlertFragment = childFragmentManager.findFragmentByTag("VC_DIALOG")
        return ((currentAlertFragment as? MeetingAlertFragment) ?: MeetingAlertFragment()).also {
            // The listener gets the same 5000 ms delay that the parent passes to its own listener.
            it.setDialogListener(VoiceCommandDialogManager(childFragmentManager, 5000L))
        }
    }

    /**
     * Layers sign-out button visibility on top of the base listener. Each override calls super
     * first, so the base handling still runs.
     */
    private inner class VoiceCommandDialogManager(
        fragmentManager: FragmentManager,
        delayMillis: Long
    ) : ResumeVoiceCommandListener(fragmentManager, delayMillis) {
        override fun onDialogShown(dialogFragment: AbstractRoomsDialogFragment) {
            super.onDialogShown(dialogFragment)

            // The sign-out button is hidden when a dialog is shown and shown again when it is
            // dismissed.
            controller?.hideSignOutButton()
        }

        override fun onDialogDismissed(dialogFragment: AbstractRoomsDialogFragment) {
            super.onDialogDismissed(dialogFragment)

            controller?.showSignOutButton()
        }
    }

    private fun setupSignOutAndDebug() {
        // requireViewById throws if the layout lacks the id, so the controller is never built
        // without a button.
        val signOutButton = requireView().requireViewById<Button>(R.id.signOutButton)
        controller = HostSignOutViewController(this, signOutButton)
        val debugEntranceView = requireView().requireViewById<MultiClickableView>(R.id.debugEntranceView)
        val detector = MultipleClickDetector(debugEntranceView)
        // Opens HostDebugSettingsActivity when the detector fires its action for the entrance
        // view.
        detector.setAction {
            startActivity(Intent(context, HostDebugSettingsActivity::class.java))
        }
    }
}
