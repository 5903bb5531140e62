/*
 * All that the room-selection screen must support: loading, alive checks, and error, sign-action
 * and sign-out dialogs inherited from the parent interfaces, plus the room list and the two error
 * reports sent by SelectRoomPresenter.
 */
package com.ixlevan.rooms.common.select

import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.IRoomExtensionViewModel
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.LoadingView
import com.ixlevan.rooms.common.login.SignActionView
import com.ixlevan.rooms.common.meeting2.SignOutView
import com.ixlevan.rooms.common.signin.web.ErrorView

interface SelectRoomView : LoadingView, AliveCheckable, ErrorView, SignActionView,
    SignOutView {
    fun showRoomList(viewModel: IRoomExtensionViewModel)
    fun showRefreshError(errorCodeType: EErrorCodeType)
    fun showAuthCodeError(errorCodeType: EErrorCodeType)
}
