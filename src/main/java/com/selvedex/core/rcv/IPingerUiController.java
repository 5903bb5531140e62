/*
 * Starts and stops a ping run against a hostname and reports whether a run is in progress. The
 * CppProxy forwards each call to native code along with its native handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPingerUiController {

    /**
     * Returns the native result as a boolean. targetCount and timeout pass through unchanged with
     * no range check on the Java side, and their units are set by the native side.
     */
    public abstract boolean start(String hostname, int targetCount, int timeout);

    public abstract void stop();

    public abstract boolean isRunning();

    /**
     * Only JNI or reflection can create it, because its constructor is private and unused in Java.
     */
    private static final class CppProxy extends IPingerUiController
    {
        private final long nativeRef;
        /**
         * Lets nativeDestroy run at most once across explicit destroy and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero ensures start, stop and isRunning always pass a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Only the first caller frees the native pinger, and later calls do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean start(String hostname, int targetCount, int timeout)
        {
            // The hostname, count and timeout are forwarded untouched alongside the handle.
            return native_start(this.nativeRef, hostname, targetCount, timeout);
        }
        private native boolean native_start(long _nativeRef, String hostname, int targetCount, int timeout);

        @Override
        public void stop()
        {
            native_stop(this.nativeRef);
        }
        private native void native_stop(long _nativeRef);

        @Override
        public boolean isRunning()
        {
            return native_isRunning(this.nativeRef);
        }
        private native boolean native_isRunning(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
