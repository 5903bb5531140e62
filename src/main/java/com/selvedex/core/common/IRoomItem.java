/*
 * Represents one room entry with an extensionId and a display name, both read from the native item
 * on each call. extensionId yields the long that
 * IRoomExtensionUiController.getRoomAuthCodeByextensionId takes.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomItem {
    public abstract long extensionId();

    public abstract String displayName();

    private static final class CppProxy extends IRoomItem {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero keeps every proxy tied to a native item.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // The atomic swap lets finalize and an explicit destroy coexist without a double
            // release.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long extensionId() {
            return native_extensionId(this.nativeRef);
        }
        private native long native_extensionId(long _nativeRef);

        @Override
        public String displayName() {
            return native_displayName(this.nativeRef);
        }
        private native String native_displayName(long _nativeRef);
    }
}
