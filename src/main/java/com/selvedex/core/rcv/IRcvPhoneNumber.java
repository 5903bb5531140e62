/*
 * Read-only view of a phone number record backed by a native object, covering its data, type, id,
 * contact id and hidden flag. The private proxy forwards each getter with its handle and frees
 * that object at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvPhoneNumber {
    public abstract String getData();

    public abstract String getType();

    public abstract long getId();

    public abstract long getContactId();

    public abstract boolean isHidden();

    private static final class CppProxy extends IRcvPhoneNumber
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails here with a RuntimeException, so the getters never send zero to
            // native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * finalize may run on the finalizer thread while application code destroys the proxy
         * explicitly; the atomic flag turns the second call into a no-op.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getData()
        {
            return native_getData(this.nativeRef);
        }
        private native String native_getData(long _nativeRef);

        @Override
        public String getType()
        {
            return native_getType(this.nativeRef);
        }
        /**
         * The type comes back as a String, not an enum, so callers compare text values.
         */
        private native String native_getType(long _nativeRef);

        @Override
        public long getId()
        {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public long getContactId()
        {
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public boolean isHidden()
        {
            return native_isHidden(this.nativeRef);
        }
        private native boolean native_isHidden(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
