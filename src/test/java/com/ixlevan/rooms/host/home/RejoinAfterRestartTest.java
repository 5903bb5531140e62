package com.ixlevan.rooms.host.home;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), was in a meeting
 * when its process ended: the next process comes back into that meeting (HostHomePresenter, RecoverService).
 */
public class RejoinAfterRestartTest {

    @Test public void hostRejoinsItsMeetingAfterARestart() throws Exception {
        File steps = File.createTempFile("host-rejoin", ".txt");
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000", "event room CONNECT 123456789", "wait 1000", "restart", "wait 3000", ""));
        String out = StartRoleTest.start("host", "-Dsteps=" + steps);
        String[] screens = out.split("\n> ");
        String last = screens[screens.length - 1];
        assertTrue(out, out.contains("== the process ends and starts again") && !out.contains("== the app crashed") && last.startsWith("wait 3000"));
        assertTrue(last, last.contains("== com.ixlevan.rooms.host.meetings.ActiveMeetingActivity") && last.contains("\"Meeting ID: 123-456-789\""));
    }
}
