/* Stand-in for the native core (see StandIn): the room's scheduled meetings: auto start/stop choices, the meeting about to end (`event meeting-ending <seconds>`), extended or ended as the room asks, stopped when its time is up, or canceled (`event meeting-canceled`). */
package com.selvedex.core.standin;

import android.os.Handler;
import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ScheduledMeetingUiController extends com.selvedex.core.rcv.IScheduledMeetingUiController {
    private final StandIn state = StandIn.get();
    IScheduledMeetingDelegate delegate;

    /** Marks the pending stop of the meeting, so an extension or a skip replaces it. */
    private static final Object END = new Object();

    /** The room's meeting ends in the given seconds: every delegate hears it, and when the time is up the meeting stops. False with no meeting. */
    static boolean meetingEnding(int seconds) {
        StandIn s = StandIn.get();
        if (s.activeMeeting == null) return false;
        for (IScheduledMeetingDelegate d : delegates(s)) StandIn.post(() -> d.onMeetingWillStopIn(seconds));
        s.activeMeeting.endsAt = android.os.SystemClock.uptimeMillis() + seconds * 1000L;
        endIn(s.activeMeeting, s.activeMeeting.endsAt);
        return true;
    }

    /** The room's scheduled meeting, while it ends, is canceled on the calendar: its stop is dropped and the core posts the banner. False when none is ending. */
    static boolean canceled() {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        if (m == null || m.endsAt == 0) return false;
        endIn(m, -1);
        m.endsAt = 0;
        RoomsEventUiController.post(RcvEventName.CURRENT_MEETING_CANCELED, "", false);
        return true;
    }

    /** The stop comes at the given time of the main thread's clock (none: no stop pending). */
    private static void endIn(ActiveMeetingUiController m, long at) {
        Handler h = m.ending;
        h.removeCallbacksAndMessages(END);
        if (at >= 0) h.postAtTime(ScheduledMeetingUiController::stop, END, at);
    }

    private static void stop() {
        StandIn s = StandIn.get();
        if (s.activeMeeting == null) return;
        for (IScheduledMeetingDelegate d : delegates(s)) d.onMeetingStop();
    }

    private static ArrayList<IScheduledMeetingDelegate> delegates(StandIn s) {
        ArrayList<IScheduledMeetingDelegate> list = new ArrayList<>();
        for (ScheduledMeetingUiController c : s.scheduled) if (c.delegate != null) list.add(c.delegate);
        return list;
    }

    @Override public void setHighPriority() {  }
    @Override public void setDelegate(IScheduledMeetingDelegate iScheduledMeetingDelegate) { this.delegate = iScheduledMeetingDelegate; if (!state.scheduled.contains(this)) state.scheduled.add(this); }
    @Override public void setAutoStartScheduledMeeting(boolean autoStart) { state.autoStartScheduledMeeting = autoStart; }
    @Override public void setAutoStopScheduledMeeting(boolean autoStop) { state.autoStopScheduledMeeting = autoStop; }
    @Override public boolean getAutoStartScheduledMeeting() { return state.autoStartScheduledMeeting; }
    @Override public boolean getAutoStopScheduledMeeting() { return state.autoStopScheduledMeeting; }
    /** The meeting runs on for the chosen minutes past its end. */
    @Override public void extendMeetingDurationWith(EExtendedMinutes eExtendedMinutes) {
        int minutes = eExtendedMinutes == EExtendedMinutes.THIRTY_MINUTES ? 30 : eExtendedMinutes == EExtendedMinutes.FIFTEEN_MINUTES ? 15 : 5;
        ActiveMeetingUiController m = state.activeMeeting;
        if (m != null && m.endsAt > 0) endIn(m, m.endsAt += minutes * 60_000L);
    }
    /** The room ends the meeting now instead of extending it. */
    @Override public void skipExtendMeeting() { ActiveMeetingUiController m = state.activeMeeting; if (m == null) return; endIn(m, -1); StandIn.post(ScheduledMeetingUiController::stop); }
}
