package com.ixlevan.rooms.start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.ixlevan.rooms.start.SignInJobsTest.lastScreen;
import static com.ixlevan.rooms.start.SignInJobsTest.run;
import static com.ixlevan.rooms.start.SignInJobsTest.screenAfter;
import static org.junit.Assert.assertTrue;

/**
 * Audio settings with no passcode set (C27), driven as the README's start command drives the
 * controller: the speaker volume and a microphone pick reach the room and stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class SettingsJobsTest {

    @After public void forgetTheRun() {
        for (String key : System.getProperties().stringPropertyNames()) if (key.startsWith("start.") || key.startsWith("rooms.")) System.clearProperty(key);
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.ProcessSettings1") // a process of its own
    public void withNoPasscodeTheVolumeAndAMicrophonePickReachTheRoom() throws Exception {
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event devices camera Main; microphone Table, Ceiling; speaker Room; volume 60",
                "click controllerSettingsView", "wait 1000", "click Sound and cameras", "wait 1000",
                "seek Speaker 40", "wait 1000", "click select_device_button", "wait 1000", "click Ceiling", "wait 1000");
        assertTrue(screenAfter(out, "click select_device_button").contains("#volume_seek_bar 40/100"));
        assertTrue(lastScreen(out).contains("#txt_device_name \"Ceiling\""));
    }
}
