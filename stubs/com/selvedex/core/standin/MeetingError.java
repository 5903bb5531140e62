/* Stand-in for the native core (see StandIn): the result of a request, with its error type (STATUS_OK when it went through). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.MeetingErrorType;

final class MeetingError extends IMeetingError {
    static final MeetingError OK = new MeetingError(MeetingErrorType.STATUS_OK);
    private final MeetingErrorType type;
    MeetingError(MeetingErrorType type) { this.type = type; }
    @Override public MeetingErrorType type() { return type; }
}
