/*
 * Tracks the speaking participant through a native object: a caller registers an
 * ISpeakingIndicatorDelegate with setDelegate, can poll getSpeakingParticipant, and calls
 * onDestroy when done. onDestroy is a native call distinct from _djinni_private_destroy, and only
 * the latter frees the native handle through nativeDestroy.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakingIndicatorUiController {
    public abstract void onDestroy();

    public abstract void setDelegate(ISpeakingIndicatorDelegate delegate);

    public abstract IParticipant getSpeakingParticipant();

    private static final class CppProxy extends ISpeakingIndicatorUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onDestroy() {
            // Calling onDestroy leaves the destroyed flag untouched, so the finalizer still
            // releases the handle later.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setDelegate(ISpeakingIndicatorDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, ISpeakingIndicatorDelegate delegate);

        @Override
        public IParticipant getSpeakingParticipant() {
            return native_getSpeakingParticipant(this.nativeRef);
        }
        private native IParticipant native_getSpeakingParticipant(long _nativeRef);
    }
}
