/*
 * Listener for call-detail added and removed events; both methods default to no-op, and a removal
 * may report null.
 */
package com.ixlevan.rooms.common.call

import com.selvedex.core.rcf.CallDetail

interface CallDetailListener {

    fun onCallAdded(callDetail: CallDetail) {

    }

    fun onCallRemoved(callDetail: CallDetail?) {

    }

}
