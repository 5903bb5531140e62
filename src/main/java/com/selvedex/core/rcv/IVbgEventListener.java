/*
 * Callback that reports an activated effect by name. Java code can subclass it directly, while the
 * private CppProxy stands for a native listener: its onEffectActived forwards the name along with
 * the stored nativeRef, and the native object is released once through _djinni_private_destroy or
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVbgEventListener {
    public abstract void onEffectActived(String effectName);

    private static final class CppProxy extends IVbgEventListener {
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
        public void onEffectActived(String effectName) {
            // nativeRef tells the native side which listener object receives the call.
            native_onEffectActived(this.nativeRef, effectName);
        }
        private native void native_onEffectActived(long _nativeRef, String effectName);
    }
}
