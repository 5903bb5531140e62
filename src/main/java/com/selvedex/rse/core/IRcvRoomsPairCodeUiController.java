/*
 * Controller for pairing by code, backed by native code. create() obtains a CppProxy from a native
 * static function, and each Java method forwards to a native counterpart with the proxy's handle.
 * getPairCode and hasPaired are the only methods that return a value. The other calls have related
 * IRcvRoomsPairCodeDelegate callbacks, such as onPairCodeRefreshed and onPairResult.
 */
package com.selvedex.rse.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvRoomsPairCodeUiController {
    public static IRcvRoomsPairCodeUiController create() {
        return CppProxy.create();
    }

    public abstract void setDelegate(IRcvRoomsPairCodeDelegate delegate);

    public abstract String getPairCode();

    /**
     * The interval is in seconds and is passed to native code as an int, with no range check on
     * the Java side.
     */
    public abstract void startRefreshing(int timeIntervalSec);

    public abstract void stopRefreshing();

    /**
     * Hands the entered code to native code.
     */
    public abstract void inputPairCode(String pairCode);

    public abstract void unpair();

    public abstract boolean hasPaired();

    public abstract void enterSelectRoom();

    /**
     * These two report host sign-in failure and accidental sign-out into the native controller,
     * the reverse direction of the delegate callbacks with similar names.
     */
    public abstract void hostSignInFailed();

    public abstract void hostSignOutByAccident();


    private static final class CppProxy extends IRcvRoomsPairCodeUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every proxy holds a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet is atomic, so nativeDestroy runs only for the first caller, whether that
            // is an explicit call, finalize or another thread.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object on collection unless that already happened.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IRcvRoomsPairCodeDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void native_setDelegate(long _nativeRef, IRcvRoomsPairCodeDelegate delegate);

        @Override
        public String getPairCode()
        {
            return native_getPairCode(this.nativeRef);
        }
        private native String native_getPairCode(long _nativeRef);

        @Override
        public void startRefreshing(int timeIntervalSec)
        {
            native_startRefreshing(this.nativeRef, timeIntervalSec);
        }
        private native void native_startRefreshing(long _nativeRef, int timeIntervalSec);

        @Override
        public void stopRefreshing()
        {
            native_stopRefreshing(this.nativeRef);
        }
        private native void native_stopRefreshing(long _nativeRef);

        @Override
        public void inputPairCode(String pairCode)
        {
            native_inputPairCode(this.nativeRef, pairCode);
        }
        private native void native_inputPairCode(long _nativeRef, String pairCode);

        @Override
        public void unpair()
        {
            native_unpair(this.nativeRef);
        }

        private native void native_unpair(long _nativeRef);

        @Override
        public boolean hasPaired()
        {
            // Returns the native answer directly; Java keeps no pairing state of its own.
            return native_hasPaired(this.nativeRef);
        }
        private native boolean native_hasPaired(long _nativeRef);

        @Override
        public void enterSelectRoom()
        {
            native_enterSelectRoom(this.nativeRef);
        }
        private native void native_enterSelectRoom(long _nativeRef);

        @Override
        public void hostSignInFailed()
        {
            native_hostSignInFailed(this.nativeRef);
        }
        private native void native_hostSignInFailed(long _nativeRef);

        @Override
        public void hostSignOutByAccident()
        {
            native_hostSignOutByAccident(this.nativeRef);
        }
        private native void native_hostSignOutByAccident(long _nativeRef);

        /**
         * Static native factory whose result create() returns unchanged.
         */
        public static native IRcvRoomsPairCodeUiController create();
    }
}
