/*
 * Runs the host role as a separate start with a long steps file. The steps pair, sign in and join
 * a meeting, then mute, add two participants and save a gallery image. They share and stop, switch
 * layout, take a phone call, leave, and join and leave a password meeting. The printed screens are
 * collected once in the class setup. Each test then picks the screen printed after a given step
 * and checks its text, and one test also checks the saved image's pixels.
 */
package com.ixlevan.rooms.host.call;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), carries out the
 * controller's commands as they reach it through the core: a join opens the meeting screen with the meeting's
 * gallery, a mute shows on it, two people who join get their tiles, a share shows its sharer, a phone call answered
 * opens the call screen, a leave returns home, a join with a password opens its meeting.
 */
public class RoomCommandsTest {
    /**
     * The screens are shared by all tests and filled once by run().
     */
    private static String[] screens;
    private static File gallery;

    /**
     * The whole scenario runs once before any test. Each test only reads its own part of the
     * output, so the tests must not depend on their order.
     */
    @BeforeClass public static void run() throws Exception {
        File steps = File.createTempFile("host-commands", ".txt");
        gallery = File.createTempFile("host-gallery", ".png");
        // The wait steps give the host time to reach each screen before the next event arrives.
        // The png step saves the current screen to the gallery file.
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000",
                "event room CONNECT 123456789", "wait 2000",
                "event room AUDIO_MUTE 123456789", "wait 500",
                "event participant-join Alice", "event participant-join Bob", "wait 1000", "png " + gallery,
                "event share-start Bob", "wait 1000", "event share-stop", "wait 1000",
                "event layout ACTIVE_SPEAKER_VIEW", "wait 1000",
                "event call +13125550147 Ann Lee", "event call-answered", "event call-ended", "wait 1000",
                "event room DIS_CONNECT 123456789", "wait 2000",
                "event room CONNECT_WITH_PASSWORD 987654321 s3cret", "wait 2000",
                "event room DIS_CONNECT 987654321", "wait 2000", ""));
        // Screens are split on the prompt marker that begins each printed step.
        screens = StartRoleTest.start("host", "-Dsteps=" + steps).split("\n> ");
    }

    /** The screen printed after the step that starts with the given text (the last such step). */
    private static String after(String step) {
        // When a step text appears more than once, as it does for DIS_CONNECT, the last matching
        // screen is used.
        return StartRoleTest.after(screens, step);
    }

    @Test public void joinOpensTheMeetingWithItsGalleryAndAMuteShows() {
        String meeting = after("event room CONNECT 123456789");
        assertTrue(meeting, meeting.contains("[GalleryFragment]") && meeting.contains("\"Meeting ID: 123-456-789\""));
        assertTrue(after("event room AUDIO_MUTE").contains("#audioMuteIndicator"));
        String speaker = after("event layout ACTIVE_SPEAKER_VIEW");
        assertTrue(speaker, speaker.contains("[ActiveSpeakerFragment]") && speaker.contains("#nameTextView \"Alice\""));
        // Leaving the first meeting must bring back the host home activity.
        assertTrue(after("event room DIS_CONNECT 123456789").contains("== com.ixlevan.rooms.host.home.HostHomeActivity"));
    }

    /** Each person's tile draws their avatar on the cell colour (no video here), with their name. */
    @Test public void twoPeopleWhoJoinGetTheirTiles() throws Exception {
        // This matches the png step, so the screen checked is the gallery with both participants.
        String screen = after("png ");
        assertTrue(screen, screen.contains("[GalleryFragment]")
                && screen.contains("#name_text_view \"Alice\"") && screen.contains("#name_text_view \"Bob\""));
        BufferedImage png = ImageIO.read(gallery);
        // The test counts pixels that exactly match the opaque cell colour 0xFF2B2B2B. More than a
        // quarter of the image must be that colour. In a 100×100 image, for example, more than
        // 2500 pixels are needed.
        int cell = 0;
        for (int x = 0; x < png.getWidth(); x++)
            for (int y = 0; y < png.getHeight(); y++) if (png.getRGB(x, y) == 0xFF2B2B2B) cell++;
        assertTrue("tiles drawn: " + cell, cell > png.getWidth() * png.getHeight() / 4);
    }

    @Test public void aShareShowsItsSharerUntilItStops() {
        String share = after("event share-start Bob");
        assertTrue(share, share.contains("[ScreenSharingFragment]") && share.contains("#nameTextView \"Bob\""));
        // After the share stops, the meeting must return to the gallery.
        assertTrue(after("event share-stop").contains("[GalleryFragment]"));
    }

    /** A call answered during the meeting passes CONNECTING: the room's call screen opens (HostHomePresenter.onCallAdded). */
    @Test public void aCallAnsweredInTheMeetingOpensTheCallScreen() {
        String call = after("event call-answered");
        // The call screen must be the host phone activity, showing the connected state.
        assertTrue(call, call.contains("== com.ixlevan.rooms.host.phone.HostPhoneActivity") && call.contains("#callingState \"Connected\""));
    }

    @Test public void passwordJoinOpensItsMeeting() {
        // The password join must show the second meeting's formatted ID.
        assertTrue(after("event room CONNECT_WITH_PASSWORD").contains("\"Meeting ID: 987-654-321\""));
    }
}
