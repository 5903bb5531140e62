/*
 * Shared statistics manager reached through sharedInstance, which asks native code for the
 * instance; listeners added with addListener are handed to the native side together with the
 * manager's handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IStatisticalDataManager {
    public abstract void addListener(IStatisticalDataListener listener);

    /**
     * Each call goes to native code, which decides whether the same Java object comes back each
     * time.
     */
    public static IStatisticalDataManager sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends IStatisticalDataManager {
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

        public static native IStatisticalDataManager sharedInstance();

        @Override
        public void addListener(IStatisticalDataListener listener) {
            // The listener object itself goes to native code; Java keeps no list of listeners.
            native_addListener(this.nativeRef, listener);
        }
        private native void native_addListener(long _nativeRef, IStatisticalDataListener listener);
    }
}
