/*
 * Offers the contact-matching subset of ContactConnector: init, uninit, matchContactByPhoneNumber
 * and its delegate setter. A CppProxy passes its native handle and the arguments to native
 * methods. Results do not come back through return values, since matchContactByPhoneNumber is
 * void. The handle must be nonzero, and an AtomicBoolean makes release happen once, whether it is
 * triggered explicitly or by finalize.
 */
package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ContactController {
    /**
     * Create an ContactController
     */
    public static ContactController getInstance() {
        return CppProxy.getInstance();
    }

    public abstract void init();

    public abstract void uninit();

    public abstract void matchContactByPhoneNumber(String number, int requestUUID);

    public abstract void setMatchContactByPhoneNumberDelegate(MatchContactByPhoneNumberDelegate callback);

    private static final class CppProxy extends ContactController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * No Java code here calls this constructor, so proxies come from native code; a zero
         * handle throws, so instances always hold a nonzero reference.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native ContactController getInstance();

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The first release wins the getAndSet, and any later call, including one from
            // finalize, does nothing.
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
        public void matchContactByPhoneNumber(String number, int requestUUID)
        {
            // requestUUID travels with the number unchanged, and the Java side keeps no record of
            // pending requests.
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
