/*
 * Shows the participant list of one meeting together with the moderator controls around it. User
 * actions go to one of two presenters, and their callbacks come back here to become button states,
 * banners and alert dialogs. The meeting id arrives in the arguments bundle and reaches both
 * presenters in onCreate. ParticipantListPresenter handles in-meeting actions and observes a
 * lifecycle-aware event source, while ParticipantInWRListPresenter handles admitting, denying and
 * moving people to the waiting room. A HidableAdapter wraps a row adapter and a section-header
 * adapter that receive the same view model. Each user action that reaches a presenter first passes
 * hasNetwork, and the mute-all and more-options popups set flags that later pick banner texts.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.AllowJoinAction
import com.selvedex.core.rcv.AllowSharingAction
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.ModeratorPrivilegeAction
import com.selvedex.core.rcv.MuteAction
import com.selvedex.core.rcv.ParticipantSectionType
import com.selvedex.core.rcv.VideoAction
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.widgets.recyclerview.HidableAdapter
import com.selvedex.widgets.recyclerview.header.HeadersDecoration as HeadersDecor
import com.selvedex.widgets.recyclerview.stickyheader.HeaderTouchListener as ItemClickTouchListener
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting.event.LifecycleAwareEventObservable
import com.ixlevan.rooms.common.meeting.event.MeetingEventObservable
import com.ixlevan.rooms.common.meeting.event.impl.WeakRcvEventObservable
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerManager
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerMessage
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerType
import com.ixlevan.rooms.controller.meeting.ui.banner.PubnubEventBanner
import com.ixlevan.rooms.controller.meeting.ui.participants.widget.ParticipantButtonView
import com.ixlevan.rooms.controller.widget.PopupDialog
import com.ixlevan.rooms.controller.widget.banner.EventBannerFragment

/**
 * The fragment implements the view, action-listener and event-listener interfaces itself, so the
 * presenters and the list adapter all call back into this single instance.
 */
