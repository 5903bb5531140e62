package com.ixlevan.rooms.controller.phone.incoming

import com.selvedex.core.rcf.ContactInfo
import com.selvedex.uikit.base.AliveCheckable

/**
 * View contract for the incoming call banner, implemented by IncomingPhoneCallDialogFragment.
 */
interface IncomingCallView : AliveCheckable {

    /**
     * 更新联系人信息
     */
    fun updateContactInfo(info: ContactInfo)

    /**
     * 显示接听按钮
     */
    fun showAnswerButton()

    /**
     * 显示挂机按钮
     */
    fun showDeclineButton()

    /**
     * 设置取消静音提示的可见性
     */
    fun setUnmuteTipVisible(visible: Boolean, needMute: Boolean)

    /**
     * 加入通话的返回结果
     */
    fun onJoinResult(success: Boolean)

    /**
     * 拒绝通话的返回结果
     */
    fun onEndResult(success: Boolean)

    /**
     * 关闭界面
     */
    fun dismiss()
}
