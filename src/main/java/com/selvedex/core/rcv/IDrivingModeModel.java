/*
 * Offers a read-only view of two values, a participant number and an audio-mute flag. The CppProxy
 * fetches each value from native code on every call. The proxy releases its native handle once, on
 * an explicit destroy or on finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDrivingModeModel {
    public abstract long getParticipantNumber();

    public abstract boolean isAudioMute();

    private static final class CppProxy extends IDrivingModeModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native long native_getParticipantNumber(long ref);

        private native boolean native_isAudioMute(long ref);

        /**
         * Throws a RuntimeException for a zero handle, so both getters always pass a nonzero
         * reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the first call frees the native side; calls after that, including the one from
         * finalize, are no-ops.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public boolean isAudioMute() {
            return native_isAudioMute(this.nativeRef);
        }

        public long getParticipantNumber() {
            return native_getParticipantNumber(this.nativeRef);
        }
    }
}
