/*
 * Fills an upcoming-meeting card from an IJoinNowEvent. bindEvent picks one of two lazily inflated
 * info views by meeting type, then writes time, title, organizer, location, brand layout and
 * status colour. The last bound event is kept so the private-meeting feature callback can redo the
 * title and organizer layout when compatibility changes. The find helpers search inside whichever
 * info view is active, so they return null until the first bindEvent.
 */
package com.ixlevan.rooms.common.meeting.upcoming2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.selvedex.core.common.EJoinNowEventActionType
import com.selvedex.core.common.EJoinNowEventStatus
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.uikit.util.DurationFormatter
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.TimeUtil
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.joinnow.get3rdPartyInfoUpcoming
import com.ixlevan.rooms.common.joinnow.getFormattedTitle
import com.ixlevan.rooms.common.joinnow.isHideHost

/**
 * Binds an upcoming meeting event to the upcoming layout and to the info view
 * inflated from one of the given stubs.
 */
open class UpcomingMeetingViewController(
    private val context: Context,
    upcomingLayout: View,
    private val meetingInfoStubRcv: ViewStub, private val meetingInfoStub3rdPT: ViewStub
) {
    /**
     * The three time views must exist in the layout or the !! throws; the status view is optional
     * and is skipped when absent.
     */
    private val startTimeText: TextView = upcomingLayout.findViewById(R.id.startTimeText)!!
    private val endTimeText: TextView = upcomingLayout.findViewById(R.id.endTimeText)!!
    private val timeLayout: ViewGroup = upcomingLayout.findViewById(R.id.timeLayout)!!
    private val statusView: View? = upcomingLayout.findViewById(R.id.statusView)

    /**
     * A ViewStub can be inflated only once, so each inflated view is cached here and reused;
     * activeInfoView points at the one shown by the last bind.
     */
    private var rcvInfoView: View? = null
    private var thirdPartyInfoView: View? = null
    private var activeInfoView: View? = null

    /**
     * Read by the feature callback; while it is null the callback does nothing.
     */
    private var currentEvent: IJoinNowEvent? = null

    private val meetingType = GapFeature(FeatureCode.PRIVATE_MEETING).also {
        // Reruns the brand layout and title for the current event with the new value, so a shown
        // card follows the change without a rebind.
        it.subscribeCallback { isCompatible ->
            currentEvent?.let { ev ->
                updateBrandVisibility(ev, isCompatible)
                findTitleView()?.text = ev.getFormattedTitle(context, isCompatible)
            }
        }
    }

    /**
     * Returns an empty string when there is no active info view or it has no title view.
     */
    fun getTitleText() = findTitleView()?.text?.toString() ?: ""

    open fun bindEvent(event: IJoinNowEvent) {
        printLog(event)

        currentEvent = event
        // Read once per bind and passed on, so the title and the brand layout use the same value.
        val isCompatibleWithPublicMeteor = meetingType.isCompatible()
        val isRCV = event.meetingType() == EMeetingType.RCV

        // A type switch hides the other info view instead of removing it, so binding that type
        // again reuses it without inflating.
        if (isRCV) {
            if (rcvInfoView == null) rcvInfoView = meetingInfoStubRcv.inflate()
            activeInfoView = rcvInfoView
            activeInfoView?.let { it.isVisible = true }
            thirdPartyInfoView?.let { it.isVisible = false }
        } else {
            if (thirdPartyInfoView == null) thirdPartyInfoView = meetingInfoStub3rdPT.inflate()
            activeInfoView = thirdPartyInfoView
            activeInfoView?.let { it.isVisible = true }
            rcvInfoView?.let { it.isVisible = false }
        }

        // time
        updateTimeText(
            event.getStartTime(),
            event.getEndTime(),
            event.getIsAllDay(),
            event.getEventStatus()
        )

        val title = event.getFormattedTitle(context, isCompatibleWithPublicMeteor)
        // rcv info
        findTitleView()?.text = title
        findOrganizerView()?.text = event.getOrganizer()

        // 3rd-party info
        findLocationView()?.text = event.get3rdPartyInfoUpcoming(context)

        // Runs after the texts are set, so it may hide the organizer that was just filled in.
        updateBrandVisibility(event, isCompatibleWithPublicMeteor)

        val isRcvNotOtherBranding = isRCV && !event.isOtherBrandMeeting()

        updateStatusView(isRcvNotOtherBranding, event.getEventStatus())
    }

    private fun updateBrandVisibility(event: IJoinNowEvent, isCompatibleWithPublicMeteor: Boolean) {
        // The organizer is hidden and the blocks centred only when the event hides its host and
        // the feature is compatible; otherwise the organizer shows and the blocks go to the top.
        val isShowHost = event.isHideHost() && isCompatibleWithPublicMeteor
        findOrganizerView()?.let { it.isGone = isShowHost }
        updateLayoutWeight(if (isShowHost) Gravity.CENTER else Gravity.TOP)
    }

    /**
     * Maps gravity to a vertical bias: CENTER gives 0.5, BOTTOM 1.0 and anything else 0. The same
     * bias goes to the active info view and the time layout. Each is reassigned only when its bias
     * differs, because setting layoutParams requests a new layout.
     */
    private fun updateLayoutWeight(gravity: Int) {
        val infoViewWeight: Float = when (gravity) {
            Gravity.CENTER -> {
                0.5f
            }

            Gravity.BOTTOM -> {
                1.0f
            }

            else -> {
                0f
            }
        }

        // With no active view, or params that are not constraint params, this step is skipped.
        val rcvInfoLParams = activeInfoView?.layoutParams as? ConstraintLayout.LayoutParams
        if (rcvInfoLParams != null && infoViewWeight != rcvInfoLParams.verticalBias) {
            rcvInfoLParams.verticalBias = infoViewWeight
            activeInfoView?.layoutParams = rcvInfoLParams
        }

        val bottomLayoutLParams = timeLayout.layoutParams as? ConstraintLayout.LayoutParams
        if (bottomLayoutLParams != null && infoViewWeight != bottomLayoutLParams.verticalBias) {
            bottomLayoutLParams.verticalBias = infoViewWeight
            timeLayout.layoutParams = bottomLayoutLParams
        }
    }

    private fun updateTimeText(
        startTime: Long,
        endTime: Long,
        isAllDay: Boolean,
        eventStatus: EJoinNowEventStatus?
    ) {
        // All-day events show a fixed label and blank the end text, whatever the times are.
        if (isAllDay) {
            startTimeText.text = context.getString(R.string.all_day)
            endTimeText.text = ""
            return
        }

        // Ongoing events show the ends label with the end time and return early. Every other
        // status, null included, yields a start/end pair for the also block. Times arrive in
        // seconds and are converted to milliseconds before formatting.
        when (eventStatus) {
            EJoinNowEventStatus.ONGOING -> {
                DurationFormatter.formatTime(
                    TimeUtil.secondsToMillis(endTime),
                    context
                ).also {
                    startTimeText.setText(R.string.ends)
                    endTimeText.text = it
                }
                return
            }

            else -> {
                DurationFormatter.formatTime(
                    TimeUtil.secondsToMillis(startTime),
                    context
                ) to DurationFormatter.formatTime(TimeUtil.secondsToMillis(endTime), context)
            }
        }.also { (startText, endText) ->
            startTimeText.text = startText
            endTimeText.text = endText
        }
    }

    private fun updateStatusView(isRCV: Boolean, eventStatus: EJoinNowEventStatus) {
        Logger2.info(
            TAG,
            "isRcvNotOtherBranding:$isRCV, status:$eventStatus"
        )
        // The colour depends only on the status: ongoing and upcoming have their own colours, and
        // any other status uses the default.
        when (eventStatus) {
            EJoinNowEventStatus.ONGOING -> {
                R.color.status_ongoing
            }

            EJoinNowEventStatus.UPCOMING -> {
                R.color.status_upcoming
            }

            else -> R.color.status_default // Just in case all else fail
        }.also {
            statusView?.setBackgroundResource(it)
        }
    }

    /**
     * Logs the title length rather than the title; the meeting code is null when the event has no
     * join action.
     */
    private fun printLog(event: IJoinNowEvent) {
        val log =
            StringBuilder().append("title length: ${event.getTitle().length}, ")
                .append("start time: ${event.getStartTime()}, ")
                .append("end time: ${event.getEndTime()}, ")
                .append("meetingId: ${event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)?.getMeetingCode()}, ")
                .append("displayType: ${event.meetingDisplayStyle()}, ")
                .append("meetingType: ${event.meetingType()}, ")
                .append("isOtherBrand: ${event.isOtherBrandMeeting()}").toString()
        Logger2.info(TAG, log)
    }

    /**
     * Each call searches the active info view again, so after a type switch these return children
     * of the other view.
     */
    private fun findTitleView() = activeInfoView?.findViewById<TextView>(R.id.title)
    private fun findOrganizerView() = activeInfoView?.findViewById<TextView>(R.id.organizer)
    private fun findLocationView() = activeInfoView?.findViewById<TextView>(R.id.location)

    companion object {
        private const val TAG = "UpcomingMeetingViewController"
    }
}
