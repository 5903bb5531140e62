/*
 * Shows the next upcoming meeting as a card on the host, or an empty-state text when there is
 * none. `onViewCreated` builds the presenter and the view controller and hides the tile parts the
 * room does not use. `onResume` loads data and starts the events updater, and `onPause` stops
 * both. The presenter calls back `showEvents` or `showEmptyState`, which switch between the card
 * and the empty text. A voice command presenter exists only while the tile is visible and is not
 * the secondary one.
 */
package com.ixlevan.rooms.host.upcoming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingEventsUpdater
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingPresenter
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingView
import com.ixlevan.rooms.common.meeting.upcoming2.UpcomingMeetingViewController
import com.ixlevan.rooms.common.voicecommand.VoiceCommandMeetingEventPresenter
import com.ixlevan.rooms.host.R

class UpcomingMeetingTileFragment : BaseFragment(), UpcomingView {

    /**
     * Created in `onViewCreated`; destroyed and set to null in `onDestroy`.
     */
    private var upcomingPresenter: UpcomingPresenter? = null
    /**
     * Non-null only while the primary tile is visible. It receives each view model and is stopped
     * when the empty state shows.
     */
    private var voiceCommandPresenter: VoiceCommandMeetingEventPresenter? = null
    /**
     * Created on first use and reused afterwards, bound to the presenter that existed at that
     * moment.
     */
    private var upcomingEventsUpdater: UpcomingEventsUpdater? = null
    /**
     * Assigned in `onViewCreated`; `showEvents` binds through it, so events must arrive after the
     * view exists.
     */
    private lateinit var upcomingMeetingViewController: UpcomingMeetingViewController

    /**
     * This tile shows no header, so the brand name is ignored.
     */
    override fun setHeaderText(brandName: String?) {
    }

    /**
     * `requireView` throws when the fragment has no view, so this must run while the view exists.
     */
    override fun showEmptyState() {
        val upcomingMeetingLayout = requireView().requireViewById<CardView>(R.id.upcomingMeetingLayout)
        upcomingMeetingLayout.visibility = View.GONE
        val upcomingEmptyText = requireView().requireViewById<TextView>(R.id.noUpcomingView)
        upcomingEmptyText.visibility = View.VISIBLE
        voiceCommandPresenter?.stop()
    }

    override fun showEvents(viewModel: IJoinNowViewModel, joinNowEvent: IJoinNowEvent?) {
        // Events that arrive while the fragment is not alive are dropped.
        if (!isAlive) {
            return
        }
        // The voice command presenter gets the view model even when there is no event to show.
        voiceCommandPresenter?.updateViewModel(viewModel)
        if (joinNowEvent != null) {
            showMeetingLayout()
            upcomingMeetingViewController.bindEvent(joinNowEvent)
        } else {
           showEmptyState()
        }
    }

    fun showMeetingLayout() {
        val upcomingMeetingLayout = requireView().requireViewById<CardView>(R.id.upcomingMeetingLayout)
        upcomingMeetingLayout.visibility = View.VISIBLE
        val upcomingEmptyText = requireView().requireViewById<TextView>(R.id.noUpcomingView)
        upcomingEmptyText.visibility = View.GONE
    }

    // The host tile has no call button; the voice command presenter follows visibility instead.
    override fun setCallButtonEnabled(enabled: Boolean) {}

    private fun fragmentName(): String = javaClass.simpleName

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_upcoming_meeting_tile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Constructing the host presenter also registers it for calling permission toggles, which
        // `onDestroy` undoes through `destroy`.
        upcomingPresenter = HostUpcomingMeetingPresenter(this)
        val ctx = requireContext()
        val upcomingMeetingLayout = view.requireViewById<CardView>(R.id.upcomingMeetingLayout)
        // The shared tile layout is the controller's: the room has no call mark, Join or View all.
        listOf(R.id.callRow, R.id.joinLayout, R.id.viewAllUpcomingLayout).forEach { view.requireViewById<View>(it).visibility = View.GONE }
        val stubMeetingInfoRcv = view.requireViewById<ViewStub>(R.id.stubMeetingInfoRcv)
        val stubMeetingInfo3rdParty = view.requireViewById<ViewStub>(R.id.stubMeetingInfo3rdParty)
        upcomingMeetingViewController =
            UpcomingMeetingViewController(
                ctx,
                upcomingMeetingLayout,
                stubMeetingInfoRcv,
                stubMeetingInfo3rdParty
            )
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        // The flag comes from `newInstance`; a fragment without arguments counts as primary.
        val isSecondary = arguments?.getBoolean(EXTRA_IS_SECONDARY, false) ?: false
        // A new voice command presenter is built each time the tile becomes visible, and the field
        // is set to null when the tile is hidden or secondary.
        voiceCommandPresenter = if (isVisibleToUser && !isSecondary) {
            VoiceCommandMeetingEventPresenter(lifecycle)
        } else {
            null
        }
    }

    private fun ensureEventsUpdater(): UpcomingEventsUpdater {
        return upcomingEventsUpdater ?: UpcomingEventsUpdater(requireContext(), upcomingPresenter).apply {
            upcomingEventsUpdater = this
        }
    }

    override fun onResume() {
        Logger2.log(TAG, "(UpcomingMeetingTileFragment.kt:91) onResume enter ${fragmentName()}")
        super.onResume()
        // Data is requested before the updater starts, so the first display does not wait for the
        // updater.
        upcomingPresenter?.loadData()
        ensureEventsUpdater().start()
    }

    override fun onPause() {
        // If no updater exists yet, this builds one just to stop it.
        ensureEventsUpdater().stop()
        upcomingPresenter?.stopUpdatingEvents()
        super.onPause()
        Logger2.log(TAG, "(UpcomingMeetingTileFragment.kt:101) onPause leave ${fragmentName()}")
    }

    override fun onDestroy() {
        // Unregisters the permission listener before the presenter reference is dropped.
        upcomingPresenter?.destroy()
        upcomingPresenter = null
        super.onDestroy()
        Logger2.log(TAG, "(UpcomingMeetingTileFragment.kt:108) onDestroy leave ${fragmentName()}")
    }

    companion object {
        private const val TAG = "UpcomingMeetingTileFragment"
        private const val EXTRA_IS_SECONDARY = "extra_is_secondary"

        /**
         * The secondary flag is stored in the arguments, so it survives re-creation of the
         * fragment and is read back in `onVisibilityChanged`.
         */
        fun newInstance(isSecondary: Boolean): UpcomingMeetingTileFragment {
            val args = Bundle().apply {
                putBoolean(EXTRA_IS_SECONDARY, isSecondary)
            }
            return UpcomingMeetingTileFragment().apply {
                arguments = args
            }
        }
    }
}
