/*
 * Maps each EHardwareActiontype to a supported flag, read with get and written with set. The proxy
 * keeps no table in Java and forwards both calls to the native object, so a value written through
 * set is held on the native side and read back from there.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHardwareActions {
    public abstract boolean get(EHardwareActiontype type);

    public abstract void set(EHardwareActiontype type, boolean supported);

    private static final class CppProxy extends IHardwareActions {
        private final long nativeRef;
        /**
         * Only the destroyed flag and the handle live in Java. Per-type flags are never stored
         * here.
         */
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
        public boolean get(EHardwareActiontype type) {
            // Returns a primitive boolean, so every action type yields a definite true or false at
            // this layer.
            return native_get(this.nativeRef, type);
        }
        private native boolean native_get(long _nativeRef, EHardwareActiontype type);

        @Override
        public void set(EHardwareActiontype type, boolean supported) {
            // Writes through to native code immediately. Any holder of the same native object, for
            // example an IHardwareInfo that received this object through setActions, reads the new
            // value from there.
            native_set(this.nativeRef, type, supported);
        }
        private native void native_set(long _nativeRef, EHardwareActiontype type, boolean supported);
    }
}
