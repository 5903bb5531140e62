/*
 * Wraps a native brand controller that create builds with no arguments. loadDynamicBrandResource
 * passes the native handle and the Java IUpdateDynamicBrandResourceCallback to native code and
 * returns nothing, so any outcome must arrive through that callback. The proxy frees its native
 * object once, either on explicit destroy or when the garbage collector finalizes it.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDynamicBrandController {
    public abstract void loadDynamicBrandResource(IUpdateDynamicBrandResourceCallback callback);

    public static IDynamicBrandController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IDynamicBrandController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so that no proxy exists without a native object behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet returns the previous flag, so only the call that first flips it from false
            // runs nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IDynamicBrandController create();

        @Override
        public void loadDynamicBrandResource(IUpdateDynamicBrandResourceCallback callback) {
            native_loadDynamicBrandResource(this.nativeRef, callback);
        }
        private native void native_loadDynamicBrandResource(long _nativeRef, IUpdateDynamicBrandResourceCallback callback);
    }
}
