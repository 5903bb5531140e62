/*
 * Wraps a meeting item: its meeting id, join URL and nested IMeetingItemInfo, all read through
 * CppProxy from the native object behind nativeRef. IStartMeetingCallback.onStartRcvMeeting
 * receives this type. Release of the native side runs at most once, guarded by the destroyed flag.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingItemWrapper {
    public abstract String rcvMeetingId();

    public abstract String joinUrl();

    public abstract IMeetingItemInfo meetingItemInfo();

    private static final class CppProxy extends IMeetingItemWrapper {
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
        public String rcvMeetingId() {
            return native_rcvMeetingId(this.nativeRef);
        }
        private native String native_rcvMeetingId(long _nativeRef);

        @Override
        public String joinUrl() {
            return native_joinUrl(this.nativeRef);
        }
        private native String native_joinUrl(long _nativeRef);

        @Override
        public IMeetingItemInfo meetingItemInfo() {
            // The returned IMeetingItemInfo is a separate object; destroying this wrapper calls
            // nativeDestroy on its own handle only and leaves the nested object's flag untouched.
            return native_meetingItemInfo(this.nativeRef);
        }
        private native IMeetingItemInfo native_meetingItemInfo(long _nativeRef);
    }
}
