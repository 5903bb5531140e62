/*
 * Read-only view of a contact: numeric, raw and remote ids, display name, subtitle, photo URIs,
 * initials avatar name, headshot color, phone numbers and a room-extension flag. The nested proxy
 * stores nothing but its native handle and a destroyed flag, so every getter makes a fresh native
 * call. Repeated calls can return values that differ if the native contact changes. The handle is
 * freed at most once, through destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvContact {
    public abstract String getDisplayName();

    public abstract long getHeadshotColor();

    public abstract long getId();

    public abstract String getInitialsAvatarName();

    public abstract ArrayList<IRcvPhoneNumber> getPhoneNumbers();

    public abstract String getPhotoUri();

    public abstract String getPhotoUriWithSize(int imageSize);

    public abstract String getRawId();

    public abstract long getRemoteId();

    public abstract String getSubtitle();

    public abstract boolean isRoomExtension();

    private static final class CppProxy extends IRcvContact {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * The only contact data held in Java; every field read goes through this handle.
         */
        private final long nativeRef;

        private native String native_getDisplayName(long nativeRef);

        private native long native_getHeadshotColor(long nativeRef);

        private native long native_getId(long nativeRef);

        private native String native_getInitialsAvatarName(long nativeRef);

        private native ArrayList<IRcvPhoneNumber> native_getPhoneNumbers(long nativeRef);

        private native String native_getPhotoUri(long nativeRef);

        private native String native_getPhotoUriWithSize(long nativeRef, int imageSize);

        private native String native_getRawId(long nativeRef);

        private native long native_getRemoteId(long nativeRef);

        private native String native_getSubtitle(long nativeRef);

        private native boolean native_isRoomExtension(long nativeRef);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle so that every getter call has a real native object.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The flag's atomic getAndSet means a contact proxy frees its native object once, even
            // with destroy and finalize both running.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            // Frees the native contact on collection if destroy was never called.
            _djinni_private_destroy();
            super.finalize();
        }

        public long getId() {
            // Three ids are exposed: this long, getRawId as a String, and getRemoteId as a long.
            // Each comes from a separate native call.
            return native_getId(this.nativeRef);
        }

        public String getRawId() {
            // Separate native read from getId; the Java code does not derive one id from the
            // other.
            return native_getRawId(this.nativeRef);
        }

        public long getRemoteId() {
            // Another independent native read; not derived from getId or getRawId.
            return native_getRemoteId(this.nativeRef);
        }

        public String getDisplayName() {
            // Read from native code on each call; callers that show it often may keep their own
            // copy.
            return native_getDisplayName(this.nativeRef);
        }

        public String getPhotoUriWithSize(int imageSize) {
            // imageSize goes through unchanged; the URI for that size is chosen on the native
            // side.
            return native_getPhotoUriWithSize(this.nativeRef, imageSize);
        }

        public String getPhotoUri() {
            // The size-free form; it calls its own native method rather than getPhotoUriWithSize.
            return native_getPhotoUri(this.nativeRef);
        }

        public String getInitialsAvatarName() {
            // Returns the native initials string as is; no trimming or casing happens in Java.
            return native_getInitialsAvatarName(this.nativeRef);
        }

        public long getHeadshotColor() {
            // Returned as a long exactly as the native side gives it.
            return native_getHeadshotColor(this.nativeRef);
        }

        public ArrayList<IRcvPhoneNumber> getPhoneNumbers() {
            // Each call returns the list the native call produces; the proxy keeps no reference to
            // it.
            return native_getPhoneNumbers(this.nativeRef);
        }

        public String getSubtitle() {
            // Fetched from native code on each call.
            return native_getSubtitle(this.nativeRef);
        }

        public boolean isRoomExtension() {
            // A plain native boolean query with no Java-side logic.
            return native_isRoomExtension(this.nativeRef);
        }
    }
}
