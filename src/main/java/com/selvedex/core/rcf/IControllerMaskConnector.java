/*
 * Java face of a native object that provides controller mask information. getInstance gets the
 * instance from native code through the private CppProxy. Each instance method then forwards to a
 * matching native method and passes along the stored native handle. getControllerMaskInfoAsync
 * returns nothing. setControllerMaskInfoObserver registers a ControllerMaskInfoObserver, which is
 * the one type here that takes a ControllerMaskInfo value.
 */
package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 传递并配置ControllerMask相关内容
 */
public abstract class IControllerMaskConnector {
    public static IControllerMaskConnector getInstance() {
        return CppProxy.getInstance();
    }

    public abstract boolean init();

    public abstract boolean uninit();

    public abstract void getControllerMaskInfoAsync();

    /**
     * 设置代理进行controller相关信息的获取
     *
     * @param observer 观察者
     */
    public abstract void setControllerMaskInfoObserver(ControllerMaskInfoObserver observer);

    /**
     * Wraps a native handle that must be nonzero: the constructor throws RuntimeException for 0,
     * so any proxy that exists holds a real native reference.
     */
    private static final class CppProxy extends IControllerMaskConnector {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet(true) atomically returns the previous flag. Only the first caller sees
            // false, so nativeDestroy runs at most once, even when an explicit call and finalize
            // overlap or the method is called repeatedly.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the garbage collector finalizes the proxy, so the native object is still
         * released if no one called the destroy method first.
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
        public void getControllerMaskInfoAsync() {
            native_getControllerMaskInfoAsync(this.nativeRef);
        }

        @Override
        public void setControllerMaskInfoObserver(ControllerMaskInfoObserver observer) {
            native_setControllerMaskInfoObserver(this.nativeRef, observer);
        }

        /**
         * Implemented in native code; the public static getInstance above just delegates here.
         */
        public static native IControllerMaskConnector getInstance();

        private native boolean native_init(long _nativeRef);

        private native boolean native_uninit(long _nativeRef);

        private native void native_getControllerMaskInfoAsync(long _nativeRef);

        private native void native_setControllerMaskInfoObserver(long _nativeRef, ControllerMaskInfoObserver observer);

        private native void nativeDestroy(long nativeRef);
    }
}
