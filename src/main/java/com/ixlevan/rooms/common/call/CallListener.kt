/*
 * Listener for call progress, retry, dismiss, reset and call type changes; every method has an
 * empty default, so implementers override only what they need.
 */
package com.ixlevan.rooms.common.call

import com.ixlevan.rooms.common.meeting3.CallType

interface CallListener {
    fun onProgress2(progress: Int) {

    }

    fun onRetry() {

    }

    fun onDismiss2() {

    }

    fun onReset() {

    }

    fun onCallTypeChanged(callType: CallType) {

    }
}
