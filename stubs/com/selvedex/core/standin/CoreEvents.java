/*
 * Stand-in for the native core (see StandIn): what reaches the room from outside, as the core
 * would report it: an incoming phone call, the meeting ending from elsewhere, a controller entering
 * the host's pair code, the room being signed in; in a meeting, its holds, the people in it and
 * waiting, the account's people, breakout rooms, shares and its scheduled end. Used by the start
 * runner (StartRoom).
 */
package com.selvedex.core.standin;

public final class CoreEvents {
    private CoreEvents() { }

    /** A phone call from the number comes in; false when the room is already on a call. */
    public static boolean incomingCall(String number) {
        StandIn s = StandIn.get();
        if (s.calls == null) s.calls = new PhoneCallConnector();
        return s.calls.ring(number);
    }

    /** The room's meeting is ended by its host elsewhere; false when no meeting runs. */
    public static boolean endMeeting() {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        if (m == null) return false;
        m.end();
        return true;
    }

    /** A controller enters the code the host shows (the controller's pairing command reaches the host). */
    public static boolean pairController() {
        StandIn s = StandIn.get();
        if (s.pairCode == null) return false;
        new PairCodeUiController().inputPairCode(s.pairCode);
        return true;
    }

    /** The room is signed in (as the sign-in page or a paired controller's sign-in does). */
    public static void signIn() { StandIn.get().signIn(null); }

    /** The cloud holds the meeting's joiners: "password <pw>", "host" (until the host joins) or "waiting-room" (until admitted). */
    public static boolean meetingHold(String meetingId, String hold) {
        String[] h = hold.trim().split("\\s+", 2);
        String id = meetingId.replaceAll("[^0-9A-Za-z]", "");
        if (h[0].equals("password") && h.length == 2) StandIn.get().meetingHolds.put(id, "password:" + h[1]);
        else if (h[0].equals("host") || h[0].equals("waiting-room")) StandIn.get().meetingHolds.put(id, h[0]);
        else return false;
        return true;
    }

    /** The meeting's host joins: a room waiting for the host is let in. */
    public static boolean hostJoined() { return release(com.selvedex.core.rcv.MeetingErrorType.TAP_WAITING_HOST_CONFERENCE); }

    /** The meeting's moderator admits the room from the waiting room. */
    public static boolean admitted() { return release(com.selvedex.core.rcv.MeetingErrorType.WAITING_ROOM); }

    private static boolean release(com.selvedex.core.rcv.MeetingErrorType hold) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.release(hold);
    }

    /** Someone joins the room's meeting (or waits in its waiting room); false with no meeting or a locked one. */
    public static boolean participantJoin(String name, boolean waiting) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && !name.isBlank() && m.join(name.trim(), waiting, false) != null;
    }

    /** Someone leaves the room's meeting or its waiting room. */
    public static boolean participantLeave(String name) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.leave(name.trim());
    }

    /** The people the account can invite or share a recording with (the directory), names separated by commas. */
    public static boolean people(String names) {
        StandIn s = StandIn.get();
        for (String n : names.split(",")) {
            if (n.isBlank() || s.people.stream().anyMatch(c -> c.name.equals(n.trim()))) continue;
            s.people.add(new Contact(Long.parseLong(StandIn.randomCode(9, "123456789")), n.trim()));
        }
        return !s.people.isEmpty();
    }

    /** The room is moved into a breakout room of its meeting. */
    public static boolean breakout(String room) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        if (m == null || room.isBlank()) return false;
        m.breakout.moveTo(room.trim());
        return true;
    }

    /** Someone in the meeting (or the room, by its name) starts sharing a screen. */
    public static boolean shareStart(String name) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        ParticipantUiController p = m == null ? null : m.named(name.trim());
        if (p == null) return false;
        m.sharing.start(p.participant);
        return true;
    }

    /** The meeting's screen share stops. */
    public static boolean shareStop() {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.sharing.stop();
    }

    /** The room's scheduled meeting ends in the given seconds. */
    public static boolean meetingEnding(int seconds) { return ScheduledMeetingUiController.meetingEnding(seconds); }
}
