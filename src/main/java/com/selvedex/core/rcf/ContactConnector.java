/*
 * Exposes contact lookups through an abstract class whose nested CppProxy forwards each method,
 * with its stored native handle, to native code. Lookups return no data directly:
 * getDefaultCallerPhoneNumber yields only a boolean and matchContactByPhoneNumber returns nothing.
 * The two setters hand delegate objects to native code. The proxy refuses a zero handle and
 * releases the native object at most once, either explicitly or from finalize.
 */
package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ContactConnector {
    /**
     * Create an ContactConnector
     */
    public static ContactConnector getInstance() {
        return CppProxy.getInstance();
    }

    public abstract void init();

    public abstract void uninit();

    /**
     * Returns a boolean from native code rather than the number itself;
     * DefaultCallerPhoneNumberDelegate is the receiver type this class accepts.
     */
    public abstract boolean getDefaultCallerPhoneNumber();

    public abstract void setDefaultCallerPhoneNumberDelegate(DefaultCallerPhoneNumberDelegate callback);

    /**
     * number and the caller-chosen requestUUID are forwarded unchanged, with no Java-side check or
     * record of pending requests.
     */
    public abstract void matchContactByPhoneNumber(String number, int requestUUID);

    public abstract void setMatchContactByPhoneNumberDelegate(MatchContactByPhoneNumberDelegate callback);

    private static final class CppProxy extends ContactConnector
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails construction, so a live proxy always holds a nonzero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native ContactConnector getInstance();

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet lets only the first of several releases, explicit or from finalize, reach
            // nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init()
        {
            // Like every override here, this passes nativeRef and the arguments straight to the
            // native counterpart.
            native_init(this.nativeRef);
        }
        private native void native_init(long _nativeRef);

        @Override
        public void uninit()
        {
            native_uninit(this.nativeRef);
        }
        private native void native_uninit(long _nativeRef);

        @Override
        public boolean getDefaultCallerPhoneNumber()
        {
            return native_getDefaultCallerPhoneNumber(this.nativeRef);
        }
        private native boolean native_getDefaultCallerPhoneNumber(long _nativeRef);

        @Override
        public void setDefaultCallerPhoneNumberDelegate(DefaultCallerPhoneNumberDelegate callback)
        {
            native_setDefaultCallerPhoneNumberDelegate(this.nativeRef, callback);
        }
        private native void native_setDefaultCallerPhoneNumberDelegate(long _nativeRef, DefaultCallerPhoneNumberDelegate callback);

        @Override
        public void matchContactByPhoneNumber(String number, int requestUUID)
        {
            native_matchContactByPhoneNumber(this.nativeRef, number, requestUUID);
        }
        private native void native_matchContactByPhoneNumber(long _nativeRef, String number, int requestUUID);

        @Override
        public void setMatchContactByPhoneNumberDelegate(MatchContactByPhoneNumberDelegate callback)
        {
            native_setMatchContactByPhoneNumberDelegate(this.nativeRef, callback);
        }
        private native void native_setMatchContactByPhoneNumberDelegate(long _nativeRef, MatchContactByPhoneNumberDelegate callback);
    }
}
