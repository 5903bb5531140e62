/*
 * Lets phone screens ask their host about dial-in mode, switch to the calling screen, or close.
 */
package com.ixlevan.rooms.controller.phone

interface CallScreenHost {

    fun isThirdPartyDialIn(): Boolean

    fun showCallingScreen(show: Boolean)

    fun closeScreen()

    fun close()
}
