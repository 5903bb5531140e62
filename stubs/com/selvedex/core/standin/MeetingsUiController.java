/* Stand-in for the native core (see StandIn): the meetings list, which knows the active meeting. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class MeetingsUiController extends com.selvedex.core.rcv.IMeetingsUiController {
    private final StandIn state = StandIn.get();

    @Override public IActiveMeetingUiController getActiveMeetingUiController(IActiveMeetingDelegate delegate) { ActiveMeetingUiController m = state.activeMeeting; if (m != null && delegate != null) m.setDelegate(delegate); return m; }
}
