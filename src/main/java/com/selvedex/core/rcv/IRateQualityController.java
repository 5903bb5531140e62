/*
 * Rating feedback API. It gives two star thresholds, a placeholder type and a readiness flag, and
 * sends a star count with a comment. The send result arrives asynchronously on an
 * IRateQualityCallback through didSendFeedback. The nested proxy forwards each call, with its
 * native handle, and does no validation or caching of its own. The handle is released once, by
 * destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRateQualityController {
    public abstract int getMaximumStarsForText();

    public abstract int getMinimumStarsForImmediatelySend();

    public abstract RateQualityPlaceholderType getPlaceholderType();

    public abstract boolean isReadyForSending();

    public abstract void sendRate(int stars, String comment, IRateQualityCallback iRateQualityCallback);

    private static final class CppProxy extends IRateQualityController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native int native_getMaximumStarsForText(long nativeRef);

        private native int native_getMinimumStarsForImmediatelySend(long nativeRef);

        private native RateQualityPlaceholderType native_getPlaceholderType(long nativeRef);

        private native boolean native_isReadyForSending(long nativeRef);

        private native void native_sendRate(long nativeRef, int stars, String comment, IRateQualityCallback iRateQualityCallback);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                // A zero handle fails here rather than at the first forwarded call.
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the caller that moves the flag from false to true runs nativeDestroy; any
            // repeat does nothing.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            // Releases the handle at collection if no one destroyed it first.
            _djinni_private_destroy();
            super.finalize();
        }

        public void sendRate(int stars, String comment, IRateQualityCallback callback) {
            // stars and comment go through unchecked; any range or empty-comment rules live on the
            // native side.
            native_sendRate(this.nativeRef, stars, comment, callback);
        }

        public int getMinimumStarsForImmediatelySend() {
            // Each call re-reads the native value; no threshold is stored in Java.
            return native_getMinimumStarsForImmediatelySend(this.nativeRef);
        }

        public int getMaximumStarsForText() {
            // Re-read from native code on every call, like the minimum threshold.
            return native_getMaximumStarsForText(this.nativeRef);
        }

        public RateQualityPlaceholderType getPlaceholderType() {
            // The enum value comes straight from the native call.
            return native_getPlaceholderType(this.nativeRef);
        }

        public boolean isReadyForSending() {
            // Returns the native readiness state at the moment of the call.
            return native_isReadyForSending(this.nativeRef);
        }
    }
}
