/*
 * Controls recording through a native object. A delegate is registered for updates,
 * setRecordingStatus takes the requested status and returns a boolean, and the getters report
 * whether recording is active or enabled, its duration and its start time. The private CppProxy
 * passes its handle to a native method on every call, so each query reads native state at call
 * time and nothing is cached in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecordingUiController {
    public abstract void setDelegate(IRecordingDelegate delegate);

    /**
     * modify recording status
     * @param new_status
     */
    public abstract boolean setRecordingStatus(boolean new_status);
    /**
     * is self recording
     */
    public abstract boolean isRecording();
    /**
     * getRecording Duration
     */
    public abstract long getRecordingDuration();
    /**
     * get recording start time
     */
    public abstract long getRecordingStartTime();

    /**
     * is Recording  function is enabled?
     */
    public abstract boolean isRecordingEnabled();

    private static final class CppProxy extends IRecordingUiController
    {
        /**
         * Handle identifying the native controller; it is sent as the first argument of every
         * native method.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle so that no forwarded call runs against an empty native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Runs nativeDestroy only when the flag was previously false, so repeated destroys are
            // harmless.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            // The finalizer calls the same guarded release, then defers to Object.finalize.
            super.finalize();
        }

        @Override
        public void setDelegate(IRecordingDelegate delegate)
        {
            // The delegate goes straight to native code with no Java-side null check or stored
            // reference.
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IRecordingDelegate delegate);

        @Override
        public boolean setRecordingStatus(boolean new_status)
        {
            // The boolean result comes straight from native code; this layer does not compare it
            // with isRecording.
            return native_setRecordingStatus(this.nativeRef, new_status);
        }
        private native boolean native_setRecordingStatus(long _nativeRef, boolean new_status);

        @Override
        public boolean isRecording()
        {
            return native_isRecording(this.nativeRef);
        }
        private native boolean native_isRecording(long _nativeRef);

        @Override
        public long getRecordingDuration()
        {
            // Duration and start time are both raw longs from native code, with no unit conversion
            // in Java.
            return native_getRecordingDuration(this.nativeRef);
        }
        private native long native_getRecordingDuration(long _nativeRef);

        @Override
        public long getRecordingStartTime()
        {
            return native_getRecordingStartTime(this.nativeRef);
        }
        private native long native_getRecordingStartTime(long _nativeRef);

        @Override
        public boolean isRecordingEnabled()
        {
            // Read fresh from native state on each call, so the answer can change between calls.
            return native_isRecordingEnabled(this.nativeRef);
        }
        private native boolean native_isRecordingEnabled(long _nativeRef);
    }
}
