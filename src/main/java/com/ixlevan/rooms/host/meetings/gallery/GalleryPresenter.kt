/*
 * Drives the host gallery screen by following the meeting status and feeding participant lists to
 * a GalleryView. attach caps the page size, subscribes to meeting state and handles the current
 * state at once. While joining it shows a local camera preview. Once ongoing it creates the
 * active-meeting controller, then wires either the video-only or the all-participants speaker list
 * to SpeakerListListener, as the layout config dictates. List updates are cut to pageSize and sent
 * to the view only when they differ from the last list shown. detach destroys the controllers and
 * unsubscribes.
 */
package com.ixlevan.rooms.host.meetings.gallery

import android.Manifest
import android.content.Context
import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IRoomSpeakerListDelegate
import com.selvedex.core.rcv.IRoomsHostGallerySpeakerListUiController
import com.selvedex.core.rcv.IRoomsHostGalleryVideoSpeakerListUiController
import com.selvedex.core.rcv.ISpeakerListViewModel
import com.selvedex.core.rcv.ISpeakingIndicatorDelegate
import com.selvedex.core.rcv.ISpeakingIndicatorUiController
import com.selvedex.pal.rcv.RoomsSettingProvider
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.meeting.device.DevicePerformance
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices

class GalleryPresenter(private val view: GalleryView) {
    companion object {
        private const val TAG = "GalleryPresenter"
    }

    /**
     * Updated by onPageIndexChanged, and reapplied whenever the presenter switches between the two
     * speaker lists, so the page is kept.
     */
    private var pageIndex = 0
    private var activeMeetingController: IActiveMeetingUiController? = null
    private var videoSpeakerListController: IRoomsHostGalleryVideoSpeakerListUiController? = null
    private var speakingIndicatorController: ISpeakingIndicatorUiController? = null
    private var speakerListController: IRoomsHostGallerySpeakerListUiController? = null
    /**
     * May be null, in which case startLocalCameraPreview shows nothing.
     */
    private val localParticipant = HostServices.inMeetingService.meetingModel
    private val meetingStateManager = HostServices.meetingService

    /**
     * Only a starting value: attach overwrites it from settings.
     */
    private var pageSize = 4 * 4
    private val layoutConfigListener = LayoutConfigListener()
    /**
     * Built at construction, so its viewModel can be read as soon as controllers are set up.
     */
    private val layoutConfigController =
        RoomsUiControllers.createMeetingLayoutConfigUiController(layoutConfigListener, view)
    private val meetingStateListener = MeetingStateListener()
    private val speakerListListener = SpeakerListListener()
    private val speakingIndicatorListener = SpeakingIndicatorListener()
    /**
     * The last list sent to the view. An empty list forces the next non-empty update to be shown.
     */
    private var speakers: List<IParticipant> = emptyList()

    fun attach(context: Context) {
        val polarity = DevicePerformance.getColumnCount(context)
        val settingProvider = RoomsSettingProvider(context)
        pageSize = settingProvider.getGalleryMaxSpeakersNum()

        val info = "Max participant: default-$polarity, settings-${settingProvider.getGalleryMaxSpeakersNum()}"
        Logger2.info(TAG, "(GalleryPresenter.kt:56) init $info")

        // Caps the saved setting at the device value. For example, a setting of 25 with polarity
        // 16 gives pageSize 16, and 16 is written back to settings.
        if (pageSize > polarity) {
            pageSize = polarity
            settingProvider.setGalleryMaxSpeakersNum(polarity)
        }

        meetingStateManager.addListener(meetingStateListener)
        // Handles the state already reached, which the listener would not report since it only
        // sees later changes.
        handleMeetingState(meetingStateManager.meetingState)
    }

    private fun handleMeetingState(state: MeetingState) {
        // Statuses other than JOINING and ONGOING are ignored.
        when {
            state.status == MeetingStatus.JOINING -> startLocalCameraPreview()
            state.status == MeetingStatus.ONGOING -> {
                // The cast assumes every ONGOING state is a MeetingState.Ongoing; anything else
                // throws ClassCastException.
                val ongoingState = state as MeetingState.Ongoing
                bindMeetingController(ongoingState.message.meetingId)
            }
        }
    }

    private fun startLocalCameraPreview() {
        val context = BaseApplication.getAppContext()
        // Without camera permission nothing is previewed or shown.
        if (!PermissionChecker.hasPermission(context, Manifest.permission.CAMERA)) {
            Logger2.warn(TAG, "(GalleryPresenter.kt:88) startLocalCameraPreview Don't have camera permission, can't start video")
            return
        }

        localParticipant?.let {
            Logger2.info(TAG, "(GalleryPresenter.kt:93) startLocalCameraPreview Render local video")
            it.startPreview()
            view.showSpeaker(it)
            // Cleared so the first real speaker list replaces the local preview even if it matches
            // the previous one.
            speakers = emptyList()
        }
    }

    /**
     * Returns false when no controller can be created for the id, leaving every list controller
     * unset.
     */
    private fun bindMeetingController(id: String): Boolean {
        val activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(id)

        activeMeetingUiController?.let {
            it.setUiMode(1)
            it.enableReceiveActiveSpeakerVideo(false)
            this.activeMeetingController = it
            // Must follow the assignment above, because setupControllers reads
            // activeMeetingController.
            setupControllers()
            return true
        }

        return false
    }

