/*
 * Serves profile display data (name, initials, headshot color and a sized photo URI) by forwarding
 * every getter to the native view model behind nativeRef. No value is stored in Java, so each call
 * returns whatever the native side holds at that moment.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyProfileViewModel {
    public abstract String getUserDisplayName();

    public abstract String getUserInitialsAvatarName();

    /**
     * Returned as a long, and how its bits encode the color is decided natively.
     */
    public abstract long getUserHeadshotColor();

    /**
     * size is passed through unchanged, and Java applies no check for zero or negative sizes
     * before the native call.
     */
    public abstract String getUserPhotoUriWithSize(int size);

    private static final class CppProxy extends IMyProfileViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // Zero handles are refused, so the proxy never wraps a null native pointer.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Release happens at most once because of the atomic flag swap.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getUserDisplayName() {
            return native_getUserDisplayName(this.nativeRef);
        }
        private native String native_getUserDisplayName(long _nativeRef);

        @Override
        public String getUserInitialsAvatarName() {
            return native_getUserInitialsAvatarName(this.nativeRef);
        }
        private native String native_getUserInitialsAvatarName(long _nativeRef);

        @Override
        public long getUserHeadshotColor() {
            return native_getUserHeadshotColor(this.nativeRef);
        }
        private native long native_getUserHeadshotColor(long _nativeRef);

        @Override
        public String getUserPhotoUriWithSize(int size) {
            return native_getUserPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getUserPhotoUriWithSize(long _nativeRef, int size);
    }
}
