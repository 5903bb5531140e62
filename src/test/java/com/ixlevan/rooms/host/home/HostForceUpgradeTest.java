/*
 * Runs the host role in a process of its own with a steps script, then checks the screen printed
 * right after the forced-upgrade event. Each step is echoed as "> step" in the output, which marks
 * where that step's screen begins.
 */
package com.ixlevan.rooms.host.home;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), at home: a forced upgrade
 * (H24) blocks the home as soon as the cloud reports it.
 */
public class HostForceUpgradeTest {

    @Test public void aForcedUpgradeBlocksTheHomeWhenItArrives() throws Exception {
        File steps = File.createTempFile("host-upgrade", ".txt");
        Files.writeString(steps.toPath(), String.join("\n", "event pair", "event sign-in", "wait 2000", "event upgrade force", ""));
        String out = StartRoleTest.start("host", "-Dsteps=" + steps);
        // 22 is the length of "> event upgrade force\n" (2 + 19 + 1), so the slice starts at the
        // first line printed after that step; that line must name the home activity and carry the
        // error fragment.
        String screen = out.substring(out.indexOf("> event upgrade force\n") + 22);
        assertTrue(out, screen.startsWith("== com.ixlevan.rooms.host.home.HostHomeActivity") && screen.substring(0, screen.indexOf('\n')).contains("[ErrorFragment]"));
    }
}
