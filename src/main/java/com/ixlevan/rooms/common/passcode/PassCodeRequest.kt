/*
 * Describes one passcode check: the field id echoed in callbacks, the willLock flag for
 * verification, and the dialog title and message strings.
 */
package com.ixlevan.rooms.common.passcode

import androidx.annotation.StringRes
import com.selvedex.uikit.base.setting.SettingId
import com.ixlevan.rooms.common.R

data class PassCodeRequest(
    val fieldId: SettingId,
    val willLock: Boolean = true,
    @StringRes val passCodeInputDialogTitle: Int = R.string.passcode_dialog_title,
    @StringRes val passCodeInputDialogMessage: Int = R.string.passcode_dialog_message
)