class ParticipantListFragment : EventBannerFragment(), ProviderHolder, ParticipantActionListener, ParticipantEventListener, ParticipantListView, ParticipantMeetingEventListener {
    companion object {
        /**
         * Key shared by newInstance, which writes it, and handleArguments, which reads it.
         */
        private const val ARG_MEETING_ID = "meeting_id"

        /**
         * The meeting id travels in the arguments bundle, so it survives fragment recreation.
         * handleArguments reads it back under the same key.
         */
        fun newInstance(meetingId: String): ParticipantListFragment {
            val fragment = ParticipantListFragment()
            val args = Bundle()
            args.putString(ARG_MEETING_ID, meetingId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null unless the parent fragment implements ParticipantNoticeView; while null,
     * showError builds its title but shows nothing.
     */
    private var participantListView: ParticipantNoticeView? = null
    private lateinit var participantInMeetingListPresenter: ParticipantListPresenter
    private lateinit var participantInWRListPresenter: ParticipantInWRListPresenter
    private lateinit var fullAdapter: HidableAdapter
    private lateinit var headersDecor: HeadersDecor
    /**
     * Created lazily on first use, then reused by every mute-all popup that showMuteAllPopup
     * builds.
     */
    private val muteListener: MuteActionListener by lazy { MuteActionListener() }
    private val moreListener: MoreActionListener by lazy { MoreActionListener() }
    /**
     * The five bottom action buttons, filled in onViewCreated; until then updateSelection finds
     * null and changes nothing.
     */
    private var actionButtons: Array<View>? = null
    /**
     * Each showMuteAllPopup or showMorePopup call replaces the reference. The kept references let
     * dismissDialog and a role downgrade close whichever popups are open.
     */
    private var muteAllPopup: PopupDialog? = null
    private var morePopup: PopupDialog? = null
    /**
     * Built at construction with the fragment's own lifecycle; onCreate adds the in-meeting
     * presenter as its observer.
     */
    private val eventSource: MeetingEventObservable = LifecycleAwareEventObservable(WeakRcvEventObservable(), lifecycle)
    /**
     * Set through setAllowJoin. While true, updateMeetingRole and updateSelection return at once,
     * so button visibility stays as it was.
     */
    private var actionsDisabled: Boolean = false
    /**
     * Stays empty if the bundle is null or lacks the key.
     */
    private var meetingId: String = ""
    /**
     * False after "mute all and block", true after plain "mute all"; onMuteActionChanged reads it
     * to choose the MUTE banner text.
     */
    private var showMuteTitle: Boolean = true
    /**
     * Set by the two video-disable options in the more popup; onVideoActionChanged reads it to
     * choose the DISABLE banner text.
     */
    private var videoEnabled: Boolean = true
    /**
     * Last sharing state pushed by setLoading; showMorePopup seeds each new options view with it.
     */
    private var allowEveryoneSharing: Boolean = true

    override fun handleArguments(bundle: Bundle?) {
        if (bundle != null)
            // The elvis fallback keeps the current id when the key is missing, so a bundle without
            // the key leaves meetingId unchanged.
            meetingId = bundle.getString(ARG_MEETING_ID) ?: meetingId
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent that implements ParticipantNoticeView is kept; any other parent leaves
        // participantListView null.
        if(parentFragment is ParticipantNoticeView)
            participantListView = parentFragment as ParticipantNoticeView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both presenters receive meetingId as a String at this point. A later change to meetingId
        // does not reach them, so handleArguments (run in super.onCreate) must come first for the id to be
        // non-empty.
        participantInMeetingListPresenter = ParticipantListPresenter(this, this, meetingId)
        participantInWRListPresenter = ParticipantInWRListPresenter(meetingId, this)

        // The first argument supplies the participant rows and the second the section headers.
        // Later code casts getDataAdapter and getDelegate back to these two types.
        fullAdapter = HidableAdapter(ParticipantListAdapter(this, this), ParticipantSectionAdapter())
        // Only the in-meeting presenter is registered for meeting events; the waiting-room
        // presenter is driven only by the calls this fragment makes.
        eventSource.addObserver(participantInMeetingListPresenter);
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_participant_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Event banners are hosted inside rootView and managed through the child fragment manager.
        showBanner(BannerController(449), PubnubEventBanner(), requireView().requireViewById<ConstraintLayout>(R.id.rootView), childFragmentManager)

        requireView().requireViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).adapter = fullAdapter
        // The decoration draws headers from the same fullAdapter, so updateParticipantList has to
        // refresh it after each data change.
        headersDecor = HeadersDecor(fullAdapter)
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(headersDecor)
        // The touch listener asks headersDecor which header was tapped. The id it reports is then
        // used as a section index through id.toInt().
        val onItemClickTouchListener = ItemClickTouchListener(requireView().requireViewById(R.id.recyclerView), headersDecor)
        onItemClickTouchListener.setOnItemClickListener(object : ItemClickTouchListener.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, id: Long) {
                // A null result here, when the delegate is not a ParticipantSectionAdapter, makes
                // the tap do nothing.
                val delegate = (fullAdapter.getDelegate() as? ParticipantSectionAdapter)
                // Tapping the waiting room section header admits everyone waiting
                if (delegate != null && delegate.viewModel?.sectionType(id.toInt()) == ParticipantSectionType.IN_WAITING_ROOM && delegate.isShowSectionHeaders) {
                    admitAllFromWaitingRoom()
                }
            }
        })
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(onItemClickTouchListener)

        // updateSelection matches these buttons by view id, so their order in the array does not
        // matter.
        actionButtons = arrayOf(requireView().requireViewById(R.id.muteAllBtn), requireView().requireViewById<View>(R.id.unmuteAllBtn),
                requireView().requireViewById(R.id.moreBtn), requireView().requireViewById(R.id.showAllParticipantsBtn), requireView().requireViewById(R.id.lockMeetingBtn))
        requireView().requireViewById<View>(R.id.muteAllBtn).setOnClickListener { showMuteAllPopup() }
        // The unmute-all button calls muteAll, which sends setMeetingMuteAll(false).
        requireView().requireViewById<View>(R.id.unmuteAllBtn).setOnClickListener { muteAll() }
        requireView().requireViewById<View>(R.id.moreBtn).setOnClickListener{ showMorePopup() }
        // The show-all button calls unmuteAll, which toggles the show-all-participants state on
        // the presenter.
        requireView().requireViewById<View>(R.id.showAllParticipantsBtn).setOnClickListener { unmuteAll() }
        requireView().requireViewById<View>(R.id.lockMeetingBtn).setOnClickListener { lockMeeting() }

        // Initial state is requested only after the buttons exist, because callbacks such as
        // updateMeetingRole and onAllowJoinChanged reach them through requireView.
        participantInMeetingListPresenter.loadShowAllParticipants()
        participantInMeetingListPresenter.updateAllowJoinAction()
        participantInMeetingListPresenter.updateSharingAllowed()
        // Paired with unregisterEventListener in onDestroy.
        participantInMeetingListPresenter.registerEventListener()
    }

