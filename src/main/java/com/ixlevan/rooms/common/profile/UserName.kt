/*
 * Three helpers that take a display name from the profile controller, a participant or the shared
 * profile information and pass it through DisplayNameUtil. A null name is formatted as an empty
 * string.
 */
package com.ixlevan.rooms.common.profile

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.IMyProfileUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.util.DisplayNameUtil

fun getUserNameFromController(controller: IMyProfileUiController): String {
    // A missing view model also falls back to the empty string.
    return DisplayNameUtil.format(controller.myProfileViewModel?.userDisplayName ?: "").toString()
}

fun getUserNameFromParticipant(participant: IParticipant): String {
    return DisplayNameUtil.format(participant.displayName() ?: "").toString()
}

fun getCurrentUserName(): String {
    return DisplayNameUtil.format(CommonProfileInformation.getUserDisplayName() ?: "").toString()
}
