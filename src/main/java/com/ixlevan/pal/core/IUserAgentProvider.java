/*
 * Supplies the brand name for the user agent and is given to the host through
 * IPalFactory.setUserAgentProvider. The nested proxy lets a native object serve as the provider by
 * forwarding getBrandName with its handle.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UA Provider 用户代理信息
 */
public abstract class IUserAgentProvider {

    /**
     * 用户代理使用的品牌名
     */
    public abstract String getBrandName();

    private static final class CppProxy extends IUserAgentProvider {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Release is guarded so the native object is freed once, whether destroy is called,
         * finalize runs, or both.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public String getBrandName() {
            return native_getBrandName(nativeRef);
        }

        private native String native_getBrandName(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
