/*
 * Feeds upcoming meetings from an IJoinNowViewModel into a list and manages one dial-in popup that
 * all rows share. updateJoinNowViewModel swaps in the data and rebinds every row. Each row's view
 * holder owns a DialInPopupListener, an UpcomingMeetingViewController subclass built over the
 * row's stubs and join layout, which opens the popup when asked. activeDialInEventId records which
 * event the popup belongs to, so dismiss and relocation requests affect the popup only for that
 * event, and a data update closes the popup once that event has left the model. Row join actions
 * reach actionListener with the row's adapter position, while a picked dial-in number reaches it
 * with its index in the popup list.
 */
package com.ixlevan.rooms.controller.home.upcoming

import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowEventAction
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.recyclerview.ItemClickAdapter as BaseRecyclerAdapter
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.controller.R

class UpcomingListAdapter(
    private val fragment: Fragment,
    private val actionListener: UpcomingMeetingViewController.OnJoinActionListener
) : BaseRecyclerAdapter<UpcomingListAdapter.MeetingInfoViewHolder>() {

    /**
     * Null until the first updateJoinNowViewModel; the count, id and bind lookups all treat null
     * as an empty list.
     */
    private var viewModel: IJoinNowViewModel? = null
    /**
     * At most one popup is kept; opening one for any row first dismisses the previous one.
     */
    private var dialInPopup: DialInNumberPopup? = null
    /**
     * Identifier of the event whose row last opened the popup; an ordinary dismiss does not clear
     * it, and only a data update that drops that event does.
     */
    private var activeDialInEventId: String? = null

    init {
        // The stable ids come from getItemId, which hashes the event identifier.
        setHasStableIds(true)
    }

    fun updateJoinNowViewModel(viewModel: IJoinNowViewModel?) {
        this.viewModel = viewModel
        notifyDataSetChanged()
        // After a refresh, if the tracked event is gone, the popup is closed and tracking is
        // cleared; for example, with events A and B becoming only B while A is tracked.
        activeDialInEventId?.let {
            if (!hasEventWithId(viewModel, it)) {
                Logger2.info(TAG, "(UpcomingListAdapter.kt:36) updateJoinNowViewModel active dial-in event removed")
                dialInPopup?.dismiss()
                activeDialInEventId = null
            }
        }
    }

    private fun hasEventWithId(viewModel: IJoinNowViewModel?, eventIdentifier: String): Boolean {
        viewModel ?: return false
        if (viewModel.count == 0) {
            return false
        }
        for (i in 0 until viewModel.count) {
            val event = viewModel.getEventAtIndex(i)
            if (event.eventIdentifier == eventIdentifier) {
                return true
            }
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingInfoViewHolder {
        val layout: Int
        val style: Int

        // The first-row type gets its own layout and theme, applied by wrapping the parent's
        // context in a ContextThemeWrapper so that the layout's style attributes resolve against
        // that theme.
        if (viewType == EVENT_FIRST) {
            layout = R.layout.item_upcoming_meeting_first
            style = R.style.UpcomingMeetingFirst
        } else {
            layout = R.layout.item_upcoming_meeting
            style = R.style.UpcomingMeeting
        }

        val view = LayoutInflater.from(
            ContextThemeWrapper(
                parent.context,
                style
            )
        ).inflate(
            layout,
            parent,
            false
        )

        return MeetingInfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return viewModel?.count ?: 0
    }

    override fun getItemId(position: Int): Long {
        // The id is the identifier's String hashCode widened to Long; without a model the id is 0.
        val event = viewModel?.getEventAtIndex(position) ?: return 0
        return event.eventIdentifier.hashCode().toLong()
    }

    override fun onBindViewHolder(viewHolder: MeetingInfoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewModel?.getEventAtIndex(position)?.let { viewHolder.bind(it) }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 uses the first-meeting layout, so a meeting that moves into or out of
        // the top slot is bound to a holder of the other type.
        return if (position == 0) {
            EVENT_FIRST
        } else {
            EVENT_NORMAL
        }
    }

    inner class MeetingInfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        UpcomingMeetingViewController.OnJoinActionListener {

        val meetingInfoStub: ViewStub = itemView.requireViewById(
            R.id.stubMeetingInfoRcv
        )
        val dialInStub: ViewStub = itemView.requireViewById(
            R.id.stubMeetingInfo3rdParty
        )
        val joinLayout: ViewGroup = itemView.requireViewById(
            R.id.joinLayout
        )

        /**
         * Set on each bind and compared with activeDialInEventId to tell whether the shared popup
         * belongs to this row.
         */
        var eventIdentifier: String? = null
            private set

        /**
         * Position seen at the last bind; it starts at NO_POSITION, so the first bind always
         * counts as a change.
         */
        private var position: Int = RecyclerView.NO_POSITION
        /**
         * One listener lives as long as the holder, and its join callbacks are routed back to this
         * holder, which forwards them to actionListener.
         */
        private val popupListener = DialInPopupListener(this).also {
            it.onJoinActionListener = this
        }

        fun bind(event: IJoinNowEvent) {
            eventIdentifier = event.eventIdentifier
            popupListener.bindEvent(event)
            // When a row is rebound at a new adapter position, for example moved from 2 to 0, the
            // listener is told so it can re-anchor the popup; on the first bind the old position
            // is NO_POSITION.
            val adapterPosition = adapterPosition
            if (position != adapterPosition) {
                popupListener.onPositionChanged(adapterPosition, position)
                position = adapterPosition
            }
        }

        /**
         * The position argument is ignored, and the holder's current adapterPosition is forwarded
         * instead.
         */
        override fun onJoinNowAction(position: Int, action: IJoinNowEventAction) {
            actionListener.onJoinNowAction(adapterPosition, action)
        }

        override fun onThirdPartyMeetingJoin(position: Int, meetingInfo: ThirdPartyMeetingInfo) {
            actionListener.onThirdPartyMeetingJoin(adapterPosition, meetingInfo)
        }
    }

    /**
     * The fragment's view must exist when a holder is created, because viewLifecycleOwner throws
     * before the view is created or after it is destroyed.
     */
    private inner class DialInPopupListener(private val vh: MeetingInfoViewHolder) :
        UpcomingMeetingViewController(
            vh.itemView.context,
            fragment.viewLifecycleOwner.lifecycle,
            vh.itemView,
            vh.meetingInfoStub,
            vh.dialInStub,
            vh.joinLayout
        ),
        DialInNumberPopup.DialInNumberListener {

        override fun showDialInNumbers(dialInNumbers: List<ThirdPartyMeetingInfo>) {
            // The event is recorded before the bounds check, so if the fragment has no view the id
            // is still tracked but no popup is shown; otherwise a new popup is built inside the
            // fragment's on-screen bounds and anchored to the join layout.
            activeDialInEventId = vh.eventIdentifier
            dialInPopup?.dismiss()
            val rootView = findOrganizerView() ?: return
            val context = vh.itemView.context
            dialInPopup = DialInNumberPopup(context, fragment.viewLifecycleOwner.lifecycle).apply {
                setClickListener(this@DialInPopupListener)
                setDialInNumbers(dialInNumbers)
                show(vh.joinLayout, rootView)
            }
        }

        override fun dismissDialInPopup() {
            // dismiss if showing for this event
            if (activeDialInEventId == vh.eventIdentifier) {
                dialInPopup?.dismiss()
            }
        }

        override fun onDialInNumberClick(position: Int, meetingInfo: ThirdPartyMeetingInfo) {
            // The position here is the index within the popup's list, not the adapter row.
            dialInPopup?.dismiss()
            actionListener.onThirdPartyMeetingJoin(position, meetingInfo)
        }

        fun onPositionChanged(newPosition: Int, oldPosition: Int) {
            // dialog relocation if showing for this event
            if (activeDialInEventId == vh.eventIdentifier) {
                // Only a popup that is showing is moved; the re-show is posted 450 ms later on the
                // row view and reads dialInPopup at that moment.
                dialInPopup?.takeIf { it.isShowing() }?.let {
                    val rootView = findOrganizerView() ?: return
                    Logger2.info(
                        TAG,
                        "(UpcomingListAdapter.kt:154) onPositionChanged relocation dialog, position: " +
                                "$newPosition, old position: $oldPosition"
                    )
                    // re-anchor the popup after a delay
                    vh.itemView.postDelayed({
                        dialInPopup?.show(vh.joinLayout, rootView)
                    }, 450)
                }
            }
        }

        /**
         * Gives the fragment root's bounds in screen coordinates, or null when the fragment has no
         * view; for example, a location of (0, 80) and a size of 1280x720 give Rect(0, 80, 1280,
         * 800).
         */
        private fun findOrganizerView(): Rect? {
            val rootView = fragment.view ?: return null
            // Get the absolute position within the entire screen
            val wrapperArray = IntArray(2)
            rootView.getLocationOnScreen(wrapperArray)

            return Rect(
                wrapperArray[0],
                wrapperArray[1],
                wrapperArray[0] + rootView.width,
                wrapperArray[1] + rootView.height
            )
        }
    }

    companion object {
        private const val TAG = "UpcomingListAdapter"
        /**
         * View type codes; only the fact that they differ is used.
         */
        private const val EVENT_NORMAL = 101
        private const val EVENT_FIRST = 100
    }
}
