/*
 * Callbacks ConnectionErrorPresenter uses to switch or close the error screen, plus profile
 * display and alive checks.
 */
package com.ixlevan.rooms.controller.connection

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.profile.MyProfileView

interface ConnectionErrorView : AliveCheckable, MyProfileView {
    fun showCommunicationBrokenFragment()
    fun showContactSupportDialog()
    fun showNetworkUnavailableFragment()
}
