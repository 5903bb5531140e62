/*
 * Binds a TextView to MeetingTitlePresenter. The presenter decides the content and calls back into
 * this class, which turns each call into text, a larger touch area or compound icons. Meeting
 * state reaches the presenter through onStateChanged. Lock and unlock events arrive through a
 * lifecycle-aware dispatcher that holds the presenter as observer. When the presenter calls
 * showDefaultTitle, this class finishes the hosting activity rather than changing the text.
 */
package com.ixlevan.rooms.controller.meeting.ui.meetingtitle

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.widgets.touch.TouchAreaUtils
import com.ixlevan.rooms.common.meeting.event.LifecycleAwareEventObservable
import com.ixlevan.rooms.common.meeting.event.impl.WeakRcvEventObservable
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingLauncherActions

class TextMeetingTitleView(
    private val titleView: TextView,
    private val controllerExitMeetingView: MeetingLauncherActions,
    lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), MeetingTitleView {

    /**
     * The presenter's init calls setTitleRes and setControls on this object at once. That works
     * because titleView is a constructor property and is already assigned.
     */
    private val presenter = MeetingTitlePresenter(this)
    private val eventDispatcher = LifecycleAwareEventObservable(WeakRcvEventObservable(), lifecycle)

    init {
        eventDispatcher.addObserver(presenter)
    }

    override fun setTitleRes(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    override fun setFormattedMeetingId(formattedMeetingId: String) {
        titleView.isEnabled = true
        titleView.text = titleView.resources.getString(
            R.string.meetingIdTitleFormat,
            formattedMeetingId
        )
        // The same padding is added on all four sides, so the title stays easy to tap once it
        // shows a meeting id.
        val padding = titleView.resources.getDimension(R.dimen.titleTouchAreaPadding)
        TouchAreaUtils.expandTouchArea(titleView, padding, padding, padding, padding)
    }

    override fun setTitle(meetingTitle: String) {
        titleView.text = meetingTitle
    }

    override fun setControls(hideInvite: Boolean, canEdit: Boolean) {
        val stateIcon = if (canEdit) {
            IconDrawableFactory.createStateListIcon(
                titleView.context,
                R.string.iconEdit,
                R.dimen.titleIconSize,
                intArrayOf(R.color.titleIconNormal, R.color.titleIconPressed),
                intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_pressed)
            )
        } else {
            null
        }
        val stateIcon2 = if (hideInvite) {
            IconDrawableFactory.createStateListIcon(
                titleView.context,
                R.string.iconLocked,
                R.dimen.titleIconSize,
                intArrayOf(R.color.titleIconNormal, R.color.titleIconPressed),
                intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_pressed)
            )
        } else {
            null
        }
        // Relative drawables are ordered start, top, end, bottom. The lock icon for hideInvite
        // goes at the start and the edit icon for canEdit at the end. For example, hideInvite =
        // true with canEdit = false shows only the lock icon.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            stateIcon2, null, stateIcon, null
        )
        titleView.compoundDrawablePadding =
            titleView.resources.getDimensionPixelSize(R.dimen.titleIconPadding)
    }

    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        // Every Ongoing state passes its meeting id to initMeeting before the presenter handles
        // it, so the presenter's own null check finds a controller and only refreshes the title.
        if (state is MeetingState.Ongoing) {
            presenter.initMeeting(state.message.meetingId)
        }
        presenter.onStateChanged(state)
    }

    override fun showDefaultTitle() {
        controllerExitMeetingView.finishActivity()
    }

}
