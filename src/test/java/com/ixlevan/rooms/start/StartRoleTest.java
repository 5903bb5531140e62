/*
 * Runs the start runner, StartRoom, in a child JVM for one role and checks what that run printed.
 * start builds the java command from the role and any -D options, collects the merged output, and
 * fails unless the child exits with 0 within the time limit. lastScreen and after then read that
 * text. In it, "== " lines name each screen's activity and "> " lines echo each step. Most tests
 * write a step file to a temporary path and pass it as -Dsteps, so one test is one scripted run,
 * which may cross restarts of the app's process.
 */
package com.ixlevan.rooms.start;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each role, started as the README's start command does (StartRoom in a process of its own:
 * RoomsApplication, then RoomsSplashActivity with the ATAppMode extra, restarting when the app
 * does), reaches its first screen: the controller's welcome screen, the host's pair-code screen
 * showing a code.
 */
public class StartRoleTest {

    @Test public void controllerStartsOnItsWelcomeScreen() throws Exception {
        // No steps are given here, so the last "== " line is the screen the boot settled on.
        assertEquals("com.ixlevan.rooms.controller.ControllerWelcomeActivity", lastScreen(start("controller")));
    }

    @Test public void hostStartsOnItsPairCodeScreenWithACode() throws Exception {
        String out = start("host");
        assertEquals("com.ixlevan.rooms.host.welcome.HostPairFlowActivity", lastScreen(out));
        // The runner prints an EditText with this id as `#pair_code_edit_text "<text>"`, and the
        // group captures the quoted text.
        Matcher code = Pattern.compile("#pair_code_edit_text \"([^\"]*)\"").matcher(out);
        String shown = null;
        while (code.find()) shown = code.group(1);
        // Separators and lowercase letters are stripped before counting. For example, "K7Q2-M9XP"
        // keeps K7Q2M9XP, which is eight characters and passes. A null, meaning no such field was
        // ever printed, fails.
        assertTrue("pair code shown: " + shown, shown != null && shown.replaceAll("[^A-Z0-9]", "").length() == 8);
    }

    /** The core keeps who is signed in when the app's process ends: after a restart the room is home again. */
    @Test public void signedInControllerComesBackHomeAfterARestart() throws Exception {
        File steps = File.createTempFile("steps", ".txt");
        // The steps are two clicks by id, the core's sign-in event, then `restart`, which ends the
        // process so the next boot starts from the storage and core state this one left.
        java.nio.file.Files.writeString(steps.toPath(), "click signInButton\nclick button1\nevent sign-in\nrestart\n");
        String out = start("controller", "-Dsteps=" + steps);
        // The runner prints this marker when the `restart` step ends the process, so the screen
        // checked below came from a second boot.
        assertTrue(out, out.contains("== the process ends and starts again"));
        assertEquals("com.ixlevan.rooms.controller.home.ControllerHomeActivity", lastScreen(out));
    }

    /** The device's settings open the room display's own settings (H20): its Sign out returns the room to the pair code. */
    @Test public void hostSignsOutFromItsSettings() throws Exception {
        File steps = File.createTempFile("steps", ".txt");
        // The display is paired and signed in first. The settings action is then started as the
        // system would start it, and Sign out is clicked by its id. The waits let the app settle
        // after each.
        java.nio.file.Files.writeString(steps.toPath(),
                "event pair\nevent sign-in\nwait 2000\nlaunch android.intent.action.APPLICATION_PREFERENCES\nclick tvSignOut\nwait 2000\n");
        String out = start("host", "-Dsteps=" + steps);
        assertTrue(out, out.contains("> click tvSignOut"));
        // The settings screen must have been printed at some point, so the click happened on it
        // rather than on another screen.
        assertTrue(out, out.contains("== com.ixlevan.rooms.host.setting.HostSettingsActivity"));
        assertEquals("com.ixlevan.rooms.host.welcome.HostPairFlowActivity", lastScreen(out));
    }

