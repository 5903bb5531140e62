/*
 * Starts the host or controller role as a separate run through StartRoleTest.start, each with a
 * temporary steps file. It asserts on the screens printed after chosen steps, passing the whole
 * transcript as the failure message. The private run writes the steps one per line; the mute test
 * writes its own file so it can add the model and logging properties. screenAfter returns the
 * screen after a step's first echo, matched with its newline, so "event mute-all audio" never
 * matches its "block" variant, and a step given twice is reached by cutting the transcript at an
 * earlier unique line.
 */
package com.ixlevan.rooms.start;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static com.ixlevan.rooms.start.SignInJobsTest.lastScreen;
import static com.ixlevan.rooms.start.SignInJobsTest.screenAfter;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What reaches the room from outside, each role started as the README's start command
 * does, in a process of its own. Host: the admin choosing the room (H1), the controller's call on
 * the room (H13), who speaks (H7), the meeting's host blocking the room's unmuting, a Poly room's own mute button's too, and through a restart (H8, H12, P1). Controller: the paired room's version (C28), a denial from the
 * waiting room (C13), a meeting canceled while it ends (C24), the room display failing to sign in and
 * pairing again (C1), the calendar's title on the holding screen (C13), the meeting's host blocking the room's unmuting (C14).
 */
public class OutsideEventsJobsTest {

    @Test public void hostShowsTipsTheControllersCallAndWhoSpeaks() throws Exception {
        String out = run("host", "event pair-select", "event pair", "event pair-select", "event sign-in", "wait 2000",
                "event dial +15035550111", "event call-mute on", "event call-digits 42#", "event call-ended", "wait 1000",
                "event dial +442079460817,,582913# Supplier sync", "event call-ended", "wait 1000",
                "event room CONNECT 123456789", "wait 2000", "event participant-join Ann Lee", "event participant-join Bob Chen",
                "event participant-join Cara Diaz", "event participant-join Dan Evans", "event participant-join Eve Fox",
                "event layout GALLERY_VIEW", "event speaking Eve Fox", "event layout ACTIVE_SPEAKER_VIEW");
        // "event pair-select" is given twice; this reads the first, sent before "event pair".
        assertTrue(out, screenAfter(out, "event pair-select").contains("nothing to report for pair-select")); // no controller paired yet
        // The newline in "> event pair\n" keeps it from matching "> event pair-select", so the cut
        // starts at the pairing and screenAfter finds the second pair-select.
        assertTrue(out, screenAfter(out.substring(out.indexOf("> event pair\n")), "event pair-select").contains("[HostPairTipsFragment]"));
        String dialed = screenAfter(out, "event dial +15035550111");
        // Right after the dial the number is shown formatted and the mute indicator is absent; it
        // appears only after call-mute on.
        assertTrue(out, dialed.contains("HostPhoneActivity") && dialed.contains("\"(503) 555-0111\"") && !dialed.contains("#muteIndicator"));
        assertTrue(out, screenAfter(out, "event call-mute on").contains("#muteIndicator"));
        // Each digit of 42# gives one line, in the order sent.
        assertTrue(out, screenAfter(out, "event call-digits 42#").contains("tone 4 played\n  tone 2 played\n  tone # played"));
        assertTrue(out, screenAfter(out, "event dial +442079460817,,582913# Supplier sync").contains("#callingName \"Supplier sync\""));
        // The participant is named only once speaking is reported; the gallery layout alone shows
        // no such name.
        assertFalse(out, screenAfter(out, "event layout GALLERY_VIEW").contains("\"Eve Fox\""));
        assertTrue(out, screenAfter(out, "event speaking Eve Fox").contains("#name_text_view \"Eve Fox\""));
        assertTrue(out, screenAfter(out, "event layout ACTIVE_SPEAKER_VIEW").contains("\"Eve Fox is speaking\""));
    }

    @Test public void controllerShowsTheRoomsVersionADenialACancelationAndTheRoomsFailedSignIn() throws Exception {
        // Three meetings are joined in turn, and the assertions read steps that occur once, such
        // as "wait 130000" and "wait 1500", so each check lands on the meeting meant.
        String out = run("controller", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "click controllerSettingsView", "click About", "event room-version 21.4.20", "back", "wait 1000",
                "event meeting-hold 123456789 waiting-room", "click joinActionView", "type meetingIdView 123456789", "click joinView", "wait 2000",
                "event denied", "click OK", "wait 1000",
                "click joinActionView", "type meetingIdView 987654321", "click joinView", "wait 2000",
                "event meeting-ending 120", "event meeting-canceled", "wait 130000", "event end-meeting", "click done", "wait 1500",
                "click joinActionView", "type meetingIdView 555666777", "click joinView", "wait 2000", "event meeting-ending 60", "event pubnub host down",
                "event end-meeting", "click done", "event host-sign-in-failed", "click gotoPairing", "type pairCodeEditText K7Q2M9XP", "wait 2000");
        assertTrue(out, screenAfter(out, "event room-version 21.4.20").contains("#title \"Room display version\"\n  AppCompatTextView #summary \"21.4.20\""));
        assertTrue(out, screenAfter(out, "event denied").contains("#message \"The host did not let you into the meeting.\""));
        assertTrue(out, screenAfter(out, "click OK").startsWith("== com.ixlevan.rooms.controller.home.ControllerHomeActivity"));
        String canceled = screenAfter(out, "event meeting-canceled");
        // The cancel banner replaces the ending-soon warning sent just before it.
        assertTrue(out, canceled.contains("#bannerMessage \"Meeting canceled\"") && !canceled.contains("Meeting ending soon"));
        assertTrue(out, screenAfter(out, "wait 130000").contains("ControllerMeetingActivity")); // its end was dropped
        assertFalse(out, screenAfter(out, "wait 1500").contains("Meeting canceled")); // the banner left with its meeting
        // The third meeting's ending warning is on the screen after the host-down event.
        assertTrue(out, screenAfter(out, "event pubnub host down").contains("Meeting ending soon"));
        assertTrue(out, screenAfter(out, "event host-sign-in-failed").contains("#firstLine \"Sign-in failed\""));
        // lastScreen reads the screen after the final wait that follows the pair code typed again.
        assertTrue(out, lastScreen(out).contains("#action_title \"Join\"")); // paired again while signed in
    }

