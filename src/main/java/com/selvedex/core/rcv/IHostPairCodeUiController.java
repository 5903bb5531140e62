/*
 * Exposes a controller backed by a native object, with every Java call forwarded by CppProxy
 * together with a long handle. A caller registers an IHostPairCodeDelegate with setDelegate,
 * reports host BT status with broadcastHostBTStatus and reads a boolean pair code setting.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHostPairCodeUiController {
    public abstract void broadcastHostBTStatus(boolean enabled);

    public abstract boolean getPairCodeSetting();

    public abstract void setDelegate(IHostPairCodeDelegate delegate);

    private static final class CppProxy extends IHostPairCodeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so every constructed proxy holds a non-zero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so only the first caller, whether an explicit
            // call or the finalizer, releases the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            // Releases the handle at garbage collection if nobody did earlier; the flag turns a
            // second release into a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void broadcastHostBTStatus(boolean enabled) {
            native_broadcastHostBTStatus(this.nativeRef, enabled);
        }
        private native void native_broadcastHostBTStatus(long _nativeRef, boolean enabled);

        @Override
        public boolean getPairCodeSetting() {
            return native_getPairCodeSetting(this.nativeRef);
        }
        private native boolean native_getPairCodeSetting(long _nativeRef);

        @Override
        public void setDelegate(IHostPairCodeDelegate delegate) {
            // The delegate object itself goes to native code along with the handle.
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IHostPairCodeDelegate delegate);
    }
}
