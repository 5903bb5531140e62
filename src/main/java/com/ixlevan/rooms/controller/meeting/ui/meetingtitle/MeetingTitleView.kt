package com.ixlevan.rooms.controller.meeting.ui.meetingtitle

import androidx.annotation.StringRes
import com.selvedex.uikit.base.AliveCheckable

/**
 * AliveCheckable lets the presenter tell whether the view is still usable before it pushes
 * updates.
 */
interface MeetingTitleView : AliveCheckable {
    /**
     * 无法获取会议时调用
     */
    fun showDefaultTitle()

    /**
     * 设置会议标题
     * @param titleRes 标题对应的文本资源id
     */
    fun setTitleRes(@StringRes titleRes: Int)

    /**
     * 设置标题
     */
    fun setTitle(meetingTitle: String)

    /**
     * 设置是否显示编辑图标和邀请图标
     * @param hideInvite 是否隐藏邀请
     * @param canEdit 是否可编辑
     */
    fun setControls(hideInvite: Boolean, canEdit: Boolean)

    /**
     * 设置格式化后的会议id
     * @param formattedMeetingId 格式化后的会议id
     */
    fun setFormattedMeetingId(formattedMeetingId: String)
}