    override fun showError(withPrefix: Boolean, brName: String, activeCount: Int) {
        // The quantity string picks its plural form from activeCount and also formats that count
        // into the text.
        var title = resources.getQuantityString(R.plurals.participant_count, activeCount, activeCount)
        var typeStart = -1
        if (withPrefix) {
            title = resources.getString(R.string.participant_list_title_prefix, brName, title)
            // typeStart is the index just past the room name inside the formatted title. For
            // example, if the title begins with a six-character name, typeStart is 6. Without a
            // prefix it stays -1.
            typeStart = title.indexOf(brName) + brName.length
        }
        participantListView?.showMessage(title, typeStart)
    }

    override fun updateMeetingRole(userRole: ParticipantRole, locked: Boolean) {
        if (actionsDisabled) {
            return
        }
        // Every role other than PARTICIPANT gets the moderator controls.
        val isModerator = userRole != ParticipantRole.PARTICIPANT
        if (isModerator) {
            requireView().requireViewById<View>(R.id.muteAllBtn).visibility = View.VISIBLE
            requireView().requireViewById<View>(R.id.unmuteAllBtn).visibility = View.VISIBLE
            requireView().requireViewById<View>(R.id.showAllParticipantsBtn).visibility = View.VISIBLE
            requireView().requireViewById<View>(R.id.moreBtn).visibility = View.VISIBLE
        } else {
            requireView().requireViewById<View>(R.id.muteAllBtn).visibility = View.GONE
            requireView().requireViewById<View>(R.id.unmuteAllBtn).visibility = View.GONE
            // The show-all button stays visible for both moderators and participants.
            requireView().requireViewById<View>(R.id.showAllParticipantsBtn).visibility = View.VISIBLE
            requireView().requireViewById<View>(R.id.moreBtn).visibility = View.GONE

            // Open moderator popups are closed when the user loses moderator rights, so their
            // options cannot still be tapped.
            morePopup?.dismiss()
            muteAllPopup?.dismiss()
        }
        // The lock button appears only for a moderator while the meeting is unlocked.
        requireView().requireViewById<View>(R.id.lockMeetingBtn).visibility = if (isModerator && !locked) View.VISIBLE else View.GONE
    }

