package com.ixlevan.rooms.controller.home.share

import com.selvedex.uikit.base.AliveCheckable

/**
 * Lets the share presenter open the share screen and show or hide its stop confirmation.
 */
interface ShareActionView : AliveCheckable {
    fun openShareScreen()
    fun showConfirmDialog()
    fun dismissDialog()
}
