/*
 * A panel with a two-choice radio group and three text actions, all routed through one onClick to
 * an OnMoreItemClickListener. Each tap fires one action callback and then onDismissed.
 * setAllowEveryoneSharing sets the checked radio from code. Because this view reacts only to
 * clicks, that call does not reach the listener.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlevan.rooms.controller.R

class ParticipantMoreOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    private val radioGroup: RadioGroup
    private val allowEveryoneRadio: RadioButton
    private val notAllowEveryoneRadio: RadioButton
    private val enableVideoForAllView: TextView
    private val disableVideoAndEnableOpenView: TextView
    private val disableVideoAndBlockOpenView: TextView

    private var listener: OnMoreItemClickListener? = null

    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.participant_more_options_view, this, true)
        radioGroup = root.requireViewById(R.id.radioGroup)
        allowEveryoneRadio = root.requireViewById(R.id.allowEveryoneSharing)
        notAllowEveryoneRadio = root.requireViewById(R.id.notAllowEveryoneSharing)
        enableVideoForAllView = root.requireViewById(R.id.enableVideoForAll)
        disableVideoAndEnableOpenView = root.requireViewById(R.id.disableVideoAndEnableOpen)
        disableVideoAndBlockOpenView = root.requireViewById(R.id.disableVideoAndBlockOpen)
        enableVideoForAllView.setOnClickListener(this)
        disableVideoAndEnableOpenView.setOnClickListener(this)
        disableVideoAndBlockOpenView.setOnClickListener(this)
        allowEveryoneRadio.setOnClickListener(this)
        notAllowEveryoneRadio.setOnClickListener(this)
    }

    fun setOnMoreItemClickListener(listener: OnMoreItemClickListener) {
        this.listener = listener
    }

    /**
     * RadioGroup.check leaves exactly one of the two radios checked: true picks
     * allowEveryoneSharing and false picks notAllowEveryoneSharing.
     */
    fun setAllowEveryoneSharing(enabled: Boolean) {
        if (enabled) {
            radioGroup.check(R.id.allowEveryoneSharing)
        } else {
            radioGroup.check(R.id.notAllowEveryoneSharing)
        }
    }

    /**
     * Callbacks are matched by view id exactly as written here. The two radios call
     * onMakeHostClicked and onMakeModeratorClicked, and enableVideoForAll and
     * disableVideoAndEnableOpen call the sharing callbacks. Changing a layout id or the interface
     * needs this mapping checked.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.allowEveryoneSharing -> {
                listener?.onMakeHostClicked()
            }
            R.id.notAllowEveryoneSharing -> {
                listener?.onMakeModeratorClicked()
            }
            R.id.enableVideoForAll -> {
                listener?.onAllowEveryoneSharingClicked()
            }
            R.id.disableVideoAndEnableOpen -> {
                listener?.onNotAllowEveryoneSharingClicked()
            }
            R.id.disableVideoAndBlockOpen -> {
                listener?.onBlockOpenClicked()
            }
        }
        // onDismissed follows every click, even one whose id matched no branch.
        listener?.onDismissed()
    }

    /**
     * For each tap, an implementer receives at most one of the five action callbacks, followed by
     * exactly one onDismissed.
     */
    interface OnMoreItemClickListener {
        fun onMakeHostClicked()
        fun onMakeModeratorClicked()
        fun onAllowEveryoneSharingClicked()
        fun onNotAllowEveryoneSharingClicked()
        fun onBlockOpenClicked()
        fun onDismissed()
    }
}
