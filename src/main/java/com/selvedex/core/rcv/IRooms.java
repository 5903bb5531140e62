/*
 * Entry point to the native rooms module: instance() asks native code for an IRooms object, and
 * init forwards to that object through its handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IRooms entry interface
 */
public abstract class IRooms {
    public abstract void init();

    /**
     * Calls the static native CppProxy.instance each time. No Java field caches the result, so
     * whether repeated calls share one object is decided natively.
     */
    public static IRooms instance() {
        return CppProxy.instance();
    }

    private static final class CppProxy extends IRooms {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object at most once, guarded by the atomic flag.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void init() {
            native_init(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_init(long nativeRef);

        public static native IRooms instance();
    }
}
