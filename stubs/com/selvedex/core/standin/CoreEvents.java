/*
 * Stand-in for the native core (see StandIn): what reaches the room from outside, as the core
 * would report it: an incoming phone call, the meeting ending from elsewhere, a controller entering
 * the host's pair code, the room being signed in. Used by the start runner (StartRoom).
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

    /** The far end answers the room's call; false when no call waits for it. */
    public static boolean callAnswered() { StandIn s = StandIn.get(); return s.calls != null && s.calls.answered(); }

    /** The far end hangs up the room's call (or stops ringing); false when there is no call. */
    public static boolean callEnded() { StandIn s = StandIn.get(); return s.calls != null && s.calls.ended(); }

    /** A video call inviting the room to the meeting comes in from the caller; false when one already rings. */
    public static boolean incomingVideoCall(String meetingId, String caller) { return RoomIncomingVideoCallUiController.ring(meetingId, caller); }
}
