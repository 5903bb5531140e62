/*
 * Runs the controller role through StartRoleTest with a steps file. The steps pair by code, sign
 * in, receive an upcoming meeting whose dial string lists several numbers, open it and pick one
 * number. The printed screens are split on the prompt marker. Only the last screen is checked: it
 * must be the calling fragment showing the meeting's title.
 */
package com.ixlevan.rooms.controller.phone;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** The controller's dial-in to a third-party meeting from the home tile (C5): its call screen names the meeting, not the dial string. */
public class DialInCallNameTest {
    @Test public void dialInCallShowsItsMeetingsTitle() throws Exception {
        File steps = File.createTempFile("controller-dial-in", ".txt");
        Files.writeString(steps.toPath(), String.join("\n", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event upcoming +12125550143,+442079460817,,582913 Supplier sync -6", "click joinLayout", "click +442079460817", "wait 2000", ""));
        String[] screens = StartRoleTest.start("controller", "-Dsteps=" + steps).split("\n> ");
        String last = screens[screens.length - 1];
        // The whole screen is the assertion message, so a failure prints what was actually shown.
        assertTrue(last, last.contains("[PhoneCallingFragment]") && last.contains("#callNameView \"Supplier sync\""));
    }
}
