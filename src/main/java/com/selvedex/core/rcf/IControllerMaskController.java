/*
 * Java face of a native object that accepts controller mask information. getInstance gets the
 * instance from native code through the private CppProxy. init, uninit and setControllerMaskInfo
 * each forward to a native method with the stored native handle and return its result unchanged.
 */
package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设置ControllerMask相关信息
 */
public abstract class IControllerMaskController {
    public static IControllerMaskController getInstance() {
        return CppProxy.getInstance();
    }

    public abstract boolean init();

    public abstract boolean uninit();

    /**
     * 设置controller相关信息
     *
     * @param info controller相关信息
     */
    public abstract void setControllerMaskInfo(ControllerMaskInfo info);

    private static final class CppProxy extends IControllerMaskController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected up front, so no proxy can exist that points at nothing.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic test-and-set ensures the native release happens at most once per proxy,
            // whether it comes from an explicit call or from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Fallback release performed during garbage collection.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean init() {
            boolean _ret = native_init(this.nativeRef);
            return _ret;
        }

        @Override
        public boolean uninit() {
            boolean _ret = native_uninit(this.nativeRef);
            return _ret;
        }

        @Override
        public void setControllerMaskInfo(ControllerMaskInfo info) {
            native_setControllerMaskInfo(this.nativeRef, info);
        }

        public static native IControllerMaskController getInstance();

        private native boolean native_init(long _nativeRef);

        private native boolean native_uninit(long _nativeRef);

        private native void native_setControllerMaskInfo(long _nativeRef, ControllerMaskInfo info);

        private native void nativeDestroy(long nativeRef);
    }
}
