/*
 * Stand-in for the native core (see StandIn): what reaches the room from outside, as the core
 * would report it: an incoming phone call, the meeting ending from elsewhere, a controller entering
 * the host's pair code, the room being signed in or out, the sign-in page's code, the passcode the
 * account's admin sets. Used by the start runner (StartRoom).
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

    /** The room is signed in as the first of the account's rooms, named here ("Room A,Room B", else as before). */
    public static void signIn(String rooms) {
        account(rooms);
        signIn();
    }

    /**
     * The sign-in page took the user's password and redirects with this one-time code: for the
     * account's room admin ("admin ...") or its first room; names ("Room A,Room B") are the
     * account's rooms. False when there is no room to sign in as.
     */
    public static boolean authCode(String code, String who) {
        StandIn s = StandIn.get();
        if (account(who)) return s.adminAuthCodes.add(code);
        if (s.rooms.isEmpty()) return false;
        s.authCodes.put(code, s.rooms.get(0));
        return true;
    }

    /** "[admin] [name,name…]": the account's rooms, when named; true when its room admin is meant. */
    private static boolean account(String who) {
        String[] w = who.trim().split("\\s+", 2);
        boolean admin = w[0].equals("admin");
        String names = admin ? (w.length > 1 ? w[1] : "") : who.trim();
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String n : names.split(",")) if (!n.isBlank()) list.add(n.trim());
        if (!list.isEmpty()) StandIn.get().setRooms(list);
        return admin;
    }

    /** The paired controller signs the room out (its sign-out reaches the host); false with no one to tell. */
    public static boolean controllerSignOut() {
        StandIn s = StandIn.get();
        for (com.selvedex.core.rcv.IRoomsActionDelegate d : new java.util.ArrayList<>(s.roomsActionDelegates)) StandIn.post(d::onSimultaneousSignOut);
        return !s.roomsActionDelegates.isEmpty();
    }

    /** The account's admin signs the room out from the cloud (a forced logout); false when it is not signed in. */
    public static boolean forceSignOut() {
        StandIn s = StandIn.get();
        if (!s.loggedIn && !s.roomAdminLoggedIn) return false;
        s.signOut(com.selvedex.core.rcv.ERoomsLifecycleErrorCode.FORCE_LOGOUT);
        return true;
    }

    /** The other side unpairs the room; false when it is not paired. */
    public static boolean unpair() {
        if (!StandIn.get().paired) return false;
        new PairCodeUiController().unpair();
        return true;
    }

    /** The account's admin sets the room's settings passcode (empty: none). */
    public static void passcode(String passcode) { StandIn.get().settings.put(StandIn.PASSCODE_KEY, passcode); }
}
