/*
 * A two-button panel that forwards taps to one MuteAllListener. Both buttons share the single
 * onClick, which calls the callback matching the tapped id and then onDismissed, so the listener
 * can close the panel after any tap. Until setOnMuteButtonClickListener has been called, taps do
 * nothing.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlevan.rooms.controller.R

class MuteAllView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    private val muteAllButton: TextView
    private val muteAllAndBlockButton: TextView

    private var listener: MuteAllListener? = null

    init {
        // Inflating with attachToRoot true makes this view the parent of the layout, and
        // requireViewById throws if either button id is missing from that layout.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.mute_all_view, this, true)
        muteAllButton = root.requireViewById(R.id.muteAllBtn)
        muteAllAndBlockButton = root.requireViewById(R.id.muteAllAndBlock)
        muteAllButton.setOnClickListener(this)
        muteAllAndBlockButton.setOnClickListener(this)
    }

    fun setOnMuteButtonClickListener(listener: MuteAllListener) {
        this.listener = listener
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.muteAllBtn -> {
                listener?.onMuteAllClicked()
            }
            R.id.muteAllAndBlock -> {
                listener?.onMuteAllAndBlockClicked()
            }
        }
        // This runs after every click, including one whose id matched neither branch, so dismissal
        // does not depend on which button was tapped.
        listener?.onDismissed()
    }

    interface MuteAllListener {
        fun onMuteAllClicked()
        fun onMuteAllAndBlockClicked()
        fun onDismissed()
    }
}
