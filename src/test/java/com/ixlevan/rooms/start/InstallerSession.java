/*
 * Makes a Robolectric package installer session keep what the app writes to it and judge it. Every
 * openWrite hands out one shared buffer. Commit checks whether the buffer holds a zip with an
 * AndroidManifest.xml entry and records that in the static replaced flag. It then tells every
 * registered session callback and sends the status intent to the receiver. A session must be
 * written before it is committed, and nothing clears the buffer, so committing the same session
 * twice sees the same bytes.
 */
package com.ixlevan.rooms.start;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The device's package installer (a stand-in for Android's, registered in robolectric.properties):
 * a committed session keeps what was written to it, installs it when it is an APK (a zip holding
 * AndroidManifest.xml) and reports the status to the session's receiver and callbacks as Android
 * does (Robolectric's own session reports no status). An APK installed this way is the app's own
 * upgrade: Android then ends the app's process (the runner starts it again).
 */
@Implements(PackageInstaller.Session.class)
public class InstallerSession extends ShadowPackageInstaller.ShadowSession {
    /** The app's package was replaced in this process. */
    static boolean replaced;
    /**
     * Name, offset and length are ignored, so several writes to one session are appended in call
     * order.
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
        return written;
    }

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        int id = ReflectionHelpers.getField(this, "sessionId");
        boolean apk = isApk(written.toByteArray());
        // Or-assigned, so once any commit carried an APK the flag stays true for the process even
        // if later commits fail.
        replaced |= apk;
        ShadowPackageInstaller installer = ReflectionHelpers.getField(this, "shadowPackageInstaller");
        // Callbacks hear first, with success equal to the APK check; the receiver's intent
        // follows.
        for (PackageInstaller.SessionCallback callback : installer.getAllSessionCallbacks()) callback.onFinished(id, apk);
        Intent status = new Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, id)
                .putExtra(PackageInstaller.EXTRA_STATUS, apk ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE_INVALID);
        try {
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, status, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isApk(byte[] bytes) {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) if (e.getName().equals("AndroidManifest.xml")) return true;
        } catch (IOException notAZip) {
            return false;
        }
        return false;
    }
}
