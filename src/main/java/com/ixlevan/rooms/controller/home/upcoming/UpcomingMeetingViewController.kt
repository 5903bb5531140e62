/*
 * Drives the join button of the upcoming meeting card. bindEvent first lets the base controller
 * render the event. It then picks a join action for RCV meetings, or a dial-in action with its
 * list of third-party numbers for other meeting types. The join layout is shown only when an
 * ongoing or upcoming event has something to act on. A tap forwards a join action to the listener.
 * For dial-in, a single number is forwarded directly and several numbers open a popup whose
 * selection is forwarded. The popup is dismissed when the event changes, when the action
 * disappears or when the card is hidden.
 */
package com.ixlevan.rooms.controller.home.upcoming

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.selvedex.core.common.EJoinNowEventActionType
import com.selvedex.core.common.EJoinNowEventStatus
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowEventAction
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.joinnow.get3rdPartyDialInNumbers
import com.ixlevan.rooms.common.meeting.upcoming2.UpcomingMeetingViewController as BaseUpcomingMeetingViewController
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo

open class UpcomingMeetingViewController(
    private val context: Context,
    private val lifecycle: Lifecycle?,
    upcomingLayout: View,
    meetingInfoStubRcv: ViewStub,
    meetingInfoStub3rdPT: ViewStub,
    private val joinLayout: ViewGroup
) : BaseUpcomingMeetingViewController(context, upcomingLayout, meetingInfoStubRcv, meetingInfoStub3rdPT),
    View.OnClickListener, DialInNumberPopup.DialInNumberListener {

    interface OnJoinActionListener {
        fun onJoinNowAction(position: Int, action: IJoinNowEventAction)
        fun onThirdPartyMeetingJoin(position: Int, meetingInfo: ThirdPartyMeetingInfo)
    }

    var onJoinActionListener: OnJoinActionListener? = null
    /**
     * Used to detect when a newly bound event differs from the one an open popup was shown for.
     */
    private var lastEventIdentifier: String? = null
    /**
     * Reset on every bind; null when the event has no action of the chosen type, and taps then do
     * nothing.
     */
    private var currentAction: IJoinNowEventAction? = null
    private var dialInPopup: DialInNumberPopup? = null
    /**
     * Cleared on every bind, so it stays empty for RCV meetings.
     */
    private val dialInNumbers = mutableListOf<ThirdPartyMeetingInfo>()

    private val headerView: TextView? = upcomingLayout.findViewById(R.id.call)
    private val indicatorView: View? = upcomingLayout.findViewById(R.id.callIndicator)

    init {
        // Dismiss the dial-in popup once the upcoming layout is no longer visible
        (upcomingLayout.parent as? View)?.let { rootView ->
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // Checked on every layout pass of the parent, so a hidden card is noticed at the
                // next layout.
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    if (upcomingLayout.visibility != View.VISIBLE) {
                        dismissDialInPopup()
                    }
                }
            })
        }
    }

    override fun bindEvent(event: IJoinNowEvent) {
        super.bindEvent(event)

        // On the first bind the stored identifier is null, so the event counts as new unless its
        // own identifier is null too.
        val sameEvent = event.getEventIdentifier() == lastEventIdentifier
        if (!sameEvent) {
            lastEventIdentifier = event.getEventIdentifier()
            dismissDialInPopup()
        }

        val rcvMeeting = event.meetingType() == EMeetingType.RCV
        currentAction = if (rcvMeeting) joinActionFor(event) else dialInActionFor(event)

        joinLayout.setOnClickListener(this)

        val status: EJoinNowEventStatus? = event.getEventStatus()
        // For example, an UPCOMING RCV meeting of this brand shows the button. An UPCOMING RCV
        // meeting of another brand hides it, because joinActionFor left the numbers empty. An
        // ONGOING non-RCV meeting with two numbers shows it, and any other status hides it.
        val hasAction: Boolean = (status == EJoinNowEventStatus.ONGOING || status == EJoinNowEventStatus.UPCOMING) &&
                (rcvMeeting && !event.isOtherBrandMeeting || dialInNumbers.isNotEmpty())
        joinLayout.visibility = if (hasAction) View.VISIBLE else View.GONE

        if (!hasAction) {
            dismissDialInPopup()
        }
    }

    private fun joinActionFor(event: IJoinNowEvent): IJoinNowEventAction? {
        dialInNumbers.clear()
        headerView?.setText(R.string.post)
        indicatorView?.let { it.isVisible = true }
        return event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
    }

    private fun dialInActionFor(event: IJoinNowEvent): IJoinNowEventAction? {
        dialInNumbers.clear()
        headerView?.setText(R.string.call)
        indicatorView?.let { it.isVisible = false }
        return event.getEventActionByType(EJoinNowEventActionType.ACTION_DIALIN)?.also { action ->
            dialInNumbers += action.get3rdPartyDialInNumbers(getTitleText())
        }
    }

    protected open fun showDialInNumbers(dialInNumbers: List<ThirdPartyMeetingInfo>) {
        // Only one popup is kept: any previous one is dismissed before a new one replaces the
        // reference.
        dismissDialInPopup()

        dialInPopup = DialInNumberPopup(context, lifecycle).apply {
            setClickListener(this@UpcomingMeetingViewController)
            setDialInNumbers(dialInNumbers)
            // Anchored on the join layout and bounded by the full size of its root view.
            show(joinLayout, Rect(0, 0, joinLayout.rootView.width, joinLayout.rootView.height))
        }
    }

    protected open fun dismissDialInPopup() {
        // The reference is kept after dismissal, so repeated calls dismiss the same popup again.
        dialInPopup?.dismiss()
    }

    override fun onClick(view: View?) {
        currentAction?.let { action ->
            if (action.getActionType() == EJoinNowEventActionType.ACTION_JOIN) {
                onJoinActionListener?.onJoinNowAction(0, action)
            } else if (action.getActionType() == EJoinNowEventActionType.ACTION_DIALIN) {
                val numbers = dialInNumbers
                // With an empty list a tap does nothing; position is always reported as 0.
                if (numbers.size == 1) {
                    onJoinActionListener?.onThirdPartyMeetingJoin(0, numbers[0])
                } else if (numbers.size > 1) {
                    showDialInNumbers(numbers)
                }
            }
        }
    }

    override fun onDialInNumberClick(position: Int, meetingInfo: ThirdPartyMeetingInfo) {
        // Closes the popup before forwarding the chosen number, again with position 0.
        dismissDialInPopup()
        onJoinActionListener?.onThirdPartyMeetingJoin(0, meetingInfo)
    }

    companion object
}
