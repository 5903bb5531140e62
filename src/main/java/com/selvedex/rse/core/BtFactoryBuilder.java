/*
 * Static entry point for registering and retrieving the BtFactory that builds the Bluetooth
 * managers. Both static methods hand the call straight to native functions on CppProxy. No Java
 * field keeps the factory; whatever getBtFactory returns comes from native code.
 */
package com.selvedex.rse.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BtFactoryBuilder {
    public static void setBtFactory(BtFactory factory)
    {
        CppProxy.setBtFactory(factory);
    }

    public static BtFactory getBtFactory()
    {
        return CppProxy.getBtFactory();
    }


    private static final class CppProxy extends BtFactoryBuilder
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Same zero-handle guard and once-only release as the other proxies.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void setBtFactory(BtFactory factory);

        public static native BtFactory getBtFactory();
    }
}
