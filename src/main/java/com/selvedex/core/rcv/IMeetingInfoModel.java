/*
 * Read-only meeting info model backed by a native object. CppProxy holds the handle, and each
 * getter asks native code for the title or for the display style as an int. Release happens once
 * through the atomic destroyed flag, triggered by _djinni_private_destroy or finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingInfoModel {
    public abstract String getTitle();

    public abstract int getMeetingDisplayStyle();

    private static final class CppProxy extends IMeetingInfoModel {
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
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public int getMeetingDisplayStyle() {
            // The int comes straight from native code; Java does no range check or mapping on it.
            return native_getMeetingDisplayStyle(this.nativeRef);
        }
        private native int native_getMeetingDisplayStyle(long _nativeRef);
    }
}