    @Test public void controllerIsRefusedUnmutingWhenTheMeetingsHostBlocksIt() throws Exception {
        String out = run("controller", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event upcoming 123456789 Budget Sync 0", "event meeting-hold 123456789 host", "click joinActionView", "type meetingIdView 123456789", "click joinView",
                "event devices camera Main; microphone Table; speaker Room; volume 60", "wait 2000", "event host-joined Dana Host", "wait 1000",
                "event mute-all audio block", "wait 1000", "click Unmute");
        // The upcoming event's title is shown once the same id is joined.
        assertTrue(out, screenAfter(out, "click joinView").contains("#meetingTitleText \"Budget Sync\"")); // the calendar's title (C13)
        String refused = screenAfter(out, "click Unmute");
        // The refusal's status text shows and the action still reads Unmute, so the room stayed
        // muted.
        assertTrue(out, refused.contains("#status_text \"The host has blocked audio. You can't unmute.\"") && refused.contains("#action_title \"Unmute\""));
    }

    @Test public void hostStaysMutedWhenTheMeetingsHostBlocksUnmuting() throws Exception {
        File steps = File.createTempFile("steps", ".txt");
        // Steps run in order. The first device-mute on/off pair comes before any mute-all and is
        // the pair screenAfter reads. After "restart" the rejoin's AUDIO_UNMUTE carries the id.
        Files.write(steps.toPath(), java.util.Arrays.asList("event pair", "event sign-in", "wait 2000", "bluetooth on", "wait 1000",
                "event meeting-hold 123456789 host", "event pac-join 123456789", "wait 2000", "event host-joined Dana Host", "wait 1000", "event device-mute on", "event device-mute off",
                "event mute-all audio", "event pac unmute-audio", "event mute-all audio block", "event room AUDIO_UNMUTE", "wait 1000", "event pac unmute-audio", "event device-mute on", "event device-mute off", "wait 500",
                "restart", "wait 3000", "event device-mute off", "wait 1000", "event room AUDIO_UNMUTE 123456789", "event mute-all audio block"));
        // The stdout logging property puts the log line checked below into the transcript.
        String out = StartRoleTest.start("host", "-Dmodel=PolyStudioX50", "-Drobolectric.logging=stdout", "-Dsteps=" + steps);
        assertTrue(out, screenAfter(out, "event device-mute on").contains("#audioMuteIndicator"));
        assertFalse(out, screenAfter(out, "event device-mute off").contains("#audioMuteIndicator"));
        assertTrue(out, screenAfter(out, "event mute-all audio").contains("#audioMuteIndicator"));
        // The first unmute-audio comes before the block, so it clears the indicator.
        assertFalse(out, screenAfter(out, "event pac unmute-audio").contains("#audioMuteIndicator")); // allowed
        // Matched with its newline, this is the bare AUDIO_UNMUTE sent under the block, not the
        // one with the id after the restart.
        assertTrue(out, screenAfter(out, "event room AUDIO_UNMUTE").contains("#audioMuteIndicator"));
        // "wait 500" follows the second device-mute on and off, both sent under the block.
        assertTrue(out, screenAfter(out, "wait 500").contains("#audioMuteIndicator") && screenAfter(out, "wait 500").contains("onMuteChanged enter Mute:true")); // the device's microphone muted again
        // the meeting rejoined after a restart keeps its host and the host's block: the unmutes are refused, and the host can mute all again
        assertTrue(out, screenAfter(out, "event room AUDIO_UNMUTE 123456789").contains("#audioMuteIndicator") && !out.contains("nothing to report for mute-all"));
    }

    /** The controller's speaker test, started again while it plays in a meeting, mutes the room's microphone until it is stopped. */
    @Test public void hostUnmutesWhenASpeakerTestStartedTwiceStops() throws Exception {
        String out = run("host", "event pair", "event sign-in", "wait 2000", "event room CONNECT 123456789", "wait 2000",
                "event device-test speaker on", "event device-test speaker on", "event device-test speaker off");
        // Reads the first "on"; the second start is sent on top of it while it plays.
        assertTrue(out, screenAfter(out, "event device-test speaker on").contains("#audioMuteIndicator"));
        // A single off clears the indicator even though the start was sent twice.
        assertFalse(out, screenAfter(out, "event device-test speaker off").contains("#audioMuteIndicator"));
    }

    private static String run(String role, String... steps) throws Exception {
        File file = File.createTempFile("steps", ".txt");
        Files.write(file.toPath(), java.util.Arrays.asList(steps));
        return StartRoleTest.start(role, "-Dsteps=" + file);
    }
}
