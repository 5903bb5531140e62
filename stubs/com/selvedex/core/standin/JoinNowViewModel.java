/* Stand-in for the native core (see StandIn): the room's upcoming meetings, as the run put them on its calendar. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class JoinNowViewModel extends com.selvedex.core.common.IJoinNowViewModel {
    private final StandIn core = StandIn.get();

    @Override public IJoinNowEvent getEventAtIndex(int section) { return section >= 0 && section < getCount() ? core.calendar.get(section) : null; }
    @Override public int getCount() { return core.calendar.size(); }
    @Override public int getCurrentEventIndex() { return 0; }
    @Override public int numberOfSections() { return getCount() == 0 ? 0 : 1; }
    @Override public int numberOfRowsInSection(int section) { return section == 0 ? getCount() : 0; }
    @Override public IJoinNowEvent cellForRowAtIndex(int section, int row) { return section == 0 ? getEventAtIndex(row) : null; }
    @Override public ArrayList<Integer> currentEventIndex() { ArrayList<Integer> i = new ArrayList<>(); if (getCount() > 0) i.add(0); return i; }
    @Override public EJoinNowSectionType typeForSection(int section) { return EJoinNowSectionType.values()[0]; }
    @Override public long timestampForSection(int section) { return getCount() == 0 ? 0 : core.calendar.get(0).getStartTime(); }
    @Override public ArrayList<IJoinNowViewModelNode> getRefreshEventsMap() { return new ArrayList<>(); }
    @Override public ArrayList<IJoinNowFilterOption> getFilterOptions() { return new ArrayList<>(); }
    @Override public IJoinNowFilterOption getCurrentFilterOption() { return null; }
    @Override public ArrayList<IJoinNowEvent> getUpcomingEventList() { return new ArrayList<>(core.calendar); }

    /** The device's wall clock (ms), which the run's waits move. */
    static long now() { return android.os.SystemClock.currentGnssTimeClock().millis(); }

    /**
     * One meeting on the room's calendar: a meeting of this service (joined by its id) or a
     * third-party one (dialled in on its number), starting some minutes from when it was added, on the device's clock;
     * a private one is shown as the room's settings show private meetings (its title, its host's name hidden).
     */
    static final class Event extends IJoinNowEvent {
        private final String id = "event-" + StandIn.randomCode(8, "0123456789");
        final String target;
        private final String title;
        private final long start;
        private final long end;
        private final Action action;
        final boolean isPrivate;

        Event(String meetingIdOrNumber, String title, int minutesFromNow, boolean isPrivate) { this(meetingIdOrNumber, title, now() / 1000 + minutesFromNow * 60L, isPrivate); }

        /** The event starting at that time (seconds, as the core counts), as the room kept it across a restart. */
        Event(String meetingIdOrNumber, String title, long start, boolean isPrivate) {
            this.target = meetingIdOrNumber;
            this.isPrivate = isPrivate;
            this.title = title;
            this.start = start;
            this.end = start + 30 * 60L;
            boolean dialIn = meetingIdOrNumber.startsWith("+");
            this.action = new Action(dialIn ? EJoinNowEventActionType.ACTION_DIALIN : EJoinNowEventActionType.ACTION_JOIN, meetingIdOrNumber);
        }

        @Override public String getEventIdentifier() { return id; }
        @Override public String getTitle() { return title; }
        @Override public String getOrganizer() { return ""; }
        @Override public String getLocation() { return ""; }
        @Override public long getStartTime() { return start; }
        @Override public long getEndTime() { return end; }
        @Override public boolean getIsAllDay() { return false; }
        @Override public boolean isCurrentUserOrganizer() { return false; }
        @Override public boolean isHighLight() { return false; }
        @Override public boolean isOtherBrandMeeting() { return false; }
        @Override public EJoinNowEventStatus getEventStatus() {
            long now = now() / 1000;
            return now >= end ? EJoinNowEventStatus.IDLE : now >= start ? EJoinNowEventStatus.ONGOING : EJoinNowEventStatus.UPCOMING;
        }
        @Override public EMeetingDisplayStyle meetingDisplayStyle() {
            SettingsProvider room = StandIn.get().settingsProvider;
            boolean hideSubject = isPrivate && room.displayAsPrivateMeetingOn(), hideHost = isPrivate && room.hideHostNameForPrivateMeetingsOn();
            return hideSubject && hideHost ? EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT_AND_HOST_NAME : hideSubject ? EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT
                    : hideHost ? EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_HOST_NAME : EMeetingDisplayStyle.MEETING_DISPLAY_DETAIL;
        }
        @Override public EMeetingType meetingType() { return action.type == EJoinNowEventActionType.ACTION_JOIN ? EMeetingType.RCV : EMeetingType.UNKNOWN; }
        @Override public IJoinNowEventAction getEventActionByType(EJoinNowEventActionType type) { return type == action.type ? action : null; }
    }

    /** How to get into an event: join it by its meeting id, or dial one of its numbers ("+1...,+44...", then ",," and the access code, if any). */
    static final class Action extends IJoinNowEventAction {
        final EJoinNowEventActionType type;
        private final String target;
        private final String postfix;
        private final ArrayList<String> numbers = new ArrayList<>();

        Action(EJoinNowEventActionType type, String target) {
            this.type = type;
            String[] parts = target.split(",,", 2);
            this.target = parts[0];
            this.postfix = parts.length > 1 ? parts[1] : "";
            if (type == EJoinNowEventActionType.ACTION_DIALIN) numbers.addAll(java.util.List.of(this.target.split(",")));
        }

        @Override public EJoinNowEventActionType getActionType() { return type; }
        @Override public String getMeetingCode() { return type == EJoinNowEventActionType.ACTION_JOIN ? target : ""; }
        @Override public String getMeetingPassword() { return null; }
        @Override public String getOriginalMeetingURL() { return null; }
        @Override public String getDialinPostfix() { return postfix; }
        @Override public ArrayList<String> getActionDisplayInfo() { return new ArrayList<>(numbers); }
        @Override public ArrayList<String> getActionExecuteInfo() { return getActionDisplayInfo(); }
    }
}
