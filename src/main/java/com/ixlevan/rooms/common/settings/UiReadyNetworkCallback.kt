/*
 * Forwards each network result, progress update or failure to the wrapped callback only while the
 * guard reports itself valid for the given AliveCheckable; otherwise the call is dropped. The
 * null-safe target call also drops the result when no target is held.
 */
package com.ixlevan.rooms.common.settings

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.pal.core.INetworkCallback
import com.ixlevan.pal.core.XNetworkResponse
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder

/**
 * Identify whether the UI is ready to receive callbacks from core network results.
 */
class UiReadyNetworkCallback(callback: INetworkCallback, uiReadyChecker: AliveCheckable) : INetworkCallback() {
    /**
     * Holds both the real callback and the readiness checker; isValid is checked before every
     * forward.
     */
    private val uiReadyGuard = WeakDelegateHolder(callback, uiReadyChecker)

    override fun onSuccess(requestId: Long, response: XNetworkResponse?) {
        if (uiReadyGuard.isValid()) {
            uiReadyGuard.target?.onSuccess(requestId, response)
        }
    }

    override fun onFailure(requestId: Long, response: XNetworkResponse?) {
        if (uiReadyGuard.isValid()) {
            uiReadyGuard.target?.onFailure(requestId, response)
        }
    }

    override fun onProgress(requestId: Long, progress: Int, total: Int) {
        if (uiReadyGuard.isValid()) {
            uiReadyGuard.target?.onProgress(requestId, progress, total)
        }
    }
}
