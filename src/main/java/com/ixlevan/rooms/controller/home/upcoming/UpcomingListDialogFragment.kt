/*
 * Shows the upcoming-meetings list as a dialog and turns a row's join action into either a meeting
 * launch or a third-party dial-in. A join view model passed to setViewModel is stored and
 * forwarded to a list adapter. This fragment is also the adapter's join listener. The adapter
 * exists only after the view is created, so the model is pushed to it again at that point. While
 * resumed, the dialog holds a connection presenter that can close it through closeScreen, and that
 * presenter is released on pause, dismiss and destroy.
 */
package com.ixlevan.rooms.controller.home.upcoming

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.IJoinNowEventAction
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.connection.ConnectionErrorShowHomePresenter
import com.ixlevan.rooms.controller.connection.ShowHomeView
import com.ixlevan.rooms.controller.home.HomeButtonTracker
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.phone.ControllerPhoneActivity

class UpcomingListDialogFragment : ConfigurableDialogFragment(), ShowHomeView,
    UpcomingMeetingViewController.OnJoinActionListener {
    /**
     * Created in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var adapter: UpcomingListAdapter
    /**
     * Kept so that the model can still reach the adapter in onViewCreated when setViewModel ran
     * before the view was built.
     */
    private var joinNowViewModel: IJoinNowViewModel? = null

    private var connectionPresenter: ConnectionErrorShowHomePresenter? = null

    /**
     * May be called before or after the view is built: the adapter is updated only while the
     * fragment is added, and the stored field covers the later case.
     */
    fun setViewModel(viewModel: IJoinNowViewModel?) {
        updateAdapterModel(viewModel)
        this.joinNowViewModel = viewModel
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_upcoming_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(getString(R.string.upcoming_list_title))
        setMessageText(getString(R.string.panel_device_will_power_off))
        adapter =
            UpcomingListAdapter(
                this,
                this
            )
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@UpcomingListDialogFragment.adapter
        }
        // Replays any model that was set before the view existed.
        adapter.updateJoinNowViewModel(joinNowViewModel)
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug(TAG, Logger2.logContent("Enter"))
        // A new presenter is made on every resume and released on every pause, so one is alive
        // only while the dialog is in the foreground.
        connectionPresenter = ConnectionErrorShowHomePresenter(this)
    }

    override fun onPause() {
        Logger2.debug(TAG, Logger2.logContent("Enter"))
        connectionPresenter?.release()
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        Logger2.debug(TAG, Logger2.logContent("enter"))
        // Released here as well as in onPause and onDestroy, so release can run more than once on
        // the same presenter.
        connectionPresenter?.release()
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        Logger2.debug(TAG, Logger2.logContent("enter"))
        connectionPresenter?.release()
        super.onDestroy()
    }

    private fun updateAdapterModel(model: IJoinNowViewModel?) {
        if (isAdded) {
            adapter.updateJoinNowViewModel(model)
        }
    }

    /**
     * Launches the meeting screen with the code, password and original URL from the action.
     * Analytics receive the row position and only the code's length, so a 10-digit code is tracked
     * as 10.
     */
    override fun onJoinNowAction(position: Int, action: IJoinNowEventAction) {
        val log = "onJoinClicked at: $position, code:${action.meetingCode}"
        Logger2.info(TAG, Logger2.logContent(log))

        val meetingCode = action.meetingCode
        ControllerMeetingActivity.start(
            requireActivity(), MeetingAction.Join(
                meetingCode, action.meetingPassword, action.originalMeetingURL
            )
        )
        HomeButtonTracker.trackUpcomingListJoin(position)
        HomeButtonTracker.trackJoinById(action.meetingCode.length)
    }

    /**
     * Hands the third-party meeting to the phone screen for dialing in, instead of joining through
     * the meeting screen.
     */
    override fun onThirdPartyMeetingJoin(position: Int, meetingInfo: ThirdPartyMeetingInfo) {
        val log = "position :$position, number:${meetingInfo.dialInNumber}"
        Logger2.info(TAG, Logger2.logContent(log))
        ControllerPhoneActivity.showThirdPartyDialIn(requireActivity(), meetingInfo)
        HomeButtonTracker.trackDialIn(true)
    }

    override fun onPositiveClick() {
        dismiss()
    }

    /**
     * Called through ShowHomeView by the connection presenter; it only dismisses this dialog.
     */
    override fun closeScreen() {
        dismiss()
    }

    companion object {
        private const val TAG = "UpcomingListDialogFragment"
    }
}
