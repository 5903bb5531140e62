/*
 * Snapshot of live transcription settings read from a native object. It holds flags for
 * transcription state, the visibility and download-and-copy choices with a lock flag for each, and
 * an event timestamp. Callers receive it through ILiveTranscriptionDelegate.onUpdateSettings and
 * from the controller's getCurrentSettings and getSettingsCache. CppProxy keeps only the native
 * handle and a destroyed flag and forwards each getter to native code, and the class offers no
 * setters. Changing the two choices goes through ILiveTranscriptionUiController.updateSettings,
 * which takes the same two enum types.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILiveTranscriptionSettingsEventData {

    /**
     * All the getters return primitives or enums, so none of the boolean or long values can come
     * back as null.
     */
    public abstract boolean getTranscriptionActive();

    public abstract boolean getTranscriptionAllowed();

    public abstract boolean getAutostartTranscription();

    public abstract boolean getTranscriptionRunning();

    public abstract ELiveTranscriptionVisibility getTranscriptVisibility();

    public abstract ELiveTranscriptionDownloadCopy getTranscriptDownloadAndCopy();

    /**
     * These lock flags pair with the two enum settings above; this class only reports them and
     * does not enforce them.
     */
    public abstract boolean getTranscriptVisibilityLocked();

    public abstract boolean getTranscriptDownloadAndCopyLocked();

    /**
     * Returned as a primitive long, so a value is always present; what the number counts is
     * decided by the native side.
     */
    public abstract long getEventTimestampMs();

    private static final class CppProxy extends ILiveTranscriptionSettingsEventData
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle, so no proxy exists without a native object behind it.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * The atomic getAndSet makes sure nativeDestroy runs for only one caller, even if an
         * explicit call and the finalizer overlap.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each getter crosses into native code on every call, because the proxy holds no field
         * values of its own.
         */
        public boolean getTranscriptionActive()
        {
            return native_getTranscriptionActive(this.nativeRef);
        }

        public boolean getTranscriptionAllowed()
        {
            return native_getTranscriptionAllowed(this.nativeRef);
        }

        public boolean getAutostartTranscription()
        {
            return native_getAutostartTranscription(this.nativeRef);
        }

        public boolean getTranscriptionRunning()
        {
            return native_getTranscriptionRunning(this.nativeRef);
        }

        public ELiveTranscriptionVisibility getTranscriptVisibility()
        {
            return native_getTranscriptVisibility(this.nativeRef);
        }

        public ELiveTranscriptionDownloadCopy getTranscriptDownloadAndCopy()
        {
            return native_getTranscriptDownloadAndCopy(this.nativeRef);
        }

        public boolean getTranscriptVisibilityLocked()
        {
            return native_getTranscriptVisibilityLocked(this.nativeRef);
        }

        public boolean getTranscriptDownloadAndCopyLocked()
        {
            return native_getTranscriptDownloadAndCopyLocked(this.nativeRef);
        }

        public long getEventTimestampMs()
        {
            return native_getEventTimestampMs(this.nativeRef);
        }


        private native void nativeDestroy(long nativeRef);
        private native boolean native_getTranscriptionActive(long nativeRef);
        private native boolean native_getTranscriptionAllowed(long nativeRef);
        private native boolean native_getAutostartTranscription(long nativeRef);
        private native boolean native_getTranscriptionRunning(long nativeRef);
        private native ELiveTranscriptionVisibility native_getTranscriptVisibility(long nativeRef);
        private native ELiveTranscriptionDownloadCopy native_getTranscriptDownloadAndCopy(long nativeRef);
        private native boolean native_getTranscriptVisibilityLocked(long nativeRef);
        private native boolean native_getTranscriptDownloadAndCopyLocked(long nativeRef);
        private native long native_getEventTimestampMs(long nativeRef);
    }
}
