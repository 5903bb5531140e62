/*
 * Holds a list of dial-in numbers, shows them in an anchored popup, and reports which one the user
 * taps. Callers set the numbers with setDialInNumbers, register a listener, then call show. The
 * backing list and the selected position are shared state that the inner adapter and view holder
 * read. The content view is inflated lazily on the first show and handed to a single PopupDialog,
 * which is also created on the first show and reused after that. Tapping a row moves the highlight
 * to it and then passes the tapped index and entry to the listener.
 */
package com.ixlevan.rooms.controller.home.upcoming

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.PopupDialog

class DialInNumberPopup(
    private val context: Context,
    private val lifecycleOwner: Lifecycle?
) {

    /**
     * The adapter reads this list on every count and bind, and setDialInNumbers replaces its
     * contents in place.
     */
    private val dialInNumbers = mutableListOf<ThirdPartyMeetingInfo>()
    private val adapter = DialInNumberAdapter()

    private val contentView: View by lazy {
        createContentView()
    }

    private var popupDialog: PopupDialog? = null

    /**
     * Index of the highlighted row, or NO_POSITION when none; every call to setDialInNumbers
     * resets it, including one with an empty list.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var clickListener: DialInNumberListener? = null

    fun setDialInNumbers(dialInNumbers: List<ThirdPartyMeetingInfo>) {
        selectedPosition = RecyclerView.NO_POSITION
        // An empty list only dismisses the popup and leaves the stored entries and the adapter
        // untouched.
        if (dialInNumbers.isEmpty()) {
            dismiss()
        } else {
            this.dialInNumbers.clear()
            this.dialInNumbers.addAll(dialInNumbers)
            adapter.notifyDataSetChanged()
        }
    }

    fun setClickListener(listener: DialInNumberListener) {
        clickListener = listener
    }

    fun show(anchor: View, bound: Rect) {
        // True when an earlier show already created the dialog, so this call is a re-show and the
        // dialog also needs updatePosition afterwards.
        val refreshing = popupDialog != null
        val popupDialog = this.popupDialog ?: PopupDialog(context).also {
            popupDialog = it
        }
        popupDialog
            .setContent(contentView)
            // set the region for overlay inside
            .setWindowBounds(bound)
            .setAutoFlip(true)
            .anchorTo(
                anchor,
                Gravity.BOTTOM
            )
            .setHorizontalMargin(context.resources.getDimension(R.dimen.dial_in_popup_horizontal_margin))
            .setVerticalMargin(context.resources.getDimension(R.dimen.dial_in_popup_vertical_margin))
            .setCancelable(true)
            .bindLifecycle(lifecycleOwner)
            .show()
        // Only a reused dialog gets updatePosition, as when the list adapter re-shows the popup
        // after its row moved.
        if (refreshing) {
            popupDialog.updatePosition()
        }
    }

    fun dismiss() {
        popupDialog?.dismiss()
    }

    fun isShowing(): Boolean {
        return popupDialog?.isShowing ?: false
    }

    private fun createContentView(): View {
        // Inflated with no parent because it has none yet; show later hands it to the PopupDialog.
        val view = LayoutInflater.from(context).inflate(
            R.layout.popup_dial_in_numbers,
            null
        )

        val recyclerView: RecyclerView = view.requireViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter

        return view
    }

    private inner class DialInNumberAdapter : RecyclerView.Adapter<DialInNumberViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DialInNumberViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_dial_in_number,
                parent,
                false
            )
            return DialInNumberViewHolder(view)
        }

        override fun getItemCount(): Int {
            return dialInNumbers.size
        }

        override fun onBindViewHolder(viewHolder: DialInNumberViewHolder, position: Int) {
            viewHolder.bind(position)
        }
    }

    private inner class DialInNumberViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        private val dialInNumberText: TextView =
            itemView.requireViewById(R.id.dialInNumberText)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The highlight is recomputed from selectedPosition on each bind, so a recycled row never
         * keeps the selected state of the row it last showed.
         */
        fun bind(position: Int) {
            dialInNumberText.text = dialInNumbers[position].displayNumber
            itemView.isSelected = selectedPosition == position
        }

        override fun onClick(v: View) {
            // The tapped view is marked selected at once, and the old and new rows are then
            // rebound so that only one stays highlighted; tapping the same row twice skips the
            // rebinds.
            v.isSelected = true
            val previousPosition = selectedPosition
            selectedPosition = adapterPosition
            if (previousPosition != selectedPosition) {
                adapter.notifyItemChanged(previousPosition)
                adapter.notifyItemChanged(selectedPosition)
            }
            // getOrNull returns null for NO_POSITION or an index past the list, and the elvis
            // return then skips the listener call.
            clickListener?.onDialInNumberClick(
                adapterPosition,
                dialInNumbers.getOrNull(adapterPosition) ?: return
            )
        }
    }

    interface DialInNumberListener {
        fun onDialInNumberClick(position: Int, meetingInfo: ThirdPartyMeetingInfo)
    }
}
