/*
 * Holds one section and index pair kept in native code; IJoinNowViewModel.getRefreshEventsMap
 * returns a list of these. Both getters forward to native code through the handle, which is freed
 * at most once via the destroyed flag.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowViewModelNode {
    public abstract int getSection();

    public abstract int getIndex();

    private static final class CppProxy extends IJoinNowViewModelNode {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle makes construction fail with a RuntimeException.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Atomic getAndSet means only the first call, explicit or from finalize, reaches
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getSection() {
            return native_getSection(this.nativeRef);
        }

        @Override
        public int getIndex() {
            return native_getIndex(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native int native_getSection(long nativeRef);

        private native int native_getIndex(long nativeRef);
    }
}
