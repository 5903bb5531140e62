/* Stand-in for the native core (see StandIn): the room's auto start/stop choices for scheduled meetings. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ScheduledMeetingUiController extends com.selvedex.core.rcv.IScheduledMeetingUiController {
    private final StandIn core = StandIn.get();
    IScheduledMeetingDelegate delegate;

    @Override public void setHighPriority() {  }
    @Override public void setDelegate(IScheduledMeetingDelegate iScheduledMeetingDelegate) { this.delegate = iScheduledMeetingDelegate; }
    @Override public void setAutoStartScheduledMeeting(boolean autoStart) { core.autoStartScheduledMeeting = autoStart; }
    @Override public void setAutoStopScheduledMeeting(boolean autoStop) { core.autoStopScheduledMeeting = autoStop; }
    @Override public boolean getAutoStartScheduledMeeting() { return core.autoStartScheduledMeeting; }
    @Override public boolean getAutoStopScheduledMeeting() { return core.autoStopScheduledMeeting; }
    @Override public void extendMeetingDurationWith(EExtendedMinutes eExtendedMinutes) {  }
    @Override public void skipExtendMeeting() {  }
}
