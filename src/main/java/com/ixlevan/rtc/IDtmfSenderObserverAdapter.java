/*
 * Receives tone-change notifications as a single tone string. Its CppProxy forwards onToneChange
 * to a native object through a handle. It releases that handle at most once, guarded by getAndSet
 * on an atomic flag that explicit destroy and finalization share.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDtmfSenderObserverAdapter {

public abstract void onToneChange(String tone);

    private static final class CppProxy extends IDtmfSenderObserverAdapter
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onToneChange(String tone)
        {
            native_onToneChange(this.nativeRef, tone);
        }
        private native void native_onToneChange(long _nativeRef, String tone);
    }
}
