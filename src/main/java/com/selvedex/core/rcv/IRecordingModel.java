/*
 * Read-only view of one recording held in a native object: its identifier, content URI, duration,
 * file size and state. The private CppProxy forwards each getter with its native handle and
 * releases the native object at most once, through _djinni_private_destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecordingModel {
    public abstract String getIdentifier();

    public abstract String getContentUri();

    /**
     * Duration and file size come back as raw longs in whatever units the native side uses; Java
     * does no conversion.
     */
    public abstract long getDuration();

    public abstract long getFileSize();

    public abstract RecordingModelState getState();

    private static final class CppProxy extends IRecordingModel
    {
        /**
         * Handle to the native recording object, fixed for the lifetime of the proxy.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused before it can be stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller sees false and triggers nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // The finalizer is a fallback release; it does nothing if destroy already ran.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getIdentifier()
        {
            return native_getIdentifier(this.nativeRef);
        }
        private native String native_getIdentifier(long _nativeRef);

        @Override
        public String getContentUri()
        {
            return native_getContentUri(this.nativeRef);
        }
        private native String native_getContentUri(long _nativeRef);

        @Override
        public long getDuration()
        {
            return native_getDuration(this.nativeRef);
        }
        private native long native_getDuration(long _nativeRef);

        @Override
        public long getFileSize()
        {
            return native_getFileSize(this.nativeRef);
        }
        private native long native_getFileSize(long _nativeRef);

        @Override
        public RecordingModelState getState()
        {
            // The state enum value is produced on the native side on each call; Java caches
            // nothing.
            return native_getState(this.nativeRef);
        }
        private native RecordingModelState native_getState(long _nativeRef);
    }
}
