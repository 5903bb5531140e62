/*
 * Drives DTMF tone sending on a native sender. A caller can check readiness, queue a string of
 * tones with timing values, attach an observer adapter for tone-change callbacks, and detach it
 * with an argument-free call. CppProxy implements every operation by passing its native handle and
 * the arguments to a matching native method. It frees the native sender at most once, guarded by
 * an atomic flag shared by explicit destroy and finalization.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDtmfSender {

public abstract boolean canInsertDtmf();

    public abstract boolean insertDtmf(String tones, int duration, int interToneGap);

    public abstract void registerObserver(IDtmfSenderObserverAdapter observerAdapter);

    public abstract void unregisterObserver();

    private static final class CppProxy extends IDtmfSender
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

        @Override
        public boolean canInsertDtmf()
        {
            return native_canInsertDtmf(this.nativeRef);
        }
        private native boolean native_canInsertDtmf(long _nativeRef);

        @Override
        public boolean insertDtmf(String tones, int duration, int interToneGap)
        {
            // tones, duration and interToneGap reach native code unchanged, with no Java-side
            // range checks. The returned boolean is the native method's verdict.
            return native_insertDtmf(this.nativeRef, tones, duration, interToneGap);
        }
        private native boolean native_insertDtmf(long _nativeRef, String tones, int duration, int interToneGap);

        @Override
        public void registerObserver(IDtmfSenderObserverAdapter observerAdapter)
        {
            // The adapter goes to native code only, and the proxy stores no reference to it.
            // Registration state therefore lives on the native side, which is also why
            // unregisterObserver needs no argument to know what to detach.
            native_registerObserver(this.nativeRef, observerAdapter);
        }
        private native void native_registerObserver(long _nativeRef, IDtmfSenderObserverAdapter observerAdapter);

        @Override
        public void unregisterObserver()
        {
            native_unregisterObserver(this.nativeRef);
        }
        private native void native_unregisterObserver(long _nativeRef);
    }
}
