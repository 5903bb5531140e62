/*
 * Contract for starting advertising and stopping it with a code, alive-checkable.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.uikit.base.AliveCheckable

interface BleAdvertisingCallback : AliveCheckable {
    fun start()
    fun stop(code: String)
}
