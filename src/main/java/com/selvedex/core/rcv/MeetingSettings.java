/*
 * Global meeting preferences read and written through static methods, each of which calls the
 * matching static native method on the nested CppProxy; no setting value is kept on the Java side.
 * The two mute states and the two access permissions are read-only here, while the calendar
 * identifier and each camera and tone option has both a getter and a setter. The CppProxy instance
 * members only hold a native handle and release it once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/** To tack some settings of meeting. */
public abstract class MeetingSettings {

    /** return the video mute flag status. */
    public static boolean isRcvVideoMute() {
        // Delegates straight to native code, so the result reflects whatever the native layer
        // holds at the moment of the call.
        return CppProxy.isRcvVideoMute();
    }

    /** return the audio mute flag status. */
    public static boolean isRcvAudioMute() {
        return CppProxy.isRcvAudioMute();
    }

    /** return the video access permission. */
    public static boolean hasVideoAccessPermission() {
        return CppProxy.hasVideoAccessPermission();
    }

    /** return the audio access permission. */
    public static boolean hasAudioAccessPermission() {
        return CppProxy.hasAudioAccessPermission();
    }

    public static String getCalendarIdentifier() {
        return CppProxy.getCalendarIdentifier();
    }

    public static void setCalendarIdentifier(String calendarIdentifier) {
        // The string goes to native code without any Java-side check, so null or empty values
        // reach the native method as they are.
        CppProxy.setCalendarIdentifier(calendarIdentifier);
    }

    public static void setHideSelfCameraView(boolean hideSelfCameraView) {
        CppProxy.setHideSelfCameraView(hideSelfCameraView);
    }

    public static boolean getHideSelfCameraView() {
        return CppProxy.getHideSelfCameraView();
    }

    public static boolean getZoomAndCropParticipantsVideo() {
        return CppProxy.getZoomAndCropParticipantsVideo();
    }

    public static void setZoomAndCropParticipantsVideo(boolean zoomAndCrop) {
        CppProxy.setZoomAndCropParticipantsVideo(zoomAndCrop);
    }

    public static boolean getCropCameraPreview() {
        return CppProxy.getCropCameraPreview();
    }

    public static void setCropCameraPreview(boolean cropCameraPreview) {
        CppProxy.setCropCameraPreview(cropCameraPreview);
    }

    /**
     * Each tone option is its own flag with its own native getter and setter; nothing in Java
     * makes one depend on another.
     */
    public static boolean getPlayTones() {
        return CppProxy.getPlayTones();
    }

    public static void setPlayTones(boolean playTones) {
        CppProxy.setPlayTones(playTones);
    }

    public static boolean getPlayTonesOnEntryAndExit() {
        return CppProxy.getPlayTonesOnEntryAndExit();
    }

    public static void setPlayTonesOnEntryAndExit(boolean playTones) {
        CppProxy.setPlayTonesOnEntryAndExit(playTones);
    }

    public static boolean getPlayTonesForNewParticipantsOnly() {
        return CppProxy.getPlayTonesForNewParticipantsOnly();
    }

    public static void setPlayTonesForNewParticipantsOnly(boolean playTones) {
        CppProxy.setPlayTonesForNewParticipantsOnly(playTones);
    }

    /**
     * Only the boolean switch is passed on; the count of 10 appears in the name alone and is never
     * compared against anything in Java.
     */
    public static boolean getSuppressTonesAfter10Participants() {
        return CppProxy.getSuppressTonesAfter10Participants();
    }

    public static void setSuppressTonesAfter10Participants(boolean suppress) {
        CppProxy.setSuppressTonesAfter10Participants(suppress);
    }

    public static boolean getPlayTonesWhenBrokenOrRestoredConnection() {
        return CppProxy.getPlayTonesWhenBrokenOrRestoredConnection();
    }

    public static void setPlayTonesWhenBrokenOrRestoredConnection(boolean playTones) {
        CppProxy.setPlayTonesWhenBrokenOrRestoredConnection(playTones);
    }

    /**
     * Subclass that hosts the static native entry points and, when an instance is created, owns
     * one native handle.
     */
    private static final class CppProxy extends MeetingSettings
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws at construction, so every existing proxy carries a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic flag makes release idempotent: an explicit call followed by finalize, or
            // two racing threads, trigger nativeDestroy only once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            // Releases the handle before the superclass finalizer runs, covering proxies never
            // destroyed explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static natives take no handle, so they act without reference to any particular proxy
         * instance.
         */
        public static native boolean isRcvVideoMute();

        public static native boolean isRcvAudioMute();

        public static native boolean hasVideoAccessPermission();

        public static native boolean hasAudioAccessPermission();

        public static native String getCalendarIdentifier();

        public static native void setCalendarIdentifier(String calendarIdentifier);

        public static native void setHideSelfCameraView(boolean hideSelfCameraView);

        public static native boolean getHideSelfCameraView();

        public static native boolean getZoomAndCropParticipantsVideo();

        public static native void setZoomAndCropParticipantsVideo(boolean zoomAndCrop);

        public static native boolean getCropCameraPreview();

        public static native void setCropCameraPreview(boolean cropCameraPreview);

        public static native boolean getPlayTones();

        public static native void setPlayTones(boolean playTones);

        public static native boolean getPlayTonesOnEntryAndExit();

        public static native void setPlayTonesOnEntryAndExit(boolean playTones);

        public static native boolean getPlayTonesForNewParticipantsOnly();

        public static native void setPlayTonesForNewParticipantsOnly(boolean playTones);

        public static native boolean getSuppressTonesAfter10Participants();

        public static native void setSuppressTonesAfter10Participants(boolean suppress);

        public static native boolean getPlayTonesWhenBrokenOrRestoredConnection();

        public static native void setPlayTonesWhenBrokenOrRestoredConnection(boolean playTones);

        /**
         * The one native member here that receives the handle; it is called solely through
         * _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
