/*
 * Listens for sign-out progress; onLogoutStart has an empty default, so only onLogoutFailed must
 * be implemented.
 */
package com.ixlevan.rooms.common.meeting2

import com.selvedex.core.common.EErrorCodeType
import com.selvedex.uikit.base.AliveCheckable

interface SignOutListener : AliveCheckable {
    fun onLogoutStart() {}
    fun onLogoutFailed(errorCodeType: EErrorCodeType?)
}
