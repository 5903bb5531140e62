package com.ixlevan.rooms.common.connection2

import com.selvedex.core.rcv.XMeetingStatusInfo

/**
 * listener for recover status
 */
interface RecoverListener {
    /**
     * invoke when meeting status change
     * @param status the status of meeting
     */
    fun onMeetingStatusChanged(status: XMeetingStatusInfo?)
}
