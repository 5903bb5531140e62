/*
 * Gives Java access to whether a screen share is running, who is sharing, the IScreenSharingModel,
 * and whether a spinner should show. Each getter in CppProxy is its own native call with no Java
 * caching, so values read one after another are not tied together here.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScreenSharingViewModel {
    public abstract IScreenSharingModel getScreenShare();

    public abstract IParticipant getScreenSharingParticipant();

    public abstract boolean isScreenSharing();

    public abstract boolean showSpinner();

    /**
     * Forwarding proxy; no state is kept beyond the handle and the destroy flag.
     */
    private static final class CppProxy extends IScreenSharingViewModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native IScreenSharingModel native_getScreenShare(long nativeRef);

        private native IParticipant native_getScreenSharingParticipant(long nativeRef);

        private native boolean native_isScreenSharing(long nativeRef);

        private native boolean native_showSpinner(long nativeRef);

        /**
         * Zero handles are rejected with RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Runs nativeDestroy once at most, even when explicit destroy and the finalizer overlap.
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

        @Override // com.selvedex.core.rcv.IScreenSharingViewModel
        public IScreenSharingModel getScreenShare() {
            // Returns a model proxy from native code, fetched anew on each call.
            return native_getScreenShare(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingViewModel
        public boolean showSpinner() {
            return native_showSpinner(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingViewModel
        public boolean isScreenSharing() {
            return native_isScreenSharing(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingViewModel
        public IParticipant getScreenSharingParticipant() {
            return native_getScreenSharingParticipant(this.nativeRef);
        }
    }
}
