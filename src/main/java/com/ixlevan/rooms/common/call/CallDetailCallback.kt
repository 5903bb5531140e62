/*
 * Callback that delivers a possibly null call detail, an int dp and optional second-line text.
 */
package com.ixlevan.rooms.common.call

import com.selvedex.core.rcf.CallDetail

interface CallDetailCallback {
    fun onCallDetail(info: CallDetail?, dp: Int, secondLineText: String?)
}
