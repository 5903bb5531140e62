/*
 * Lets the user information delegate pass the fetched text to its screen.
 */
package com.ixlevan.rooms.common.debug.userinformation

import com.selvedex.uikit.base.AliveCheckable

interface UserInformationView : AliveCheckable {
    fun showUserInformation(userInformation: String)
}
