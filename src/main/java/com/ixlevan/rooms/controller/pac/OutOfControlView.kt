/*
 * Operations the pairing-code presenter calls on the out-of-control page.
 */
package com.ixlevan.rooms.controller.pac

import com.selvedex.uikit.base.AliveCheckable

interface OutOfControlView : AliveCheckable {
    fun showPairingCode(name: String)
    fun close()
}
