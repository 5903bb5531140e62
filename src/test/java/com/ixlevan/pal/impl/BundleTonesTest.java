/*
 * Checks that two named sounds, looked up through FileStorageProviderImpl.getAppBundleFilePath
 * with false as its flag, end up as files whose first twelve bytes form a RIFF/WAVE header. It
 * runs under Robolectric with a plain Application, so the storage provider works on the test's
 * application context.
 */
package com.ixlevan.pal.impl;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The speaker test and the incoming-call ring are copied out of the app bundle as playable tones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundleTonesTest {

    @Test
    public void speakerTestAndRingtoneAreCopiedAsWaveFiles() throws IOException {
        FileStorageProviderImpl storage = new FileStorageProviderImpl(RuntimeEnvironment.getApplication());
        for (String name : new String[] {"playTestSound", "room_video_call_ringing"}) {
            byte[] head = new byte[12];
            try (FileInputStream in = new FileInputStream(new File(storage.getAppBundleFilePath(name, false)))) {
                assertEquals(12, in.read(head));
            }
            // Bytes 0 to 3 must read RIFF and bytes 8 to 11 WAVE, while bytes 4 to 7, the chunk
            // size, are skipped. The sound's name is the failure message, so a failure says which
            // sound broke.
            assertEquals(name, "RIFFWAVE", new String(head, 0, 4) + new String(head, 8, 4));
        }
    }
}
