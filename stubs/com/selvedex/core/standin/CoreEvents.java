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

    /**
     * The host reports its devices (a controller run has no host): "camera Main, USB; microphone
     * Table; speaker Room; volume 60" (names by comma, the first in use; the speaker's volume 0-100).
     * False when it names no device.
     */
    public static boolean devices(String spec) {
        Float volume = null;
        java.util.Map<com.selvedex.core.rcv.DeviceType, java.util.List<String>> report = new java.util.LinkedHashMap<>();
        for (String part : spec.split(";")) {
            String[] w = part.trim().split("\\s+", 2);
            if (w[0].equals("volume") && w.length > 1) { volume = Integer.parseInt(w[1].trim()) / 100f; continue; }
            com.selvedex.core.rcv.DeviceType type = w[0].equals("camera") ? com.selvedex.core.rcv.DeviceType.CAMERA
                    : w[0].equals("microphone") ? com.selvedex.core.rcv.DeviceType.MICROPHONE
                    : w[0].equals("speaker") ? com.selvedex.core.rcv.DeviceType.SPEAKER : null;
            if (type == null || w.length < 2) continue;
            java.util.List<String> names = new java.util.ArrayList<>();
            for (String n : w[1].split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
            report.put(type, names);
        }
        if (report.isEmpty()) return false;
        for (java.util.Map.Entry<com.selvedex.core.rcv.DeviceType, java.util.List<String>> e : report.entrySet()) {
            HardwareUiController.report(e.getKey(), e.getValue(), e.getKey() == com.selvedex.core.rcv.DeviceType.SPEAKER ? volume : null);
        }
        return true;
    }

    /**
     * The controller moves the room's camera (a host run has no controller): pan-left, pan-right,
     * tilt-up, tilt-down, zoom-in, zoom-out (a click), stop, auto-framing on|off, preview on|off.
     * False for a word it doesn't know.
     */
    public static boolean ptz(String spec) {
        String[] w = spec.trim().split("\\s+");
        PtzUiController ptz = new PtzUiController();
        String[] moves = {"pan-left", "pan-right", "tilt-up", "tilt-down", "zoom-in", "zoom-out"};
        int move = java.util.Arrays.asList(moves).indexOf(w[0]);
        boolean on = w.length > 1 && w[1].equals("on");
        if (move >= 0) ptz.sendClickAction(1L << move, null);
        else if (w[0].equals("stop")) ptz.sendPressStopAction(null);
        else if (w[0].equals("auto-framing")) ptz.setAutoFramingTo(on, false, null);
        else if (w[0].equals("preview")) ptz.setHostPreviewTo(on, false, null);
        else return false;
        return true;
    }

    /** The controller moves the room's speaker volume (0-100; a host run has no controller): the host hears it as the volume. */
    public static void volume(int percent) {
        new HardwareUiController(null).updateVolume(com.selvedex.core.rcv.DeviceType.SPEAKER, percent / 100f, false, null);
    }
}
