/*
 * Loads events through a JoinNow UI controller and sends the current card event to the personal
 * device as an IUpcomingEvent. Construction starts status updates and an initial load.
 * refreshUpcoming and the view-model delegate then coordinate through two flags: a refresh
 * requested before data is ready is sent once the load completes, and later refreshes or refreshed
 * data go out straight away. sendUpcomingEvent maps JoinNow status and display style onto the
 * upcoming-event enums, or sends an empty placeholder when there is no card event.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.common.EJoinNowEventActionType
import com.selvedex.core.common.EJoinNowEventStatus
import com.selvedex.core.common.EMeetingDisplayStyle
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowViewModelDelegate
import com.selvedex.core.rcv.EJoinAction
import com.selvedex.core.rcv.EUpcomingEventDisplayStyle
import com.selvedex.core.rcv.EUpcomingEventStatus
import com.selvedex.core.rcv.IHostPdUiController
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.joinnow.getFormattedTitle
import com.ixlevan.rooms.common.joinnow.getJoinActionType
import com.ixlevan.rooms.common.profile.getCurrentUserName

/** Fetch upcoming event and send to PAC */
class PacUpcomingSyncController(
    private val hostPdUiController: IHostPdUiController
) {
    companion object {
        private const val TAG = "PacUpcomingSyncController"
    }

    // data ready flag
    private var joinPending = false
    /**
     * Set when refreshUpcoming runs before the first onEventsDataReady, which then sends the card
     * event and clears this flag. joinPending, above, turns true on the first onEventsDataReady
     * and stays true.
     */
    private var cardPending = false

    private val uiChecker = WeakDelegateHolder.fixedDelegate(true)
    /**
     * A single callback instance, wrapped anew with uiChecker for every sendUpcomingEvent; it only
     * logs the result.
     */
    private val upcomingCallback = UpcomingEventCallback()

    /**
     * Declared before upcomingUiController, which receives it when built. Property initializers
     * run in text order, so moving this below would pass null.
     */
    private val viewModelDelegate = UpcomingViewModelDelegate()
    private val upcomingUiController = RoomsUiControllers.createJoinNowUiController(viewModelDelegate, uiChecker)
    /**
     * Its isCompatible() result is passed to getFormattedTitle for each event that is sent.
     */
    private val eventFilter = GapFeature(FeatureCode.PRIVATE_MEETING)

    /**
     * Runs after the property initializers above, so upcomingUiController already exists here.
     */
    init {
        upcomingUiController.startUpdateEventsStatus()
        upcomingUiController.loadAllEvents(false)
    }

    fun refreshUpcoming() {
        // Before data is ready, a call only sets cardPending, so two early calls still lead to a
        // single send from onEventsDataReady.
        if (joinPending) {
            upcomingUiController.cardViewEvent.let {
                sendUpcomingEvent(it)
            }
        } else {
            cardPending = true
        }
    }

    private fun sendUpcomingEvent(event: IJoinNowEvent?) {
        // With no card event, a placeholder with empty text, zero times, IDLE status and no join
        // action is still sent, so the device receives a message on every call.
        if (event == null) {
            "upcoming event is null".let {
                Logger2.warn(TAG, it)
            }

            val upcomingEvent = IUpcomingEvent(
                /* String aId = */ "",
                /* String aTitle = */ "",
                /* boolean aAllDay = */ true,
                /* long aStartTime = */ 0L,
                /* long aEndTime = */ 0L,
                /* String aConferenceLocation = */ "",
                /* EUpcomingEventStatus aEventStatus = */ EUpcomingEventStatus.IDLE,
                /* boolean aUserIsHost = */ false,
                /* String aEventHost = */ "",
                /* boolean aUserIsInvited = */ false,
                /* EUpcomingEventDisplayStyle aDisplayStyle = */ EUpcomingEventDisplayStyle.DISPLAY_DETAIL,
                /* String aMeetingPwd = */ "",
                /* EJoinAction aJoinAction = */ EJoinAction.NONE
            )

            hostPdUiController.sendUpcomingEvent(
                upcomingEvent,
                CallbackWrapper.wrapPersonalDeviceActionCallback(upcomingCallback, uiChecker)
            )
            return
        }

        // Statuses not listed here fall back to IDLE.
        val upcomingEventStatus = when (event.eventStatus) {
            EJoinNowEventStatus.IDLE -> EUpcomingEventStatus.IDLE
            EJoinNowEventStatus.END -> EUpcomingEventStatus.END
            EJoinNowEventStatus.ONGOING -> EUpcomingEventStatus.ONGOING
            EJoinNowEventStatus.UPCOMING -> EUpcomingEventStatus.UPCOMING
            else -> EUpcomingEventStatus.IDLE
        }

        // Display styles not listed here fall back to DISPLAY_DETAIL.
        val upcomingEventDisplayStyle = when (event.meetingDisplayStyle()) {
            EMeetingDisplayStyle.MEETING_DISPLAY_DETAIL -> EUpcomingEventDisplayStyle.DISPLAY_DETAIL
            EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_HOST_NAME ->
                EUpcomingEventDisplayStyle.DISPLAY_HIDE_HOST_NAME

            EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT ->
                EUpcomingEventDisplayStyle.DISPLAY_HIDE_SUBJECT

            EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT_AND_HOST_NAME ->
                EUpcomingEventDisplayStyle.DISPLAY_HIDE_SUBJECT_AND_HOST_NAME

            else -> EUpcomingEventDisplayStyle.DISPLAY_DETAIL
        }

        // Id and password both come from the ACTION_JOIN action and are empty if the event has
        // none. The host shown is the current user's name when that user organizes the event,
        // otherwise event.organizer. The invited flag is taken from isHighLight.
        val upcomingEvent = IUpcomingEvent(
            /* String aId = */ event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)?.meetingCode.orEmpty(),
            /* String aTitle = */ event.getFormattedTitle(BaseApplication.getAppContext(), eventFilter.isCompatible()),
            /* boolean aAllDay = */ event.isAllDay,
            /* long aStartTime = */ event.startTime,
            /* long aEndTime = */ event.endTime,
            /* String aConferenceLocation = */ event.location,
            /* EUpcomingEventStatus aEventStatus = */ upcomingEventStatus,
            /* boolean aUserIsHost = */ event.isCurrentUserOrganizer,
            /* String aEventHost = */ if (event.isCurrentUserOrganizer) getCurrentUserName() else event.organizer,
            /* boolean aUserIsInvited = */ event.isHighLight,
            /* EUpcomingEventDisplayStyle aDisplayStyle = */ upcomingEventDisplayStyle,
            /* String aMeetingPwd = */ event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)?.meetingPassword.orEmpty(),
            /* EJoinAction aJoinAction = */ event.getJoinActionType()
        )
        hostPdUiController.sendUpcomingEvent(
            upcomingEvent,
            CallbackWrapper.wrapPersonalDeviceActionCallback(upcomingCallback, uiChecker)
        )
    }

    private inner class UpcomingViewModelDelegate : IJoinNowViewModelDelegate() {
        override fun onEventsDataReady() {
            // Both branches set joinPending, so later refreshUpcoming calls send at once; a send
            // happens here only if a refresh was waiting.
            if (cardPending) {
                upcomingUiController.cardViewEvent.let {
                    sendUpcomingEvent(it)
                }
                cardPending = false
                joinPending = true
            } else {
                joinPending = true
            }
        }

        /**
         * Refreshed data is forwarded whatever the two flags hold.
         */
        override fun onRefreshEventsDataReady() {
            upcomingUiController.cardViewEvent.let {
                sendUpcomingEvent(it)
            }
        }

        /* not used */
        override fun onLoadEvent(event: IJoinNowEvent?) {
        }
    }

    private inner class UpcomingEventCallback : IPersonalDeviceActionCallback() {
        override fun onAction(id: String?, result: Boolean) {
            "sendUpcomingEvent: $result".let {
                Logger2.info(TAG, it)
            }
        }
    }
}
