/*
 * Presents a room list as a count plus indexed access, each answered by the native view model on
 * demand. A caller can walk indexes 0 through getTotalCount() - 1 and call getRoomAtIndex for each
 * to get an IRoomItem proxy. Nothing is stored in Java, so the count and items reflect the list at
 * the moment of each call.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomExtensionViewModel {
    public abstract int getTotalCount();

    public abstract IRoomItem getRoomAtIndex(int index);

    private static final class CppProxy extends IRoomExtensionViewModel {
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

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public IRoomItem getRoomAtIndex(int index) {
            // The index is not range-checked here, so out-of-range handling is left to native
            // code.
            return native_getRoomAtIndex(this.nativeRef, index);
        }
        private native IRoomItem native_getRoomAtIndex(long _nativeRef, int index);
    }
}
