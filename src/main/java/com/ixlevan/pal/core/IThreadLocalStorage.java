/*
 * Opaque storage handle with no operations of its own, passed between IThreadPool and IThreadUtil.
 * Its proxy only owns a nonzero native handle and releases it at most once, on explicit destroy or
 * on finalization.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** 线程缓存管理 */
public abstract class IThreadLocalStorage {

    private static final class CppProxy extends IThreadLocalStorage {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
