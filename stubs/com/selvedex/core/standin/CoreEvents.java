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

    /** The controller sends the room a command (an ERoomsAction name) for a meeting, with its password; false when no one hears it. */
    public static boolean roomAction(String action, String meetingId, String password) {
        StandIn s = StandIn.get();
        s.roomActionPassword = password;
        boolean heard = false;
        for (RoomsUiController c : new java.util.ArrayList<>(s.roomsControllers)) heard |= c.action(meetingId, com.selvedex.core.rcv.ERoomsAction.valueOf(action), new java.util.HashMap<>());
        return heard;
    }

    /** A nearby laptop asks the room to present its shared meeting (a meeting link); false when no one hears it. */
    public static boolean proximityShare(String url) {
        boolean heard = false;
        for (HostProximityShareUiController c : new java.util.ArrayList<>(StandIn.get().proximityShares)) heard |= c.requestJoinSharing(url);
        return heard;
    }

    /** A paired phone app asks the room to join a meeting, with its password; false when no one hears it. */
    public static boolean pacJoin(String meetingId, String password) {
        boolean heard = false;
        for (HostPdUiController c : new java.util.ArrayList<>(StandIn.get().hostPds)) heard |= c.requestJoinMeeting(meetingId, password);
        return heard;
    }

    /** The controller changes the meeting's layout (an EMeetingLayoutType name), or swaps the room's displays ("swap"); false when nothing changes. */
    public static boolean layout(String type) {
        StandIn s = StandIn.get();
        if (type.equals("swap")) {
            if (s.displays.controllers.isEmpty()) return false;
            s.displays.controllers.get(0).swap();
            return s.displays.multiple();
        }
        new MeetingLayoutConfigUiController(null).selectMeetingLayout(com.selvedex.core.rcv.EMeetingLayoutType.valueOf(type));
        return true;
    }
}
