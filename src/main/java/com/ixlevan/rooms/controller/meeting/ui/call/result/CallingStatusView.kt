/*
 * Drives the outgoing-call status panel by swapping the avatar placeholder, the status text and
 * which buttons are shown as a call moves between calling, answered and no-answer. The owner calls
 * showCallee to fill in the name and avatar, then showCalling to reveal the panel and start the
 * breathing animation. It then calls setCallingState once the call connects or goes unanswered.
 * All button taps go through one shared click listener to the CallingActionListener given to
 * setListener. A retry is handled here first: it checks the network and restores the calling
 * layout. setCallingState leaves a loaded photo in place and only redraws placeholders.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.imagepipeline.common.ResizeOptions
import com.selvedex.uikit.util.showNetworkErrorAlert
import com.selvedex.widgets.icon.IconDrawable
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.meeting3.CallStatus
import com.ixlevan.rooms.common.widget.BreatheView
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.MeetingActionView

class CallingStatusView(
    private val callingStatusRootView: ConstraintLayout,
    private val avatarView: AvatarView,
    private val breatheView: BreatheView,
    private val callingStatus: TextView,
    private val callingName: TextView,
    private val cancelButton: MeetingActionView,
    private val endCallButton: MeetingActionView,
    private val tryAgainButton: MeetingActionView,
    private val context: Context
) {
    /**
     * Null until setListener is called; until then the safe calls below drop the callbacks.
     */
    private var listener: CallingActionListener? = null

    /**
     * One listener serves all three buttons; the tapped view is matched by equality against each
     * button.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        when (it) {
            cancelButton -> listener?.onAvatarClicked()
            endCallButton -> listener?.onEndCallClicked()
            tryAgainButton -> {
                // When offline, retry stops at the alert, so neither the listener nor the layout
                // changes.
                if (!NetworkUtil.hasNetwork(it.context)) {
                    showNetworkErrorAlert(it.context)
                    return@OnClickListener
                }

                listener?.onTryAgainClicked()
                // A failed attempt may have left the no-answer placeholder; with no photo URI set,
                // the default placeholder is restored before the calling layout returns.
                if (avatarView.avatarUri.isEmpty()) {
                    setDefaultAvatar()
                }

                showCalling()
            }
        }
    }

    init {
        cancelButton.setOnClickListener(clickListener)
        endCallButton.setOnClickListener(clickListener)
        tryAgainButton.setOnClickListener(clickListener)
        // Drawn here so the avatar has an icon before showCallee runs.
        setDefaultAvatar()
    }

    private fun setDefaultAvatar() {
        val icon = IconDrawable(context, R.string.iconAvatarPlaceholder)
        // Alpha 0x7f is about half of full opacity, dimmer than the 0xff placeholders drawn by
        // updateAvatarIcon.
        icon.alpha = 0x7f
        icon.setColor(context.getColor(R.color.defaultAvatarIcon))
        icon.setBackgroundColor(context.getColor(R.color.defaultAvatarBackground), true)
        avatarView.setAvatarImage(icon)
    }


    fun showCallee(name: String?, avatarUrl: String?) {
        callingName.text = name
        // A null or empty URL falls back to the placeholder; otherwise the image is requested at
        // 234x234 through Fresco ResizeOptions.
        if (avatarUrl.isNullOrEmpty()) {
            setDefaultAvatar()
        } else {
            avatarView.setAvatarWithOptions(AvatarType.INDIVIDUAL_AVATAR, avatarUrl, name, 0L, ResizeOptions(234, 234))
        }
    }

    /**
     * True means answered: end call is disabled and the call-on text shows. False means no answer:
     * end call is swapped for try-again and cancel, and end call is re-enabled for the next
     * attempt.
     */
    fun setCallingState(isCalling: Boolean) {
        if (isCalling) {
            endCallButton.isEnabled = false
            breatheView.setCallState(CallStatus.CALL_ON)
            callingStatus.setText(context.getText(R.string.callingStatusCallOn))
            updateAvatarIcon(true)
        } else {
            breatheView.setCallState(CallStatus.NO_ANSWER)
            callingStatus.setText(context.getText(R.string.callingStatusNoAnswer))
            endCallButton.isEnabled = true
            tryAgainButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
            endCallButton.visibility = View.GONE
            updateAvatarIcon(false)
        }
    }

    private fun updateAvatarIcon(isCalling: Boolean) {
        val avatarUri = avatarView.getAvatarUri()
        // A non-empty URI means a photo is set, so no placeholder is drawn over it.
        if (avatarUri.isNotEmpty()) {
            return
        }

        // Both branches draw the same glyph at full opacity and differ only in icon and background
        // colours.
        if (isCalling) {
            val icon = IconDrawable(context, R.string.iconAvatarPlaceholder)
            icon.alpha = 0xff
            icon.setColorRes(R.color.callOnAvatarIcon)
            icon.setBackgroundColor(context.getColor(R.color.callOnAvatarBackground), true)
            avatarView.setAvatarImage(icon)
        } else {
            val icon = IconDrawable(context, R.string.iconAvatarPlaceholder)
            icon.alpha = 0xff
            icon.setColorRes(R.color.noAnswerAvatarIcon)
            icon.setBackgroundColor(context.getColor(R.color.noAnswerAvatarBackground), true)
            avatarView.setAvatarImage(icon)
        }
    }

    fun getCallingName() = callingName.text.toString()

    fun getAvatarUri(): String {
        return avatarView.getAvatarUri()
    }

    /**
     * Resets to the calling layout: the panel becomes visible, end call is the only button shown,
     * and the breathing animation starts.
     */
    fun showCalling() {
        callingStatusRootView.visibility = View.VISIBLE
        tryAgainButton.visibility = View.GONE
        cancelButton.visibility = View.GONE
        endCallButton.visibility = View.VISIBLE
        callingStatus.text = context.getString(R.string.callingStatusCalling)
        breatheView.start()
    }

    fun hideCalling() {
        // Leaves the breathing view in NO_ANSWER state; stopping the animation is left to
        // stopBreathing.
        callingStatusRootView.visibility = View.GONE
        breatheView.setCallState(CallStatus.NO_ANSWER)
    }

    fun stopBreathing() {
        return breatheView.stop()
    }

    /**
     * Replaces any earlier listener, so only one receives callbacks.
     */
    fun setListener(cb: CallingActionListener) {
        listener = cb
    }
}
