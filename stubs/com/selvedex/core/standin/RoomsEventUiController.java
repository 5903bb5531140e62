/* Stand-in for the native core (see StandIn): the room's event feed. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomsEventUiController extends com.selvedex.core.rcv.IRoomsEventUiController {
    IRcvEventDelegate delegate;
    IRoomsEventListener listener;

    @Override public void setDelegate(IRcvEventDelegate delegate) { this.delegate = delegate; }
    @Override public void setListener(IRoomsEventListener listener) { this.listener = listener; }
    @Override public boolean hasStarted() { return true; }
    @Override public void postUpgradeFailed() {  }
    @Override public void postCurrentUserUnmuteHardwareDeviceBlock() {  }
    @Override public void postOsVersionTooOldEvent(String title, boolean flag) {  }
    @Override public void postCustomEvents(RcvEventName eventName, boolean flag) {  }
    @Override public void postCustomEventsWithMessage(RcvEventName eventName, String message, boolean flag) {  }
}
