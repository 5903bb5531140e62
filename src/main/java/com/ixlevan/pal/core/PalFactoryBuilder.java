/*
 * Static entry point for registering the host IPalFactory. setPalFactory passes the instance to
 * native code and getPalFactory reads it back from there, and this class keeps no field for it.
 * Both calls delegate to static natives on the nested proxy, so no instance is needed.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PAL主服务接口类
 */
public abstract class PalFactoryBuilder {
    /**
     * @param factory: 当前实例
     */
    public static void setPalFactory(IPalFactory factory) {
        CppProxy.setPalFactory(factory);
    }

    public static IPalFactory getPalFactory() {
        return CppProxy.getPalFactory();
    }

    private static final class CppProxy extends PalFactoryBuilder
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Declared on the proxy but static, so it needs no handle and works without any proxy
         * instance.
         */
        public static native void setPalFactory(IPalFactory factory);

        public static native IPalFactory getPalFactory();
    }
}
