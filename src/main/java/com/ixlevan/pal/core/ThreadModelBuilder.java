/*
 * Static registry for the IThreadModelBuilder that creates thread pools, operations and thread
 * utilities. setThreadModelBuilder passes the builder to native code and threadModelBuilder reads
 * it back, with no field kept in this class.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程池服务
 */
public abstract class ThreadModelBuilder {

    public static void setThreadModelBuilder(IThreadModelBuilder builder) {
        CppProxy.setThreadModelBuilder(builder);
    }

    public static IThreadModelBuilder threadModelBuilder() {
        return CppProxy.threadModelBuilder();
    }

    private static final class CppProxy extends ThreadModelBuilder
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

        /**
         * Static natives need no handle, so the outer static methods work without creating a
         * proxy; the instance lifecycle members are separate from them.
         */
        public static native void setThreadModelBuilder(IThreadModelBuilder builder);

        public static native IThreadModelBuilder threadModelBuilder();

        private native void nativeDestroy(long nativeRef);
    }
}
