/* Stand-in for the native core (see StandIn): the room's event feed. Events the app posts (or the
 * core raises, through CoreEvents) join the room's banner list, a dismissing post takes its name off,
 * and every delegate is shown the list; alerts go to every delegate. The list and the delegates are
 * the core's, shared by every instance (StandIn). */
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
    private final StandIn core = StandIn.get();

    @Override public void setDelegate(IRcvEventDelegate delegate) { this.delegate = delegate; if (delegate != null) core.eventDelegates.add(delegate); }
    @Override public void setListener(IRoomsEventListener listener) { this.listener = listener; }
    @Override public boolean hasStarted() { return true; }
    @Override public void postUpgradeFailed() {  }
    @Override public void postCurrentUserUnmuteHardwareDeviceBlock() {  }
    @Override public void postOsVersionTooOldEvent(String title, boolean flag) {  }
    @Override public void postCustomEvents(RcvEventName eventName, boolean flag) { post(eventName, "", flag); }
    @Override public void postCustomEventsWithMessage(RcvEventName eventName, String message, boolean flag) { post(eventName, message, flag); }

    /** The event joins the banner list (dismiss: leaves it), and every delegate is shown the list. */
    static void post(RcvEventName name, String message, boolean dismiss) {
        StandIn core = StandIn.get();
        core.events.removeIf(e -> e.getName() == name);
        if (!dismiss) core.events.add(event(name, message, RcvEventUiAction.SHOW_BANNER));
        ArrayList<RcvEvent> list = new ArrayList<>(core.events);
        for (IRcvEventDelegate d : new ArrayList<>(core.eventDelegates)) StandIn.post(() -> d.showBannerList(new ArrayList<>(list)));
    }

    /** The core raises an alert (such as a PubNub outage) to every delegate. */
    static void alert(RcvEventName name) {
        RcvEvent e = event(name, "", RcvEventUiAction.SHOW_ALERT);
        for (IRcvEventDelegate d : new ArrayList<>(StandIn.get().eventDelegates)) StandIn.post(() -> d.showAlert(e));
    }

    private static RcvEvent event(RcvEventName name, String message, RcvEventUiAction action) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return new RcvEvent(m == null ? "" : m.getMeetingId(), action, name, RcvEventLevel.INFO, message == null ? "" : message, "",
                String.valueOf(System.currentTimeMillis()), RcvEventDisplayPriority.NORMAL, java.util.EnumSet.of(RcvEventOwner.ROOMS_ONLY));
    }
}
