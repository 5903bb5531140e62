/* Stand-in for the native core (see StandIn): what to rejoin after a restart: the meeting still active, if any. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class RecoverStatusUiController extends com.selvedex.core.rcv.IRecoverStatusUiController {
    private final StandIn state = StandIn.get();

    @Override public void setDelegate(IRecoverStatusDelegate delegate) {  }
    @Override public boolean isNeedToRecover() { return state.activeMeeting != null; }
    @Override public boolean isInMeeting() { return state.activeMeeting != null; }
    @Override public XMeetingStatusInfo getMeetingStatus() { return null; }
    @Override public void commit() {  }
    @Override public void clear() {  }
}