    private fun setupControllers() {
        videoSpeakerListController = activeMeetingController?.roomsHostGalleryVideoSpeakerListUiController
        speakerListController = activeMeetingController?.roomsHostGallerySpeakerListUiController

        syncShowAllParticipants()

        // Shows the current speaker right away; later changes arrive through
        // SpeakingIndicatorListener.
        activeMeetingController?.speakingIndicatorUiController?.let {
            it.setDelegate(DelegateProxyFactory.wrapSpeakingIndicatorDelegate(speakingIndicatorListener, view))
            view.showSpeakingParticipant(it.speakingParticipant)
            speakingIndicatorController = it
        }
    }

    private fun syncShowAllParticipants() {
        // A missing view model counts as false, which selects the video-only list.
        applyShowAllParticipants(layoutConfigController.viewModel?.isShowAllParticipants ?: false)
    }

    private fun applyShowAllParticipants(isShowAll: Boolean) {
        // Only one list keeps the delegate at a time, so updates never come from both lists. The
        // new list is loaded with the current pageSize and pageIndex.
        if (!isShowAll) {
            // Only show video participants
            Logger2.info(TAG, "(GalleryPresenter.kt:141) setShowAllParticipants Set Show Only Video Participants")
            speakerListController?.setDelegate(null)
            videoSpeakerListController?.also {
                it.setDelegate(
                    DelegateProxyFactory.wrapRoomSpeakerListDelegate(speakerListListener, view)
                )
                it.setPageSize(pageSize)
                it.setPageIndex(pageIndex)
                it.load()
            }
        } else {
            // Show all participants
            Logger2.info(TAG, "(GalleryPresenter.kt:154) setShowAllParticipants Set ShowAllParticipants")
            videoSpeakerListController?.setDelegate(null)
            speakerListController?.also {
                it.setDelegate(
                    DelegateProxyFactory.wrapRoomSpeakerListDelegate(speakerListListener, view)
                )
                it.setPageSize(pageSize)
                it.setPageIndex(pageIndex)
                it.load()
            }
        }
    }

    /**
     * The controller fields are destroyed but not cleared, so a later attach that reaches ONGOING
     * replaces them.
     */
    fun detach() {
        activeMeetingController?.onDestroy()
        videoSpeakerListController?.onDestroy()
        speakerListController?.onDestroy()
        speakingIndicatorController?.onDestroy()
        speakers = emptyList()
        meetingStateManager.removeListener(meetingStateListener)
    }

    /**
     * Reacts only to show-all changes; error and layout callbacks are ignored.
     */
    private inner class LayoutConfigListener : IMeetingLayoutConfigDelegate() {
        override fun onSelectMeetingLayoutError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {}

        override fun onChangeThumbnailError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {}

        override fun onSelectShowAllParticipantsError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {}

        override fun onShowAllParticipantsChanged(
            isShowAllParticipants: Boolean,
            controller: IMeetingLayoutConfigUiController?
        ) {
            Logger2.info(TAG, "(GalleryPresenter.kt:280) onShowAllParticipantsChanged isShowAllParticipants: $isShowAllParticipants")
            applyShowAllParticipants(isShowAllParticipants)
        }

        override fun onLayoutStatusUpdate(controller: IMeetingLayoutConfigUiController?, enable: Boolean) {}

        override fun onLayoutViewUpdate(enable: Boolean, controller: IMeetingLayoutConfigUiController?) {}
    }

    /**
     * The same instance serves whichever speaker list is active.
     */
    private inner class SpeakerListListener : IRoomSpeakerListDelegate() {
        override fun willChangeData(viewModel: ISpeakerListViewModel?) {}

        override fun didChangeData(
            viewModel: ISpeakerListViewModel?,
            participant: IParticipant?,
            i2: Long,
            changeType: DataChangeType?,
            i3: Long
        ) {
        }

        /**
         * Both a finished batch of changes and a full list update go through the same refresh.
         */
        override fun endChangeData(viewModel: ISpeakerListViewModel) {
            updateSpeakerList(viewModel)
        }

        override fun onListUpdate(viewModel: ISpeakerListViewModel) {
            updateSpeakerList(viewModel)
        }

        /**
         * Stored so a later switch of lists opens on this page.
         */
        override fun onPageIndexChanged(newIndex: Int) {
            pageIndex = newIndex
        }

        override fun onPageCountChanged(newPageCount: Int) {}

        override fun onActiveCountChange(activeCount: Int) {}

        private fun updateSpeakerList(viewModel: ISpeakerListViewModel) {
            // Truncates to the page. For example, 20 participants with pageSize 16 give the first
            // 16.
            val list = viewModel.participants.take(pageSize)
            Logger2.debug(
                TAG,
                "(GalleryPresenter.kt:218) updateSpeakerList list: ${list.joinToString {
                    getUserNameFromParticipant(it)
                }}"
            )
            if (hasSpeakerListChanged(list)) view.showSpeakers(list)
            // Stored even when unchanged, so it always mirrors the latest list.
            speakers = list
        }


        private fun hasSpeakerListChanged(list: List<IParticipant>): Boolean {
            // The size check comes first, so indexing speakers cannot go out of range. Order
            // matters: the same participants in a new order count as a change.
            return list.size != speakers.size || list.withIndex().any { it.value.modelId != speakers[it.index].modelId }
        }
    }

    private inner class SpeakingIndicatorListener: ISpeakingIndicatorDelegate() {
        /**
         * Passes null through, so the view can clear the indicator.
         */
        override fun onSpeakingParticipantUpdate(speakingParticipant: IParticipant?) {
            view.showSpeakingParticipant(speakingParticipant)
        }
    }

    private inner class MeetingStateListener: MeetingErrorListener {
        /**
         * Only the new state matters; the old one is not used.
         */
        override fun onStateChanged(oldStatus: MeetingState, newState: MeetingState) {
            handleMeetingState(newState)
        }
    }
}
