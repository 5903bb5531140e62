/*
 * Writes runner steps to a temporary file, starts a role through StartRoleTest.start with -Dsteps
 * naming that file, and reads the screen printed after each network step with
 * SignInJobsTest.screenAfter. On the host, the home keeps its banner and main fragments throughout
 * and gains an EmptyFragment only while the network is down. On the controller, a down network
 * shows the connection error screen, and the network's return brings back the controller home.
 */
package com.ixlevan.rooms.start;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The device's network goes down and comes back (runner `network off|on`), each role started as
 * the README's start command does, in a process of its own: the core hears it through the
 * platform's network status provider and the app's connection status listeners block and free
 * their screens (H24 on the host, K9 on the controller).
 */
public class ConnectionJobsTest {

    @Test public void hostHomeIsBlockedWhileTheNetworkIsDownAndFreedWhenItComesBack() throws Exception {
        String out = run("host", "event pair", "event sign-in", "wait 2000", "network off", "network on");
        // Each assert passes the whole output as its message, so a failure prints the full run.
        assertTrue(out, SignInJobsTest.screenAfter(out, "network off").startsWith("== com.ixlevan.rooms.host.home.HostHomeActivity [HostBannerFragment] [HomeMainFragment] [EmptyFragment]"));
        // The newline right after HomeMainFragment pins the fragment list to exactly these two, so
        // a leftover EmptyFragment fails the check.
        assertTrue(out, SignInJobsTest.screenAfter(out, "network on").startsWith("== com.ixlevan.rooms.host.home.HostHomeActivity [HostBannerFragment] [HomeMainFragment]\n"));
    }

    @Test public void controllerShowsNoNetworkAndRecoversHomeWhenItComesBack() throws Exception {
        String out = run("controller", "wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP",
                "event sign-in", "wait 2000", "network off", "network on");
        assertTrue(out, SignInJobsTest.screenAfter(out, "network off").startsWith("== com.ixlevan.rooms.controller.connection.ConnectionErrorActivity [ConnectionFragment]"));
        assertTrue(out, SignInJobsTest.screenAfter(out, "network on").startsWith("== com.ixlevan.rooms.controller.home.ControllerHomeActivity"));
    }

    private static String run(String role, String... steps) throws Exception {
        // createTempFile gives each run a fresh path, and Files.write puts one step on each line.
        File file = File.createTempFile("steps", ".txt");
        Files.write(file.toPath(), java.util.Arrays.asList(steps));
        return StartRoleTest.start(role, "-Dsteps=" + file);
    }
}
