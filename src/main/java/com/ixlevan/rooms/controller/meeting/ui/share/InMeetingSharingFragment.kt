/*
 * Shows the in-meeting sharing panel: a header with a close button and a title, over a slot that
 * holds a child SharingInstructionFragment for the meeting id, proximity-share info and pair code.
 * When the view is created, PairCodePresenter gathers those settings and calls back into
 * showSharingInfo, which puts in the instruction fragment, and then showPairCode or showError.
 * InstructionStateSyncPresenter is kept in controller mode for the life of the view. It is given
 * the current tab page, first from onSharingInfoShown and later from local broadcasts received
 * while the fragment is started.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.core.rcv.EShareScreenTabPage
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.meetingid.SharingInstructionFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.home.share.InstructionStateSyncPresenter
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerType

class InMeetingSharingFragment : BaseShareFragment(), ProviderHolder, ShareInfoView {
    /**
     * Both presenters hold this fragment as their view and are built with the fragment, before any
     * view exists.
     */
    private val pairCodePresenter = PairCodePresenter(this)
    private val shareController = InstructionStateSyncPresenter(this)
    private val tabPageReceiver = TabPageReceiver()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requireViewById<TextView>(R.id.header_close)
            .apply {
                setText(R.string.close)
                setOnClickListener { dismiss() }
            }

        view.requireViewById<TextView>(R.id.header_title)
            .setText(R.string.in_meeting_share_title)

        // refreshPairCode calls showSharingInfo directly, which commits into a child container, so
        // it can only run once this fragment's view exists.
        pairCodePresenter.refreshPairCode()
        shareController.enableControllerMode()
        // This is built after refreshPairCode, so the instruction fragment it receives is the one
        // just committed, or null when showSharingInfo dismissed the panel.
        bannerViewController = ShareBannerViewImpl(requireContext(), lifecycle, getPairCodeController())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpSharing()
    }

    /**
     * Meeting event banners show over the panel, as on the other meeting screens.
     */
    private fun setUpSharing() {
        showBanner(BannerController(387), BannerFragment(), requireView() as ViewGroup, childFragmentManager)
    }

    /**
     * The instruction's tab listener reports only later tab changes, so the page shown first is
     * reported here: the pairing page when proximity share is available, else the browser page.
     */
    private fun onSharingInfoShown() {
        val instruction = getPairCodeController() ?: return
        shareController.setTabPage(
            if (instruction.isProximityShareAvailable()) EShareScreenTabPage.SSTP_DESKTOP_APP
            else EShareScreenTabPage.SSTP_BROWSER_APP
        )
    }

    override fun showSharingInfo(
        meetingId: String?,
        isProximityEnable: Boolean,
        showPairCode: Boolean,
    ) {
        // A null, empty or blank id closes the panel instead of showing instructions. Later
        // showPairCode calls then find no instruction fragment and do nothing.
        if (meetingId.isNullOrBlank()) {
            Logger2.d(TAG, "showSharingInfo " + "meeting id is invalid")
            dismiss()
            return
        }
        val pairCodeFragment = SharingInstructionFragment.newInstance(
            R.style.InMeetingSharingInstruction,
            true,
            isProximityEnable,
            showPairCode
        )
        // commitNow makes the child findable at once, so setMeetingId and the presenter's
        // following showPairCode call reach it within the same call.
        childFragmentManager.beginTransaction()
            .replace(R.id.sharing_instruction_container, pairCodeFragment)
            .commitNow()
        pairCodeFragment.setMeetingId(meetingId)

        // The observer is tied to the child, so it stops when the child is destroyed. The post
        // puts off the first tab report until the child's new view is in place, and a null view
        // skips it.
        pairCodeFragment.viewLifecycleOwnerLiveData.observe(pairCodeFragment) {
            pairCodeFragment.view?.post {
                onSharingInfoShown()
            }
        }
    }

    override fun showPairCode(pairCode: String) {
        getPairCodeController()?.setPairCode(pairCode)
    }

    override fun showError() {
        // The not-applicable text stands in for the code, and an error banner follows.
        val pairCode = getString(R.string.not_applicable)
        showPairCode(pairCode)
        bannerViewController.showBanner(
            messageRes = R.string.pair_code_load_failed,
            type = BannerType.ERROR
        )
    }

    /**
     * Assigned in onViewCreated, so it can only be used once the view exists.
     */
    private lateinit var bannerViewController: ShareBannerViewImpl

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Meeting", "RCV_RoomsController_shareGuide")
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered only between onStart and onStop, so tab changes made while
        // stopped are not forwarded.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(tabPageReceiver, IntentFilter("action.TAB_PAGE_CHANGED"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(tabPageReceiver)
        super.onStop()
    }

    override fun onDestroyView() {
        // Leaves controller mode before the view goes away, matching enableControllerMode in
        // onViewCreated.
        shareController.disableControllerMode()
        super.onDestroyView()
    }

    /**
     * Returns null until showSharingInfo has committed the child, or when the slot holds a
     * fragment of another type.
     */
    private fun getPairCodeController(): SharingInstructionFragment? {
        return childFragmentManager.findFragmentById(R.id.sharing_instruction_container) as? SharingInstructionFragment
    }

    private inner class TabPageReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts without the extra, or with a value of another type, are ignored.
            val tabPageType = intent?.getSerializableExtra("extra.CURRENT_TAB_PAGE") as? EShareScreenTabPage
                ?: return
            shareController.setTabPage(tabPageType)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_in_meeting_sharing
    }

    companion object {
        private const val TAG = "InMeetingSharingFragment"
    }
}
