/*
 * Gives read-only access to one incoming video call's details, namely inviter, meeting id, join
 * URL and password. Each is fetched from a native object at call time. The private proxy adds only
 * handle checking and single release. No setters exist, so the values can change only on the
 * native side. The file has no factory; callers obtain instances from elsewhere.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIncomingVideoCallViewModel {
    public abstract IRcvContact getInviter();

    public abstract String getMeetingId();

    public abstract String getMeetingJoinUrl();

    public abstract String getMeetingPassword();

    /**
     * Forwards all four getters with the native handle; no value is cached in Java, so repeated
     * calls ask the native object again.
     */
    private static final class CppProxy extends IIncomingVideoCallViewModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native IRcvContact native_getInviter(long nativeRef);

        private native String native_getMeetingId(long nativeRef);

        private native String native_getMeetingJoinUrl(long nativeRef);

        private native String native_getMeetingPassword(long nativeRef);

        private native void nativeDestroy(long nativeRef);

        /**
         * Rejects a zero handle with a RuntimeException before any getter can pass it to native
         * code.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The atomic flag ensures nativeDestroy runs only for the first caller, even if the
         * finalizer races an explicit call.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IIncomingVideoCallViewModel
        public IRcvContact getInviter() {
            return native_getInviter(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IIncomingVideoCallViewModel
        public String getMeetingId() {
            return native_getMeetingId(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IIncomingVideoCallViewModel
        public String getMeetingPassword() {
            return native_getMeetingPassword(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IIncomingVideoCallViewModel
        public String getMeetingJoinUrl() {
            return native_getMeetingJoinUrl(this.nativeRef);
        }
    }
}
