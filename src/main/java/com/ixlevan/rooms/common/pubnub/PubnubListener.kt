/*
 * Callbacks for the host-down, controller-down and recovery events routed by
 * PubnubConnectionService.
 */
package com.ixlevan.rooms.common.pubnub

import com.selvedex.core.rcv.RcvEvent

interface PubnubListener {

    fun onHostDown(event: RcvEvent)

    fun onControllerDown(event: RcvEvent)

    fun onRecover(event: RcvEvent)
}