    override fun updateSelection(visible: Boolean, intArray: IntArray?) {
        if (actionsDisabled) {
            return
        }

        actionButtons?.let { buttons ->
            if (intArray == null) {
                // A null id array applies the visibility to all five buttons.
                buttons.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
            } else {
                buttons.forEach { button ->
                    if (intArray.contains(button.id)) {
                        // With an id array, only buttons whose ids are listed change; for example,
                        // [moreBtn] with visible=false hides moreBtn and leaves the other four as
                        // they were.
                        button.visibility = if (visible) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun setAllowJoin(disabled: Boolean) {
        // Only stores the flag; visibility is not changed until the next role or selection update,
        // and that update then returns early.
        actionsDisabled = disabled
    }

    override fun updateParticipantList(iParticipantListViewModel: IParticipantListViewModel?, selectable: Boolean,
                                       MuteBtnEnabled: Boolean, isInWaitingRoom: Boolean,
                                       isAdmitAllApplicable: Boolean, userRole: ParticipantRole) {
        (fullAdapter.getDataAdapter() as? ParticipantListAdapter)?.let {
            // The safe cast above means nothing is updated if the data adapter is not a
            // ParticipantListAdapter.
            it.viewModel = iParticipantListViewModel
            it.isSelectable = selectable
            it.isMuteAllEnabled = MuteBtnEnabled
            it.isInWaitingRoom = isInWaitingRoom
            it.role = userRole
            // The adapter's isHost flag is fed from isAdmitAllApplicable.
            it.isHost = isAdmitAllApplicable
            it.notifyDataSetChanged()
        }
        (fullAdapter.getDelegate() as? ParticipantSectionAdapter)?.let {
            // The header adapter needs the same view model, because the header tap handler asks it
            // for each section's type.
            it.viewModel = iParticipantListViewModel
        }
        // Header positions are recomputed from the new data so the sticky headers and tap mapping
        // stay correct.
        headersDecor.refresh()
    }

    override fun setListHidden(hidden: Boolean) {
        fullAdapter.setHidden(hidden)
    }

    override fun hideLoading2() {
        showAlert(R.string.alert_update_success, R.string.alert_update_success_message)
    }

    override fun setLoading(enableAllowEveryoneSharing: Boolean) {
        // Returns early when nothing changed, so the open popup is only touched on a real change.
        if (allowEveryoneSharing == enableAllowEveryoneSharing) return

        morePopup?.let {
            // Only a popup that is currently showing is updated live; a closed one picks up the
            // value when showMorePopup builds the next one.
            if (it.isShowing) {
                (it.contentView as? ParticipantMoreOptionsView)?.let { moreOptionsView ->
                    moreOptionsView.setAllowEveryoneSharing(enableAllowEveryoneSharing)
                }
            }
        }
        allowEveryoneSharing = enableAllowEveryoneSharing
    }

    override fun onParticipantClicked(participant: IParticipant) {
        if (hasNetwork()) {
            // A row tap sends a video toggle for that participant.
            participantInMeetingListPresenter.toggleParticipantVideo(participant)
        }
    }

    override fun onHangUpParticipant(participant: IParticipant) {
        if (hasNetwork()) {
            // Sends an audio toggle for that participant.
            participantInMeetingListPresenter.toggleParticipantAudio(participant)
        }
    }

    override fun onMakeModerator(participant: IParticipant) {
        if (hasNetwork()) {
            // Tracking and logging happen before the presenter call, and only when the network
            // check passes.
            ParticipantScreenTracker.trackStopShare()
            LogInsightActions.logStopShare()

            // This callback stops that participant's screen sharing.
            participantInMeetingListPresenter.stopParticipantScreenSharing(participant)
        }
    }

    override fun onRevokeModerator(participant: IParticipant) {
        if (hasNetwork()) {
            ParticipantScreenTracker.trackHangupParticipant()
            LogInsightActions.logHangupParticipant()

            // This callback hangs up the participant.
            participantInMeetingListPresenter.hangupParticipant(participant)
        }
    }

    override fun onParticipantMuteChanged(participant: IParticipant, isGrant: Boolean) {
        if (hasNetwork()) {
            ParticipantScreenTracker.trackModeratorChange(isGrant)
            LogInsightActions.logModeratorChange(isGrant)

            // isGrant is passed through unchanged: true grants moderator privilege, false revokes
            // it.
            participantInMeetingListPresenter.setParticipantModeratorPrivilege(participant, isGrant)
        }
    }

    override fun onAdmitParticipant(participant: IParticipant) {
        if (hasNetwork()) {
            ParticipantScreenTracker.trackMoveToWaitingRoom()
            LogInsightActions.logMoveToWaitingRoom()

            // This callback moves the participant back to the waiting room.
            participantInWRListPresenter.moveToWaitingRoom2(participant)
        }
    }

    override fun onParticipantJoined(participant: IParticipant) {
        if (hasNetwork()) {
            ParticipantScreenTracker.trackAdmitParticipant(false)
            LogInsightActions.logAdmitWaitingMode(false)

            // Admits only this one participant; admitAllFromWaitingRoom handles the whole room.
            participantInWRListPresenter.admit(participant)
        }
    }

    override fun onParticipantLeft(participant: IParticipant) {
        // Asks for confirmation first; the network is checked only after the user confirms, and
        // the dialog follows the fragment lifecycle.
        LifecycleAlertDialog.Builder(requireContext())
                .setTitle(R.string.participant_admit_all_title)
                .setMessage(R.string.participant_admit_all_message)
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.participant_deny_action) { _, _ ->
                    if (hasNetwork()) {
                        ParticipantScreenTracker.trackDeny()
                        LogInsightActions.logDenyWaiting()

                        participantInWRListPresenter.deny(participant)
                    }
                }
                .setLifecycleOwner(lifecycle)
                .show()
    }

    /**
     * Returning false also shows a network error dialog, so calling this always has that visible
     * side effect when offline.
     */
    private fun hasNetwork() = if (NetworkUtil.hasNetwork(requireContext())) true else {
        AlertDialogs.showNetworkError(requireContext(), null, lifecycle)
        false
    }

    /**
     * Fixed category and screen names are attached to tracking events from this screen.
     */
    override fun getProvider(): TrackingEvent =
        TrackingEvent("Participant", "RCV_RoomsController_participantList")

    /**
     * Reached from a tap on the waiting-room section header.
     */
    fun admitAllFromWaitingRoom() {
        if (hasNetwork()) {
            ParticipantScreenTracker.trackAdmitAll()
            LogInsightActions.logAdmitAll()

            participantInWRListPresenter.admitAll()
        }
    }

    override fun onMuteActionChanged(action: MuteAction, showBanner: Boolean) {
        // When showBanner is true, a modal alert is shown and actions other than MUTE and UNMUTE
        // show nothing; when false, a transient banner is shown instead.
        if (showBanner) {
            when (action) {
                MuteAction.MUTE -> {
                    showAlert(R.string.mute_action_mute_all, R.string.mute_action_done)
                }
                MuteAction.UNMUTE -> {
                    showAlert(R.string.mute_action_unmute_all, R.string.mute_action_done)
                }
                else -> {
                }
            }
        } else {
            BannerManager.showBanner(when (action) {
                MuteAction.MUTE -> {
                    // The MUTE text depends on showMuteTitle, which the last mute-all option set:
                    // plain mute gives the muted text, mute-and-block gives the block-mode text.
                    BannerMessage(if (showMuteTitle) R.string.mute_action_toast_muted else R.string.mute_action_toast_muted_in_block_mode, BannerType.NORMAL, true, 5000L)
                }
                MuteAction.UNMUTE -> {
                    BannerMessage(R.string.mute_action_toast_unmuted, BannerType.NORMAL, true, 5000L)
                }
            })
        }
    }

    override fun onAllowJoinChanged(action: AllowJoinAction?, isSilent: Boolean, isLock: Boolean) {
        // A non-silent call first sets the lock button: ENABLE shows unlock, and anything else,
        // null included, shows lock.
        if (!isSilent) {
            val title: Int
            val imageId: Int
            when (action) {
                AllowJoinAction.ENABLE -> {
                    title = R.string.meeting_unlock
                    imageId = R.drawable.ic_meeting_controller_unlock
                }
                else -> {
                    title = R.string.meeting_lock
                    imageId = R.drawable.ic_icon_lock
                }
            }
            requireView().requireViewById<ParticipantButtonView>(R.id.lockMeetingBtn).setTitle(title)
            requireView().requireViewById<ParticipantButtonView>(R.id.lockMeetingBtn).setIcon(imageId)
        }

        // A lock change stops after updating the button, with no banner or alert.
        if (isLock) {
            return
        }

        if (!isSilent) {
            // For example, DISABLE with isSilent=false and isLock=false sets the lock title and
            // icon, then shows the disabled banner. A null action takes the else branch here and
            // shows the enabled banner.
            BannerManager.showBanner(when (action) {
                AllowJoinAction.DISABLE -> BannerMessage(R.string.allow_join_toast_disabled, BannerType.NORMAL, true, 5000L)
                else -> BannerMessage(R.string.allow_join_toast_enabled, BannerType.NORMAL, true, 5000L)
            })
        } else {
            // A silent call leaves the button untouched and shows a failure alert chosen by the
            // action: ENABLE gets the enable-failed texts, and anything else gets the
            // disable-failed texts.
            val title: Int
            val message: Int
            when (action) {
                AllowJoinAction.ENABLE -> {
                    title = R.string.allow_join_failed_title_enable
                    message = R.string.allow_join_failed_message_enable
                }
                else -> {
                    title = R.string.allow_join_failed_title_disable
                    message = R.string.allow_join_failed_message_disable
                }
            }
            showAlert(title, message)
        }
    }

    override fun onMeetingEnded() {
        showAlert(R.string.meeting_error_ended_title, R.string.meeting_error_ended)
    }

    override fun onModeratorPrivilegeChanged(action: ModeratorPrivilegeAction?) {
        // A null action takes the revoke texts.
        when (action) {
            ModeratorPrivilegeAction.GRANT -> showAlert(R.string.moderator_action_failed_title_grant, R.string.moderator_action_successful_message_grant)
            else -> showAlert(R.string.moderator_action_failed_title_revoke, R.string.moderator_action_successful_message_revoke)
        }
    }

    override fun onWaitingRoomEntered() {
        showAlert(R.string.moderator_action_failed_title_move_all_to_waiting_room, R.string.moderator_action_successful_message_move_all_to_waiting_room)
    }

    override fun onMeetingStarted() {
        BannerManager.showBanner(BannerMessage(R.string.meeting_reconnect_done, BannerType.NORMAL, true, 5000L))
    }

    override fun onMeetingReconnected() {
        BannerManager.showBanner(BannerMessage(R.string.meeting_reconnect_connected, BannerType.NORMAL, true, 5000L))
    }

    override fun onLockStateChanged(locked: Boolean) {
        // Locked shows the show-all title and icon, unlocked shows the unlock-all ones; this
        // callback and onAllowJoinChanged update different buttons.
        if (locked) {
            requireView().requireViewById<ParticipantButtonView>(R.id.showAllParticipantsBtn).setTitle(R.string.show_all_participants)
            requireView().requireViewById<ParticipantButtonView>(R.id.showAllParticipantsBtn).setIcon(R.drawable.ic_meeting_controller_show_participants)
        } else {
            requireView().requireViewById<ParticipantButtonView>(R.id.showAllParticipantsBtn).setTitle(R.string.unlock_all_participants)
            requireView().requireViewById<ParticipantButtonView>(R.id.showAllParticipantsBtn).setIcon(R.drawable.ic_meeting_controller_unlock_something)
        }
    }

    override fun onMeetingError(meetingErrorType: MeetingErrorType) {
        // STATUS_OK is ignored; every other error type shows the same generic failure alert.
        if (meetingErrorType != MeetingErrorType.STATUS_OK) {
            showAlert(R.string.mute_action_failed_title, R.string.mute_action_failed_message)
        }
    }

    override fun onSharingActionFailed(action: AllowSharingAction, error: IMeetingError) {
        // A successful result shows a banner: a success banner for ENABLE and a warning banner
        // otherwise. Any error shows the generic failure alert.
        if (error.type() == MeetingErrorType.STATUS_OK) {
            val message: Int
            val bannerType: BannerType
            if (action == AllowSharingAction.ENABLE) {
                message = R.string.alert_change_role_success
                bannerType = BannerType.SUCCESS
            } else {
                message = R.string.moderator_disabled_allow_sharing_message
                bannerType = BannerType.WARNING
            }
            BannerManager.showBanner(BannerMessage(message, bannerType, true))
        } else {
            showAlert(R.string.mute_action_failed_title, R.string.mute_action_failed_message)
        }
    }

    override fun onVideoActionChanged(action: VideoAction?, showBanner: Boolean) {
        // Same split as onMuteActionChanged: a modal alert when showBanner is true, a transient
        // banner otherwise.
        if (showBanner) {
            val message = when (action) {
                VideoAction.DISABLE -> R.string.disable_video
                else -> R.string.enable_video
            }
            showAlert(message, R.string.mute_action_done)
        } else {
            BannerManager.showBanner(when (action) {
                // The DISABLE text depends on videoEnabled, set by the last disable option chosen
                // in the more popup.
                VideoAction.DISABLE -> BannerMessage(if (videoEnabled) R.string.enable_video_disabled_toast else R.string.enable_video_disabled_toast_in_block_mode, BannerType.NORMAL, true, 5000L)
                else -> BannerMessage(R.string.enable_video_enabled_toast, BannerType.NORMAL, true, 5000L)
            })
        }
    }

    override fun showContent2() {
        showAlert(R.string.error_file_viewer_pdf_file, R.string.error_file_viewer_pdf_file_msg)
    }

    override fun onRefreshRequested() {
        showAlert(R.string.error_check_updates_title, R.string.error_check_updates_message)
    }

    override fun showEmptyState() {
        showAlert(R.string.dialog_restore_application_data_failed_title, R.string.dialog_restore_application_data_failed_message)
    }

    override fun dismissDialog() {
        // Popups never opened are null and are skipped.
        morePopup?.dismiss()
        muteAllPopup?.dismiss()
    }

    /**
     * Opens an alert dialog bound to the fragment lifecycle.
     * It needs an attached activity.
     */
    private fun showAlert(title: Int, message: Int) {
        AlertDialogs.show(requireActivity(), title, message, lifecycle)
    }

    /**
     * Returns the fragment root view's bounds in screen coordinates, and an all-zero Rect when
     * there is no view. For example, a 800x600 root at screen (0,100) gives (0,100,800,700).
     */
    private fun getAnchorRect(): Rect {
        val rect = Rect()
        if (view != null) {
            val location = IntArray(2)
            // getLocationOnScreen fills location with x at index 0 and y at index 1.
            view!!.getLocationOnScreen(location)
            val startX: Int = location[0]
            val startY: Int = location[1]
            rect.set(startX, startY, startX + view!!.width, startY + view!!.height)
        }
        return rect
    }

    private fun showMuteAllPopup() {
        // A fresh view and popup are built on every tap. The old reference is replaced here, not
        // dismissed.
        val muteAllView = MuteAllView(requireContext())
        muteAllView.setOnMuteButtonClickListener(muteListener)
        // The popup is kept within the fragment's screen bounds, anchored above the mute-all
        // button with a small vertical offset, closes on outside touch, and follows the fragment
        // lifecycle.
        muteAllPopup = PopupDialog(requireContext())
                .setContent(muteAllView)
                .setWindowBounds(getAnchorRect())
                .anchorTo(requireView().requireViewById(R.id.muteAllBtn),
                        Gravity.TOP,
                        Point(0, resources.getDimensionPixelOffset(R.dimen.spacing_micro_minus)))
                .setHorizontalMargin(resources.getDimension(R.dimen.spacing_x_small))
                .setVerticalMargin(resources.getDimension(R.dimen.spacing_mini))
                .setCancelable(true)
                .bindLifecycle(lifecycle)

        muteAllPopup?.show()
    }

    private fun showMorePopup() {
        val moreOptionsView = ParticipantMoreOptionsView(requireContext())
        moreOptionsView.setOnMoreItemClickListener(moreListener)
        // Seeding from allowEveryoneSharing makes a reopened popup show the latest value
        // setLoading received.
        moreOptionsView.setAllowEveryoneSharing(allowEveryoneSharing)
        morePopup = PopupDialog(requireContext())
                .setContent(moreOptionsView)
                .setWindowBounds(getAnchorRect())
                .anchorTo(requireView().requireViewById(R.id.moreBtn),
                        Gravity.TOP,
                        Point(0, resources.getDimensionPixelOffset(R.dimen.spacing_micro_minus)))
                .setHorizontalMargin(resources.getDimension(R.dimen.participant_list_controller_options_margin32))
                .setVerticalMargin(resources.getDimension(R.dimen.spacing_mini))
                .setCancelable(true)
                .bindLifecycle(lifecycle)

        morePopup?.show()
    }

    private fun muteAll() {
        if (hasNetwork()) {
            // Requests setMeetingMuteAll(false) and then records the unmute-all event; nothing is
            // sent or recorded when offline.
            participantInMeetingListPresenter.setMeetingMuteAll(false)

            ParticipantScreenTracker.trackUnmuteAll()
            LogInsightActions.logUnmuteAll()
        }
    }

    private fun unmuteAll() {
        if (hasNetwork()) {
            // The outcome comes back through onLockStateChanged.
            participantInMeetingListPresenter.toggleShowAllParticipants()
        }
    }

    private fun lockMeeting() {
        if (hasNetwork()) {
            // The outcome comes back through onAllowJoinChanged, which also relabels this button.
            participantInMeetingListPresenter.toggleMeetingAllowJoin()
        }
    }

    /**
     * An inner class, so it can set showMuteTitle and reach the presenter and popup of this
     * fragment.
     */
    inner class MuteActionListener : MuteAllView.MuteAllListener {
        override fun onMuteAllAndBlockClicked() {
            if (hasNetwork()) {
                // Set before the request so the later MUTE banner uses the block-mode text.
                showMuteTitle = false
                participantInMeetingListPresenter.setMeetingMuteAll(true, true)

                ParticipantScreenTracker.trackMuteAllBlockUnmuting()
                LogInsightActions.logMuteAllBlockUnmute()
            }
        }

        override fun onMuteAllClicked() {
            if (hasNetwork()) {
                showMuteTitle = true
                participantInMeetingListPresenter.setMeetingMuteAll(true)

                ParticipantScreenTracker.trackMuteAllAllowUnmuting()
                LogInsightActions.logMuteAllAllowUnmute()
            }
        }

        override fun onDismissed() {
            muteAllPopup?.dismiss()
        }
    }

    inner class MoreActionListener : ParticipantMoreOptionsView.OnMoreItemClickListener {
        override fun onMakeHostClicked() {
            if (hasNetwork()) {
                // Enables sharing for the meeting; onMakeModeratorClicked sends the opposite.
                participantInMeetingListPresenter.setMeetingAllowSharing(true)

                ParticipantScreenTracker.trackShareControl(true, true)
                LogInsightActions.logShareControl(true)
            }
        }

        override fun onMakeModeratorClicked() {
            if (hasNetwork()) {
                participantInMeetingListPresenter.setMeetingAllowSharing(false)

                ParticipantScreenTracker.trackShareControl(false, true)
                LogInsightActions.logShareControl(false)
            }
        }

        override fun onAllowEveryoneSharingClicked() {
            if (hasNetwork()) {
                // Enables video for all and leaves videoEnabled unchanged, since only the DISABLE
                // banner reads it.
                participantInMeetingListPresenter.setMeetingMuteVideoAll(false, true)

                ParticipantScreenTracker.trackEnableVideoForAll()
                LogInsightActions.logEnableVideoAll()
            }
        }

        override fun onNotAllowEveryoneSharingClicked() {
            if (hasNetwork()) {
                // Selects the non-block DISABLE banner text before asking the presenter to disable
                // video for everyone.
                videoEnabled = true
                participantInMeetingListPresenter.setMeetingMuteVideoAll(true, true)

                ParticipantScreenTracker.trackDisableVideoAllowEnable()
                LogInsightActions.logDisableVideoAllow()
            }
        }

        override fun onBlockOpenClicked() {
            if (hasNetwork()) {
                // Selects the block-mode DISABLE banner text, sent together with the second
                // argument set to false.
                videoEnabled = false
                participantInMeetingListPresenter.setMeetingMuteVideoAll(true, false)

                ParticipantScreenTracker.trackDisableVideoAndBlock()
                LogInsightActions.logDisableVideoBlock()
            }
        }

        override fun onDismissed() {
            morePopup?.dismiss()
        }
    }

    override fun onDestroy() {
        // Unregisters the listener that onViewCreated registered, before the base class tears
        // down.
        participantInMeetingListPresenter.unregisterEventListener()
        super.onDestroy()
    }
}