    /** The debug settings' Launcher mode (S2, a dropdown) picks the other role: the app ends its process and starts as the host. */
    @Test public void controllerPicksTheHostInItsDebugSettings() throws Exception {
        File steps = File.createTempFile("steps", ".txt");
        // The pair code is sent and typed before sign-in. Five clicks on debugEntranceView open
        // the debug settings, three scrolls bring the Launcher mode row into view, and HOST is
        // then chosen in its dropdown.
        java.nio.file.Files.writeString(steps.toPath(), "wait 1000\nevent pair-code K7Q2M9XP\ntype pairCodeEditText K7Q2M9XP\nevent sign-in\nwait 2000\n"
                + "click debugEntranceView\n".repeat(5) + "wait 1000\n" + "scroll recycler_view down\n".repeat(3) + "click Launcher mode\nwait 1000\nclick HOST\n");
        String out = start("controller", "-Dsteps=" + steps);
        // Splitting at "\n> " gives one piece per step, each starting with the step's text. after
        // takes the last piece starting with "wait 1000", which is the wait following "click
        // Launcher mode", and that screen must list a popup.
        assertTrue(out, after(out.split("\n> "), "wait 1000").contains("popup")); // the dropdown stays up until a row is chosen
        // The role switch ends the process from the app's own code, and the runner reports that
        // with this marker before it boots again.
        assertTrue(out, out.contains("== the app ends its process to restart"));
        assertEquals("com.ixlevan.rooms.host.home.HostHomeActivity", lastScreen(out));
    }

    /** A CU360 host (P3, H23) holds the manifest's REBOOT permission: the reboot broadcast, idle, reboots the device and the room comes back home. */
    @Test public void cu360RebootsOnTheRebootBroadcast() throws Exception {
        File steps = File.createTempFile("steps", ".txt");
        // After pairing and sign-in, the broadcast is sent and the long wait gives the app time to
        // reboot. The runner turns a recorded reboot into a new boot.
        java.nio.file.Files.writeString(steps.toPath(), "event pair\nevent sign-in\nwait 2000\nbroadcast com.ixlevan.ACTION_REBOOT_SYSTEM\nwait 12000\n");
        String out = start("host", "-Dmodel=CU360", "-Dsteps=" + steps);
        assertTrue(out, out.contains("== the device reboots"));
        assertEquals("com.ixlevan.rooms.host.home.HostHomeActivity", lastScreen(out));
    }

    /** The device's clock goes on across the weekly reboot (H23): after a week's wait the reboot's next falls in the device's coming week, and it reboots then (its alarm falls due on the device's clock). */
    @Test public void nextWeeklyRebootFallsInTheDevicesComingWeek() throws Exception {
        File steps = File.createTempFile("steps", ".txt");
        // Two long waits follow sign-in. The first reaches the first weekly reboot, after which
        // the runner boots again and reads the rest of the steps. The second reaches the next
        // reboot.
        java.nio.file.Files.writeString(steps.toPath(), "event pair\nevent sign-in\nwait 2000\nwait 691200000\nwait 691200000\n");
        // started is taken before the child runs, so it is no later than the device clock's start,
        // which the runner sets from the machine's clock.
        long week = TimeUnit.DAYS.toMillis(7), started = System.currentTimeMillis();
        // robolectric.logging=stdout sends the app's log lines into the output, where the
        // sendRebootBroadcast lines are searched for.
        String out = start("host", "-Drobolectric.logging=stdout", "-Dsteps=" + steps);
        // Searching from the first reboot marker finds the time scheduled by the boot after that
        // reboot. Math.max turns a missing marker (-1) into 0 so substring does not throw, and the
        // assert below then reports the miss.
        Matcher next = Pattern.compile("sendRebootBroadcast:millisTime =(\\d+)").matcher(out.substring(Math.max(0, out.indexOf("== the device reboots"))));
        assertTrue(out, out.contains("== the device reboots") && next.find());
        long at = Long.parseLong(next.group(1));
        // With started = S, the next reboot must fall after S + 7 days and no later than S + 14
        // days + 5 minutes. For example, S + 8 days passes and S + 15 days fails.
        assertTrue(out, at > started + week && at <= started + 2 * week + TimeUnit.MINUTES.toMillis(5));
        // Matching from the last reboot marker finds the time scheduled after the second reboot.
        Matcher again = Pattern.compile("sendRebootBroadcast:millisTime =(\\d+)").matcher(out.substring(out.lastIndexOf("== the device reboots")));
        // The second reboot must be a distinct, later marker, and its next time must be one week
        // after the first's, within an hour either way.
        assertTrue(out, out.lastIndexOf("== the device reboots") > out.indexOf("== the device reboots") && again.find()
                && Math.abs(Long.parseLong(again.group(1)) - at - week) < TimeUnit.HOURS.toMillis(1));
    }

