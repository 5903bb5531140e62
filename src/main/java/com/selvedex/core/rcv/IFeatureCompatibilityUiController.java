/*
 * Answers whether a feature, named by a string code, is compatible, and accepts an
 * IFeatureCompatibilityDelegate. The proxy forwards both calls to the native object behind its
 * handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFeatureCompatibilityUiController {
    public abstract void setDelegate(IFeatureCompatibilityDelegate delegate);

    public abstract boolean isFeatureCompatible(String featureCode);

    private static final class CppProxy extends IFeatureCompatibilityUiController {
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
        public void setDelegate(IFeatureCompatibilityDelegate delegate) {
            // Passes the delegate object itself to native code. The proxy stores no Java reference
            // to it, so the native side decides how long it is used.
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IFeatureCompatibilityDelegate delegate);

        @Override
        public boolean isFeatureCompatible(String featureCode) {
            // The feature code is passed to native code unchanged. No check for null or empty
            // codes happens on the Java side, and the answer is a primitive boolean taken from
            // native code on each call.
            return native_isFeatureCompatible(this.nativeRef, featureCode);
        }
        private native boolean native_isFeatureCompatible(long _nativeRef, String featureCode);
    }
}
