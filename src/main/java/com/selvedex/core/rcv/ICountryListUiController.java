/*
 * Looks up countries by numeric code or ISO string, turns a phone number string into a
 * PhoneNumberModel, and lists all countries. The proxy passes each request with its stored handle
 * to a native method and returns whatever that method produces, including the ArrayList of items.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class ICountryListUiController
{
    public abstract ICountryItem getCountry(long code);

    public abstract ICountryItem getCountryByIso(String iso);

    public abstract PhoneNumberModel getCallPhoneNumber(String number);

    public abstract ArrayList<ICountryItem> getAllCountries();

    private static final class CppProxy extends ICountryListUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Construction fails on a zero handle, so every native call below receives a nonzero
            // one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet(true) lets only the first caller run nativeDestroy; repeat calls and the
            // later finalize do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ICountryItem getCountry(long code)
        {
            return native_getCountry(this.nativeRef, code);
        }

        @Override
        public ICountryItem getCountryByIso(String iso)
        {
            return native_getCountryByIso(this.nativeRef, iso);
        }

        @Override
        public PhoneNumberModel getCallPhoneNumber(String number)
        {
            return native_getCallPhoneNumber(this.nativeRef, number);
        }

        @Override
        public ArrayList<ICountryItem> getAllCountries()
        {
            // The ArrayList comes back from the native method and is returned as is; this proxy
            // keeps no copy between calls.
            return native_getAllCountries(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native ICountryItem native_getCountry(long _nativeRef, long code);
        private native ICountryItem native_getCountryByIso(long _nativeRef, String iso);
        private native PhoneNumberModel native_getCallPhoneNumber(long _nativeRef, String number);
        private native ArrayList<ICountryItem> native_getAllCountries(long _nativeRef);
    }
}
