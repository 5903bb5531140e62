/* Stand-in for the native core (see StandIn): the room's scheduled meetings: auto start/stop choices, a calendar meeting started when its time comes (auto start on), the meeting about to end (`event meeting-ending <seconds>`, counted down each second), extended or ended as the room asks, stopped when its time is up, or canceled (`event meeting-canceled`). */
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

    /** The room's meeting ends in the given seconds: every delegate hears the seconds left, each second until the end, an extension or a skip, and when the time is up the meeting stops. False with no meeting. */
    static boolean meetingEnding(int seconds) {
        StandIn s = StandIn.get();
        if (s.activeMeeting == null) return false;
        s.activeMeeting.endsAt = android.os.SystemClock.uptimeMillis() + seconds * 1000L;
        endIn(s.activeMeeting, s.activeMeeting.endsAt);
        ActiveMeetingUiController m = s.activeMeeting;
        m.ending.postAtTime(() -> stopCountdown(m), END, android.os.SystemClock.uptimeMillis());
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

    /** The stop comes at the given time of the main thread's clock (none: no stop pending); a countdown running stops with it. */
    private static void endIn(ActiveMeetingUiController m, long at) {
        Handler h = m.ending;
        h.removeCallbacksAndMessages(END);
        if (at >= 0) h.postAtTime(ScheduledMeetingUiController::stop, END, at);
    }

    /** Every delegate hears the whole seconds left until the meeting's end, then again a second later. */
    private static void stopCountdown(ActiveMeetingUiController m) {
        long left = m.endsAt - android.os.SystemClock.uptimeMillis();
        if (left <= 0 || StandIn.get().activeMeeting != m) return;
        int seconds = (int) ((left + 999) / 1000);
        for (IScheduledMeetingDelegate d : delegates(StandIn.get())) d.onMeetingWillStopIn(seconds);
        m.ending.postAtTime(() -> stopCountdown(m), END, m.endsAt - (seconds - 1) * 1000L);
    }

    /** Marks the pending auto start (its countdown and its start), so a change of the calendar replaces it. */
    private static final Object START = new Object();
    private static final Handler clock = new Handler(android.os.Looper.getMainLooper());
    /** How long before its start a calendar meeting's countdown runs (ms). */
    private static final long START_COUNTDOWN = 60_000;

    /**
     * The next meeting on the room's calendar that the room joins by its id, on the device's clock:
     * in its last minute every delegate hears, each second, the seconds left, and at its start the
     * delegates start it; only while auto start is on and the room is in no meeting.
     */
    static void scheduleStart() {
        clock.removeCallbacksAndMessages(START);
        long now = JoinNowViewModel.now();
        for (IJoinNowEvent e : StandIn.get().calendar) {
            IJoinNowEventAction join = e.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN);
            long at = e.getStartTime() * 1000;
            if (join == null || at <= now) continue;
            clock.postAtTime(() -> startCountdown(join.getMeetingCode(), at), START, android.os.SystemClock.uptimeMillis() + Math.max(0, at - now - START_COUNTDOWN));
            return;
        }
    }

    private static void startCountdown(String meetingId, long at) {
        StandIn s = StandIn.get();
        long left = at - JoinNowViewModel.now();
        boolean autoStart = s.autoStartScheduledMeeting && s.activeMeeting == null;
        if (left > 0) {
            int seconds = (int) ((left + 999) / 1000);
            if (autoStart) for (IScheduledMeetingDelegate d : delegates(s)) d.onMeetingWillStartIn(seconds, meetingId);
            clock.postAtTime(() -> startCountdown(meetingId, at), START, android.os.SystemClock.uptimeMillis() + left - (seconds - 1) * 1000L);
            return;
        }
        if (autoStart) for (IScheduledMeetingDelegate d : delegates(s)) d.onMeetingStart(meetingId, "", "");
        scheduleStart();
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
    @Override public void setDelegate(IScheduledMeetingDelegate iScheduledMeetingDelegate) { this.delegate = iScheduledMeetingDelegate; if (!state.scheduled.contains(this)) state.scheduled.add(this); scheduleStart(); }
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