    /** The background by time of day from a served rooms config (K12) over two days: each of its four alarms fires as the app sets it (one the daily config refresh sets again meanwhile too), nothing crashes, and a png right after shows its colour (the device drew its fade's frames in the wait). */
    @Test public void theBackgroundSwitchesFourTimesInTwoDays() throws Exception {
        File server = java.nio.file.Files.createTempDirectory("server").toFile(), config = new File(server, "rooms/Android/config");
        int port;
        // Port 0 lets the system pick a free port. The socket is closed at once, so the port can
        // be handed to the child as -Dserver.port.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
        config.mkdirs();
        // The config center's default entry links to rooms_config.json on the same port, so both
        // files are fetched from the served directory.
        java.nio.file.Files.writeString(new File(config, "rooms_config_center.json").toPath(), "{\"rules\": [], \"data\": {\"default\": {\"config_link\": \"http://localhost:" + port + "/rooms/Android/config/rooms_config.json\"}}}");
        // Two backgrounds, starting at 6:00 and 18:00, each pointing at one of the images written
        // below.
        java.nio.file.Files.writeString(new File(config, "rooms_config.json").toPath(), "{\"room_version\": {\"app_version_name\": \"1.0\"}, \"backgroundImageAssets\": ["
                + "{\"imageURL\": \"http://localhost:" + port + "/day.png\", \"startTime\": \"6:00\"}, {\"imageURL\": \"http://localhost:" + port + "/night.png\", \"startTime\": \"18:00\"}]}");
        int[] colours = {0xE6A028, 0x1E3CA0};
        // Each image is an 8x8 PNG filled with a single colour: day.png gets the first and
        // night.png the second.
        for (int i = 0; i < 2; i++) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 8, 8, java.util.Collections.nCopies(64, colours[i]).stream().mapToInt(c -> c).toArray(), 0, 8);
            javax.imageio.ImageIO.write(image, "png", new File(server, i == 0 ? "day.png" : "night.png"));
        }
        File steps = File.createTempFile("steps", ".txt"), shot = File.createTempFile("screen", ".png");
        // The 172800000 ms wait spans the two days the test covers. The png step then saves the
        // primary screen to the temporary file.
        java.nio.file.Files.writeString(steps.toPath(), "event pair\nevent sign-in\nwait 2000\nwait 172800000\npng " + shot + "\n");
        String out = start("host", "-Dserver.dir=" + server, "-Dserver.port=" + port, "-Dsteps=" + steps);
        assertTrue(out, !out.contains("== the app crashed"));
        // Four alarm lines split the output into five pieces, so the piece count minus one must
        // equal 4.
        assertEquals(out, 4, out.split("\\(alarm Intent \\{ act=com.ixlevan.ACTION_UPDATE_BACKGROUND").length - 1);
        // The alpha byte is masked off so the pixel can be compared with the 24-bit colours above.
        int shown = javax.imageio.ImageIO.read(shot).getRGB(640, 600) & 0xFFFFFF;
        assertTrue(Integer.toHexString(shown), shown == colours[0] || shown == colours[1]);
    }

    /** Runs StartRoom for the role in a new JVM on this test's class path (JUnit prints any failure); returns what it printed. */
    public static String start(String role, String... options) throws Exception {
        // The child runs the same java binary as this test, with a 2 GB heap and the role as a
        // system property.
        java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xmx2g", "-Drobolectric.usePreinstrumentedJars=false", "-Drole=" + role));
        // The caller's options go before -cp and the main class, so the JVM reads them as its own
        // -D options rather than as program arguments.
        command.addAll(java.util.List.of(options));
        command.addAll(java.util.List.of(
                "-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", StartRoom.class.getName()));
        // stderr is merged into stdout, so the stack traces of a crash land in the same text as
        // the screens.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A separate thread drains the output while the child runs, so a full pipe cannot stall
        // the child before waitFor returns.
        Thread reader = new Thread(() -> { try { p.getInputStream().transferTo(out); } catch (java.io.IOException ignored) { } });
        reader.start();
        assertTrue("start finished", p.waitFor(5, TimeUnit.MINUTES));
        // join waits until every byte the child wrote has been copied before the text is read.
        reader.join();
        String text = out.toString();
        // The whole output is the failure message, so a failing run shows everything it printed.
        assertEquals(text, 0, p.exitValue());
        return text;
    }

    /** The screen printed after the step that starts with the given text (the last such step), of start's output split at "\n> ". */
    public static String after(String[] screens, String step) {
        String found = null;
        // Every matching piece replaces the one before it, so the last step with that text wins.
        for (String s : screens) if (s.startsWith(step)) found = s;
        assertTrue("step ran: " + step, found != null);
        return found;
    }

    /** The activity of the last screen the runner printed ("== <activity> ..."). */
    private static String lastScreen(String out) {
        // (?m) lets ^ match at each line start, and the group takes letters, digits, underscores,
        // dots and $. So "== com.x.A [F] dialog D" yields the class name, "== (display 2) ..."
        // yields nothing, and "== the app crashed:" yields "the".
        Matcher m = Pattern.compile("(?m)^== ([\\w.$]+)").matcher(out);
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }
}
