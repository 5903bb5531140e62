/*
 * Display operations for a dialpad screen: keypad and control visibility, loading, mute, the
 * contact or number, status text, speaker volume, input clearing and errors.
 */
package com.ixlevan.rooms.controller.phone

import com.selvedex.core.rcf.ContactInfo
import com.selvedex.uikit.base.AliveCheckable

interface DialpadView2 : AliveCheckable {

    fun showKeypad()

    fun hideDialpad()

    fun hideCallControls()

    fun setLoading(loading: Boolean)

    fun setBackspaceVisible(visible: Boolean)

    fun setCallButtonEnabled(enabled: Boolean)

    fun setMuted(muted: Boolean)

    fun showContact(contact: ContactInfo)

    fun showNumber(number: String)

    fun showStatusRes(statusRes: Int)

    fun showCallConnecting()

    /** The speaker volume, 0 to 100. */
    fun showVolume(percent: Int)

    fun clearInput()

    fun showError()
}
