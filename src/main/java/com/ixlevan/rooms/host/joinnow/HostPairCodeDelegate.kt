/*
 * Registers for pair-code updates from the BLE connection service and forwards each update to the
 * wrapped BleAdvertisingCallback.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.rcv.IHostPairCodeDelegate
import com.ixlevan.rooms.host.call.HostServices

/** Render pair code from device listener */
class HostPairCodeDelegate(private val view: BleAdvertisingCallback) : IHostPairCodeDelegate() {
    /**
     * Nothing reaches onShowPairCode until this registration has run.
     */
    fun start() {
        HostServices.bleConnectionService.addPairCodeDelegate(this)
    }

    /**
     * A null or blank code counts as hiding, so showing=true with code "" still ends in
     * view.start().
     */
    override fun onShowPairCode(showing: Boolean, code: String?) {
        if (showing && !code.isNullOrBlank()) {
            view.stop(code)
        } else {
            view.start()
        }
    }
}
