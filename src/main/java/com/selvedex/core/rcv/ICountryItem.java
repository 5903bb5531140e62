/*
 * Describes a country entry with a numeric code, a name, a flag URL, a display name that includes
 * the code, and a comparison against another entry. Its proxy answers each of these by calling
 * native code with a stored handle, so values are never cached in Java. The handle is released
 * once, by explicit destroy or by finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class ICountryItem
{
    public abstract long getCode();

    public abstract String getName();

    public abstract String getFlagUrl();

    public abstract String getDisplayNameWithCode();

    public abstract boolean isEqualItem(ICountryItem another);

    private static final class CppProxy extends ICountryItem
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // finalize goes through the same destroy method, so a proxy already freed explicitly
            // is not freed again when it is collected.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getCode()
        {
            return native_getCode(this.nativeRef);
        }

        @Override
        public String getName()
        {
            return native_getName(this.nativeRef);
        }

        @Override
        public String getFlagUrl()
        {
            return native_getFlagUrl(this.nativeRef);
        }

        @Override
        public String getDisplayNameWithCode()
        {
            return native_getDisplayNameWithCode(this.nativeRef);
        }

        @Override
        public boolean isEqualItem(ICountryItem another)
        {
            // The other item is passed to native code as an object, not unwrapped to its handle
            // here, so the comparison is decided in native code rather than by Java equals.
            return native_isEqualItem(this.nativeRef, another);
        }

        private native void nativeDestroy(long nativeRef);
        private native long native_getCode(long _nativeRef);
        private native String native_getName(long _nativeRef);
        private native String native_getFlagUrl(long _nativeRef);
        private native String native_getDisplayNameWithCode(long _nativeRef);
        private native boolean native_isEqualItem(long _nativeRef, ICountryItem another);
    }
}
