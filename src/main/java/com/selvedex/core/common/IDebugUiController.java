/*
 * Wraps a native debug controller. create passes an IDebugDelegate to native code and returns a
 * proxy around the native handle. fetchUserInformation hands its IFetchUserInformationCallback to
 * native code together with that handle, so the answer comes back through the callback instead of
 * a return value. The handle is released once, either by explicit destroy or by finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDebugUiController {
    public abstract void fetchUserInformation(IFetchUserInformationCallback callback);

    public static IDebugUiController create(IDebugDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IDebugUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // No Java code calls this private constructor, so proxies come only from native code;
            // a zero handle is rejected.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // Whether destroy runs explicitly, from finalize, or both, the atomic flag limits
            // nativeDestroy to exactly one call.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IDebugUiController create(IDebugDelegate delegate);

        @Override
        public void fetchUserInformation(IFetchUserInformationCallback callback) {
            native_fetchUserInformation(this.nativeRef, callback);
        }
        private native void native_fetchUserInformation(long _nativeRef, IFetchUserInformationCallback callback);
    }
}
