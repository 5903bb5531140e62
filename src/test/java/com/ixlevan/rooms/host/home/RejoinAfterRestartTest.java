/*
 * Runs host and controller sessions whose scripts contain a "restart" step, which ends the process
 * and starts a new one, then checks what the new process shows. Each test writes its own steps
 * file and splits the output into per-step screens. The last screen, or the one after a named
 * step, is then compared with the state set up before the restart. Before acting, the controller
 * scripts wait, enter the pair code the event announced, sign in and wait again.
 */
package com.ixlevan.rooms.host.home;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), was in a meeting
 * when its process ended: the next process comes back into that meeting (HostHomePresenter, RecoverService), its
 * others and its breakout room still there, muted by the Poly's own button and unmuted by it after the restart (H8);
 * the controller comes back to its meeting still muted, to its phone call, and keeps the room's microphone for voice commands.
 */
public class RejoinAfterRestartTest {

    @Test public void hostRejoinsItsMeetingAfterARestart() throws Exception {
        File steps = File.createTempFile("host-rejoin", ".txt");
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000", "event room CONNECT 123456789", "wait 1000", "event participant-join Ann Lee",
                "event participant-join Bo Chen", "event participant-join Cy Diaz", "event breakout Design review", "event device-mute on", "restart", "wait 3000", "event device-mute off", "wait 1000", ""));
        // Unlike the other runs, this one passes a device model to the started process as a system
        // property.
        String out = StartRoleTest.start("host", "-Dmodel=PolyStudioX50", "-Dsteps=" + steps);
        String[] screens = out.split("\n> ");
        // This screen is printed 3000 ms after the restart, with device mute still on from before
        // it, so it must show the mute indicator.
        String last = StartRoleTest.after(screens, "wait 3000");
        // A crash would also end the process, so the output must hold the planned-restart marker
        // and not the crash marker.
        assertTrue(out, out.contains("== the process ends and starts again") && !out.contains("== the app crashed") && last.contains("#audioMuteIndicator"));
        // The last screen follows "event device-mute off", so the indicator must be gone: the mute
        // set before the restart is still driven by the button after it.
        assertTrue(out, !screens[screens.length - 1].contains("#audioMuteIndicator"));
        // in its breakout room the meeting's id is not shown (MeetingIndicatorPresenter): its others and the room's title are
        assertTrue(last, last.contains("== com.ixlevan.rooms.host.meetings.ActiveMeetingActivity")
                && last.contains("\"Ann Lee\"") && last.contains("\"Bo Chen\"") && last.contains("\"Cy Diaz\"") && last.contains("#breakoutRoomTitle \"Design review\""));
    }

    /** The controller's meeting, rejoined after a restart (C7), stays muted as the room left it (C14): its bar and the debug monitor (K13) say so. */
    @Test public void controllerRejoinsItsMeetingMutedAfterARestart() throws Exception {
        File steps = File.createTempFile("controller-meeting", ".txt");
        // The controller turns the debug panel on so that mute states are printed, joins by
        // meeting id, and mutes both audio and video before the restart.
        Files.writeString(steps.toPath(), String.join("\n", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event debug-panel on", "event devices camera Main; microphone Table; speaker Room", "click joinActionView", "type meetingIdView 123456789",
                "click joinView", "wait 2000", "click Mute", "click Stop video", "restart", "wait 3000", ""));
        String[] screens = StartRoleTest.start("controller", "-Dsteps=" + steps).split("\n> ");
        String last = screens[screens.length - 1];
        // The bar's buttons offer Unmute and Start video, so both mutes are still on after the
        // restart.
        assertTrue(last, last.contains("#action_title \"Unmute\"") && last.contains("#action_title \"Start video\""));
        // The debug panel prints each property title with its value on the next indented line, and
        // both mute rows must read on.
        assertTrue(last, last.contains("\"Audio mute\"\n  AppCompatTextView #propertyValue \"on\"") && last.contains("\"Video mute\"\n  AppCompatTextView #propertyValue \"on\""));
    }

    /** The controller's answered call, recovered after a restart (C7), times on from when it was answered, not from 00:00, and stays muted (C10) with the room's devices. */
    @Test public void controllerCallTimerGoesOnAfterARestart() throws Exception {
        File steps = File.createTempFile("controller-call", ".txt");
        // The call is answered, runs for 1000 ms and is muted before the restart; 1000 ms more
        // passes after it.
        Files.writeString(steps.toPath(), String.join("\n", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event devices microphone Table; speaker Room; volume 60", "click phoneActionView", "wait 1000", "type phoneNumberView +13125550147", "click callButton",
                "event call-answered", "wait 1000", "click Mute", "restart", "wait 1000", ""));
        String[] screens = StartRoleTest.start("controller", "-Dsteps=" + steps).split("\n> ");
        String last = screens[screens.length - 1];
        // The timer must start with "00:" (under a minute) but must not read "00:00", so it counts
        // from the answer time carried over the restart.
        assertTrue(last, last.contains("[PhoneCallingFragment]") && last.contains("#callNumberView \"00:") && !last.contains("#callNumberView \"00:00\""));
        // The mute survives (the button offers Unmute), and the volume bar set up by the devices
        // event still shows.
        assertTrue(last, last.contains("#muteButton \"Unmute\"") && last.contains("#volumeSeekBar"));
    }

    /** The recovery's starts of the phone screen (C7) go to the one on top (singleTop): once the call ends, "Back to home" once is home. */
    @Test public void controllerRecoversOnePhoneScreenAfterARestart() throws Exception {
        File steps = File.createTempFile("controller-call", ".txt");
        // The call is answered before the restart and ended after it, then backToHome is clicked
        // only once.
        Files.writeString(steps.toPath(), String.join("\n", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "click phoneActionView", "type phoneNumberView +13125550188", "click callButton", "event call-answered", "wait 1000", "restart", "wait 2000",
                "event call-ended", "click backToHome", ""));
        String[] screens = StartRoleTest.start("controller", "-Dsteps=" + steps).split("\n> ");
        String last = screens[screens.length - 1];
        // The last screen begins with that single click and already shows the home activity, so no
        // second phone screen was left beneath.
        assertTrue(last, last.startsWith("click backToHome") && last.contains("== com.ixlevan.rooms.controller.home.ControllerHomeActivity"));
    }

    /** The room's microphone given for voice commands (C6, C26) stays given through the controller's restart: its row reads granted, a meeting coming on the calendar shows the standby hint and a voice join is heard. */
    @Test public void controllerKeepsTheRoomsMicForVoiceAfterARestart() throws Exception {
        File steps = File.createTempFile("controller-voice", ".txt");
        // The voice setting and the room microphone are turned on before the restart. After it,
        // the settings screen is opened and left with back, then an upcoming meeting and a voice
        // request follow.
        Files.writeString(steps.toPath(), String.join("\n", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event voice-setting on", "event room-mic on", "restart", "wait 2000", "click controllerSettingsView", "back",
                "event upcoming 273940516 Design review 30", "wait 1000", "event voice 273940516", ""));
        String[] screens = StartRoleTest.start("controller", "-Dsteps=" + steps).split("\n> ");
        // The settings row prints its title and, on the next indented line, its summary, which
        // must read granted.
        assertTrue(StartRoleTest.after(screens, "click controllerSettingsView").contains("#title \"Voice commands\"\n  AppCompatTextView #summary \"Mic permission granted\""));
        assertTrue(StartRoleTest.after(screens, "event upcoming").contains("\"Say Hey Rooms, join meeting to join the meeting on the calendar\""));
        // The last screen follows the voice request and shows the listening dialog, so voice works
        // without the microphone being given again.
        assertTrue(screens[screens.length - 1], screens[screens.length - 1].contains("\"Listening… say join meeting\""));
    }
}
