/*
 * Receives meeting warnings, errors (optionally tagged with an id), fatal errors and dismissals;
 * each error argument is nullable.
 */
package com.ixlevan.rooms.controller.home.share

import com.selvedex.core.rcv.IMeetingError

interface MeetingErrorListener {

    fun onWarning(iMeetingError: IMeetingError?)

    fun onError(iMeetingError: IMeetingError?)

    fun onErrorWithId(id: String?, iMeetingError: IMeetingError?)

    fun onFatalError(iMeetingError: IMeetingError?)

    fun onDismiss()

}
