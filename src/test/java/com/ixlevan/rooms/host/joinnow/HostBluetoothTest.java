/*
 * Runs one host session for the whole class, with Robolectric logging sent to stdout so the
 * phone-app and sharing log lines land in the captured output beside the screens. The script turns
 * Bluetooth on, then plays a nearby share, phone-app requests, a phone-app join and the
 * auto-framing preview. Each test reads the screens after particular steps through after(). The
 * tests only read the shared screens, so their order does not matter.
 */
package com.ixlevan.rooms.host.joinnow;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own): once its Bluetooth is on it
 * advertises and shows its pair code; a nearby laptop's share and a phone app's join and other requests reach it, the share told
 * to the phone app; the controller's auto-framing preview opens and closes.
 */
public class HostBluetoothTest {
    /**
     * Set once in run(); each piece is one step's text followed by what was printed after it.
     */
    private static String[] screens;

    @BeforeClass public static void run() throws Exception {
        File steps = File.createTempFile("host-bluetooth", ".txt");
        // The "print" step before "bluetooth on" captures a screen with Bluetooth still off, the
        // baseline for the pair-code check.
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000", "print", "event upcoming 592730164 Quarterly Planning 2",
                "bluetooth on", "wait 1000", "event pac upcoming", "wait 1000",
                "event proximity-share https://v.example.com/join/111222333", "wait 2000", "event participant-join Laptop", "event share-start Laptop", "wait 1000",
                "event pac share", "wait 1000", "event pac stop-share", "wait 1000",
                "event room DIS_CONNECT 111222333", "wait 2000",
                "event pac-join 444555666 pw1", "wait 2000",
                "event room DIS_CONNECT 444555666", "wait 2000",
                "event ptz preview on", "wait 1000", "event ptz preview off", "wait 1000", ""));
        // Logging to stdout is what puts lines such as sendStartSharingMeeting and the PhoneApp
        // messages into the screens the tests match.
        screens = StartRoleTest.start("host", "-Drobolectric.logging=stdout", "-Dsteps=" + steps).split("\n> ");
    }

    /** The screen printed after the step that starts with the given text (the last such step). */
    private static String after(String step) {
        return StartRoleTest.after(screens, step);
    }

    @Test public void bluetoothOnShowsThePairCode() {
        // The pair-code label is absent before Bluetooth and present after, so it appears because
        // of that step.
        assertFalse(after("print").contains("#pairingCode \"Pairing code:"));
        assertTrue(after("bluetooth on").contains("#pairingCode \"Pairing code:"));
    }

    @Test public void laptopShareAndPhoneJoinOpenTheirMeetings() {
        // The laptop's arrival and share are played as participant-join and share-start events
        // after the proximity share.
        assertTrue(after("event share-start").contains("[ScreenSharingFragment]"));
        assertTrue(after("event pac-join").contains("\"Meeting ID: 444-555-666\""));
    }

    /**
     * The laptop's share is told to the paired phone app (H12) with the meeting's link, and the app hears that it went; the phone
     * app's own requests (the upcoming meeting, sharing its meeting, stopping its share) are heard.
     */
    @Test public void laptopShareReachesThePhoneApp() {
        assertTrue(after("event proximity-share").contains("sendStartSharingMeeting: true"));
        // (?s) lets .* cross lines, while [^\\n]* keeps the meeting info and its localhost link on
        // one line; any port matches.
        assertTrue(after("event proximity-share").matches("(?s).*PhoneApp: meeting info: [^\\n]*, http://localhost:\\d+/j, .*"));
        // The meeting title from the earlier upcoming event must appear before the send result in
        // the same screen.
        assertTrue(after("event pac upcoming").matches("(?s).*Quarterly Planning.*sendUpcomingEvent: true.*"));
        assertTrue(after("event pac share").contains("PhoneApp: sharing started as a meeting"));
        // Only checks that the stop request produced some report other than "nothing to report".
        assertFalse(after("event pac stop-share").contains("nothing to report"));
    }

    @Test public void autoFramingPreviewOpensAndCloses() {
        assertTrue(after("event ptz preview on").contains("AutoFramingPreviewActivity"));
        // Closing the preview returns to the home activity.
        assertTrue(after("event ptz preview off").contains("== com.ixlevan.rooms.host.home.HostHomeActivity"));
    }
}
