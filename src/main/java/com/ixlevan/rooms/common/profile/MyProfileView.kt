/*
 * Lets a screen receive the formatted user name from the presenter, alongside the alive check it
 * inherits.
 */
package com.ixlevan.rooms.common.profile

import com.selvedex.uikit.base.AliveCheckable

interface MyProfileView: AliveCheckable{
    fun showUserName(userName: String)
}
