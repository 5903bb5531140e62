package com.ixlevan.rooms.common.passcode

import com.selvedex.uikit.base.dialog.InputDialog
import com.selvedex.uikit.base.setting.SettingId

/**
 * Contract between PassCodePresenter and its UI; each request ends in exactly one of
 * showPassCodeDialog, or onCancel when no passcode check is needed.
 */
interface PassCodeView {
    /**
     * 显示输入密码对话框，[request]参数用于配置对话框的标题和提示信息等
     */
    fun showPassCodeDialog(request: PassCodeRequest)

    /**
    [fieldId] 是之前发起密码请求时传过来的 ID，使用者可用于密码验证通过时区分不同请求来源，对应PassCodeRequest的fieldId的值
    [inputDialog] InputDialog的实例对象，使用者需要在密码验证通过时主动消失对话框
     */
    fun onVerified(fieldId: SettingId, inputDialog: InputDialog)

    /**
    [fieldId] 是之前发起密码请求时传过来的 ID，使用者可用于密码验证通过时区分不同请求来源，对应PassCodeRequest的fieldId的值
    [inputDialog] InputDialog的实例对象，使用者需要根据输入错误信息展示错误提示
     */
    fun onVerifyFailed(fieldId: SettingId, inputDialog: InputDialog)

    /**
     * 无需验证密码时回调
     * @param fieldId 是之前发起密码请求时传过来的 ID，使用者可用于区分不同请求来源，对应PassCodeRequest的fieldId的值
     */
    fun onCancel(fieldId: SettingId)
}
