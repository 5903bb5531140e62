/*
 * Lets Java query and adjust the rooms connection state. It reports connection, network connection
 * and graceful connection status, toggles graceful recovery, and accepts an
 * IRoomsConnectionStatusDelegate for change notices. The nested CppProxy forwards each call with
 * its native handle, so every answer comes from native code at the time of the call and nothing is
 * cached in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IRoomsConnectionStatus UIController
 */
public abstract class IRoomsConnectionStatusUiController {
    public abstract void setDelegate(IRoomsConnectionStatusDelegate delegate);

    public abstract boolean getConnected();

    public abstract boolean getNetworkConnected();

    public abstract ERoomsGracefulConnectionStatus getConnectionStatus();

    public abstract void enableGracefulRecovery(boolean enable);

    public abstract boolean isGracefulRecoveryEnabled();

    /**
     * Holds no state besides the handle and the destroyed flag; each getter is a direct native
     * read.
     */
    private static final class CppProxy extends IRoomsConnectionStatusUiController {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException before it is stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet ensures the release happens once even if both destroy and finalize run.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void setDelegate(IRoomsConnectionStatusDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public boolean getConnected() {
            return native_getConnected(this.nativeRef);
        }

        public boolean getNetworkConnected() {
            return native_getNetworkConnected(this.nativeRef);
        }

        public ERoomsGracefulConnectionStatus getConnectionStatus() {
            // The enum value is produced by native code and returned as is.
            return native_getConnectionStatus(this.nativeRef);
        }

        public void enableGracefulRecovery(boolean enable) {
            // enableGracefulRecovery and isGracefulRecoveryEnabled share no Java field; the
            // enabled state is written and read back through native code.
            native_enableGracefulRecovery(this.nativeRef, enable);
        }

        public boolean isGracefulRecoveryEnabled() {
            return native_isGracefulRecoveryEnabled(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_setDelegate(long nativeRef, IRoomsConnectionStatusDelegate delegate);

        private native boolean native_getConnected(long nativeRef);

        private native boolean native_getNetworkConnected(long nativeRef);

        private native ERoomsGracefulConnectionStatus native_getConnectionStatus(long nativeRef);

        private native void native_enableGracefulRecovery(long nativeRef, boolean enable);

        private native boolean native_isGracefulRecoveryEnabled(long nativeRef);
    }
}
