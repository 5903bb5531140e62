/*
 * Runs the controller inside a Robolectric test with a step script through SignInJobsTest.run,
 * then checks the printed screens and what the run left behind. The feedback test starts an
 * OutsideServer over a temporary directory and points rooms.upload and rooms.webhook at it. After
 * a meeting and a feedback form, it reads the webhook body and the uploaded log archive from that
 * directory. The environment test adds an invalid and then a valid custom environment, and checks
 * both the current environment and the kept settings.
 */
package com.ixlevan.rooms.start;


import com.selvedex.core.common.IEnvSettingUiController;
import com.selvedex.core.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipFile;

import standin.server.OutsideServer;

import static com.ixlevan.rooms.start.SignInJobsTest.lastScreen;
import static com.ixlevan.rooms.start.SignInJobsTest.run;
import static com.ixlevan.rooms.start.SignInJobsTest.screenAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feedback with its log upload and report (C25, K4) and switching the environment (K6), driven as
 * the README's start command drives the controller; the outside services are the stand-in server
 * on this machine. Each test boots the app in a process of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class FeedbackJobsTest {

    /**
     * Clears every start.* and rooms.* system property after each test, so properties set by a
     * test or its run don't carry into the next test in the same JVM.
     */
    @After public void forgetTheRun() {
        for (String key : System.getProperties().stringPropertyNames()) if (key.startsWith("start.") || key.startsWith("rooms.")) System.clearProperty(key);
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process11") // a process of its own
    public void feedbackAfterAMeetingReachesTheWebhookWithTheLogsAndReturnsHome() throws Exception {
        File dir = Files.createTempDirectory("outside").toFile();
        // Port 0 lets the server take a free port, and address() supplies the base that the two
        // properties below are built from.
        OutsideServer server = new OutsideServer(dir, 0);
        server.start();
        // Both properties are set before run, so they are in place when the app starts.
        System.setProperty("rooms.upload", server.address() + "/api/store/S3");
        System.setProperty("rooms.webhook", server.address());
        // The three waits at the end give the upload and the webhook call time to finish before
        // the server is stopped.
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "click joinActionView", "type meetingIdView 123456789", "click joinView", "wait 2000", "event end-meeting",
                "click stars2", "click audioIssuesView", "type feedbackDetailsEdit \"   \"",
                "type feedbackDetailsEdit The camera froze.", "click submitButton", "wait 3000", "wait 3000", "wait 3000");
        server.stop();
        // Details made only of spaces leave Submit disabled.
        assertTrue(screenAfter(out, "type feedbackDetailsEdit \"   \"").contains("#submitButton \"Submit\" (disabled)"));
        assertTrue(lastScreen(out).startsWith("== com.ixlevan.rooms.controller.home.ControllerHomeActivity"));
        // The first webhook call is stored as 1.json, and its body must contain the typed details.
        assertTrue(Files.readString(new File(dir, "webhook/WEBHOOK_ID_PLACEHOLDER/1.json").toPath()).contains("The camera froze."));
        // Takes the first file in uploads; that archive must hold an entry whose name ends in
        // core.log.
        try (ZipFile logs = new ZipFile(new File(dir, "uploads").listFiles()[0])) {
            assertTrue(Collections.list(logs.entries()).stream().anyMatch(e -> e.getName().endsWith("core.log")));
        }
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process12") // a process of its own
    public void anAddedEnvironmentIsSwitchedToAndKeptForTheNextStart() throws Exception {
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "click debugEntranceView", "click debugEntranceView", "click debugEntranceView", "click debugEntranceView",
                "click debugEntranceView", "wait 1000", "click debug_env_settings", "click Custom",
                "click menuAdd", "type envEditText not an environment", "click saveButton",
                "click menuAdd", "type envEditText {\"id\": -1, \"name\": \"Lab\", \"type\": \"ENV_CUSTOM\", \"production\": false}",
                "click saveButton", "click Lab");
        // Invalid JSON doesn't close the edit screen: the field is still shown, along with the
        // toast checked next.
        assertTrue(screenAfter(out, "type envEditText not an environment").contains("#envEditText"));
        assertTrue(out.contains("toast \"This environment is not valid JSON.\""));
        // Read from the core's settings controller in this same JVM after the run: Lab must be the
        // current environment.
        assertEquals("Lab", IEnvSettingUiController.create().currentEnv().getName());
        // StandIn.keep() holds what is kept for the next start, and its env entry must carry Lab's
        // name, written without a space after the colon.
        assertTrue(StandIn.keep().get("env").contains("\"name\":\"Lab\""));
    }
}
