/*
 * Shows the home-screen tile for the next upcoming meeting, either as a card bound to that event
 * or as an empty-state message. The presenter is created with this fragment as its view and pushes
 * view models through showEvents. onResume starts loading data and the dial-in helper, and onPause
 * stops both in reverse order. onDestroy destroys the presenter. onViewCreated builds the view
 * controller that renders the card and reports join taps back through OnJoinActionListener. It
 * also wires the "view all" row to a list dialog that shares the presenter's current view model.
 */
package com.ixlevan.rooms.controller.home.upcoming

import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowEventAction
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingDialInHelper
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingPresenter
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingView
import com.ixlevan.rooms.common.voicecommand.VoiceCommandMeetingEventPresenter
import com.ixlevan.rooms.common.voicecommand.VoiceCommandView
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.home.HomeButtonTracker
import com.ixlevan.rooms.controller.home.upcoming.UpcomingMeetingViewController.OnJoinActionListener
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.phone.ControllerPhoneActivity

class UpcomingMeetingTileFragment : BaseFragment(), UpcomingView, OnJoinActionListener {

    private lateinit var upcomingMeetingViewController: UpcomingMeetingViewController
    /**
     * Created on first access, normally through resetHeader in onViewCreated; the dial-in helper
     * is built with this same presenter.
     */
    private val presenter: UpcomingPresenter by lazy { UpcomingMeetingPresenter(this) }
    private val dialInHelper: UpcomingDialInHelper by lazy {
        UpcomingDialInHelper(requireContext(), presenter)
    }

    /**
     * Created on the first "view all" click and reused afterwards; the empty state dismisses it
     * but keeps the instance.
     */
    private var joinDialog: UpcomingListDialogFragment? = null
    /**
     * Non-null only while the last setCallButtonEnabled call passed true.
     */
    private var voiceCommandObserver: VoiceCommandMeetingEventPresenter? = null

    override fun showEvents(model: IJoinNowViewModel, event: IJoinNowEvent?) {
        // The presenter can still push updates after the view is gone, and the requireView calls
        // below would then throw.
        if (!isAlive()) return //stop updating UI after fragment is detached

        // The open dialog and the voice observer receive every new model, including one with no
        // event.
        joinDialog?.setViewModel(model)
        voiceCommandObserver?.updateViewModel(model)
        if (event != null) {
            showUpcomingMeeting()
            upcomingMeetingViewController.bindEvent(event)
        } else {
            showEmptyState()
        }
    }

    /**
     * Besides swapping the card for the message, this clears and dismisses the list dialog and
     * stops voice commands. It tells the host context when that context implements
     * VoiceCommandView.
     */
    override fun showEmptyState() {
        val upcomingLayout = requireView().requireViewById<CardView>(R.id.upcomingMeetingLayout)
        upcomingLayout.visibility = View.GONE

        val viewEmptyState = requireView().requireViewById<TextView>(R.id.noUpcomingView)
        viewEmptyState.visibility = View.VISIBLE

        joinDialog?.setViewModel(null)
        joinDialog?.dismiss()
        voiceCommandObserver?.stop()
        (context as? VoiceCommandView)?.onVoiceCommandInactive()
    }

    fun showUpcomingMeeting() {
        val upcomingLayout = requireView().requireViewById<CardView>(R.id.upcomingMeetingLayout)
        upcomingLayout.visibility = View.VISIBLE

        val viewEmptyState = requireView().requireViewById<TextView>(R.id.noUpcomingView)
        viewEmptyState.visibility = View.GONE
    }

    /**
     * The themed wrapper applies UpcomingMeetingTileTheme to this layout only, leaving the
     * activity's theme unchanged.
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        LayoutInflater.from(ContextThemeWrapper(requireContext(), R.style.UpcomingMeetingTileTheme))
            .inflate(R.layout.fragment_upcoming_meeting_tile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built once per view with the view lifecycle; showEvents calls bindEvent on this
        // lateinit, so it must not reach that line before this assignment.
        upcomingMeetingViewController = UpcomingMeetingViewController(
                requireContext(),
                viewLifecycleOwner.lifecycle,
                requireView().requireViewById<View>(R.id.upcomingMeetingLayout),
                view.requireViewById<ViewStub>(R.id.stubMeetingInfoRcv),
                view.requireViewById<ViewStub>(R.id.stubMeetingInfo3rdParty),
                requireView().requireViewById<CardView>(R.id.upcomingMeetingLayout).requireViewById<ViewGroup>(R.id.joinLayout)
        ).apply {
            this.onJoinActionListener = this@UpcomingMeetingTileFragment
        }
        requireView().requireViewById<LinearLayout>(R.id.viewAllUpcomingLayout).setOnClickListener {
            if (joinDialog == null) {
                joinDialog = UpcomingListDialogFragment()
            }
            // Each click hands the dialog the presenter's latest model, even when the dialog
            // instance is reused.
            joinDialog?.setViewModel(presenter.getJoinNowViewModel())
            joinDialog?.show(childFragmentManager, "UPCOMING_DIALOG")
        }

        // Runs last, after the card controller and the click listener are in place.
        presenter.resetHeader()
    }

    override fun setHeaderText(brandName: String?) {
        requireView().requireViewById<TextView>(R.id.noUpcomingView).text =
            getString(R.string.no_upcoming_meetings, brandName)
    }

    override fun setCallButtonEnabled(enabled: Boolean) {
        // A true value replaces any previous observer with a new one tied to the fragment
        // lifecycle, not the view lifecycle; false drops it.
        voiceCommandObserver = if (enabled) VoiceCommandMeetingEventPresenter(lifecycle) else null
    }

    override fun onJoinNowAction(position: Int, action: IJoinNowEventAction) {
        val meetingCode = action.meetingCode
        val meetingPassword = action.meetingPassword
        val originalMeetingURL = action.originalMeetingURL
        // Code, password and original URL are passed unchanged from the action, and tracking
        // happens after the launch. For example, a 10-character code is tracked as length 10.
        ControllerMeetingActivity.start(requireActivity(), MeetingAction.Join(meetingCode, meetingPassword, originalMeetingURL))
        HomeButtonTracker.trackUpcomingJoin()
        HomeButtonTracker.trackJoinById(action.meetingCode.length)
    }

    override fun onThirdPartyMeetingJoin(position: Int, meetingInfo: ThirdPartyMeetingInfo) {
        // Hands the chosen third-party number to the phone activity's dial-in screen.
        ControllerPhoneActivity.showThirdPartyDialIn(requireActivity(), meetingInfo)
        HomeButtonTracker.trackDialIn(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the presenter recompute its header when the configuration changes without
        // recreating the fragment.
        presenter.updateVideoHeader()
    }

    override fun onResume() {
        super.onResume()
        presenter.loadData()
        dialInHelper.start()
    }

    override fun onPause() {
        // Teardown runs in the reverse order of onResume, before the superclass pause.
        dialInHelper.stop()
        presenter.stopUpdatingEvents()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    companion object {}
}
