/*
 * View side of SignOutCallback: it shows a loading state, then any reported logout error.
 */
package com.ixlevan.rooms.common.meeting2

import com.selvedex.core.common.EErrorCodeType
import com.selvedex.uikit.base.AliveCheckable

interface SignOutView : AliveCheckable {
    fun showLoading()
    fun showLogoutError(errorCodeType: EErrorCodeType?)

}
