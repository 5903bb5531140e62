/*
 * Defines the pair-status sync-up controller as an abstract API, plus a private CppProxy subclass
 * that holds a native handle and passes every call to a JNI method with that handle as the first
 * argument. A caller sets a delegate, reports screens with enterScreen and reads the last one
 * back, records a skip or a successful pair-code check, and queries the resulting flags. None of
 * that state is kept in Java fields, so every query reads the native object afresh.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sync up paired status
 */
public abstract class IPairStatusSyncUpUiController {
    public abstract void setDelegate(IPairStatusSyncUpDelegate delegate);

    public abstract void enterScreen(EUiScreenType type);

    public abstract EUiScreenType getLastScreen();

    public abstract void skipPair();

    public abstract boolean isSkipPair();

    public abstract boolean hasPaired();

    public abstract void verifyPairCodeSuccessfully();

    private static final class CppProxy extends IPairStatusSyncUpUiController
    {
        /**
         * Opaque handle to the native object, passed unchanged to every native call; the
         * constructor rejects a zero value, so a live proxy never holds zero.
         */
        private final long nativeRef;
        /**
         * Makes nativeDestroy run at most once, even if _djinni_private_destroy is called
         * explicitly and again from finalize, or from two threads at once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value, so only the first caller sees false and frees the
            // native object.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IPairStatusSyncUpDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IPairStatusSyncUpDelegate delegate);

        @Override
        public void enterScreen(EUiScreenType type)
        {
            native_enterScreen(this.nativeRef, type);
        }
        private native void native_enterScreen(long _nativeRef, EUiScreenType type);

        @Override
        public EUiScreenType getLastScreen()
        {
            return native_getLastScreen(this.nativeRef);
        }
        private native EUiScreenType native_getLastScreen(long _nativeRef);

        @Override
        public void skipPair()
        {
            native_skipPair(this.nativeRef);
        }
        private native void native_skipPair(long _nativeRef);

        @Override
        public boolean isSkipPair()
        {
            return native_isSkipPair(this.nativeRef);
        }
        private native boolean native_isSkipPair(long _nativeRef);

        @Override
        public boolean hasPaired()
        {
            return native_hasPaired(this.nativeRef);
        }
        private native boolean native_hasPaired(long _nativeRef);

        @Override
        public void verifyPairCodeSuccessfully()
        {
            native_verifyPairCodeSuccessfully(this.nativeRef);
        }
        private native void native_verifyPairCodeSuccessfully(long _nativeRef);
    }
}
