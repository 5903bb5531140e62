/*
 * Describes one dial-in country: its calling code, name, ISO code and list of phone numbers, plus
 * formatting and location lookups for a given number. The nested CppProxy answers every query by
 * calling a native method with its nativeRef. Values therefore come from native state on each
 * call, and nothing is cached in Java. Releasing the native handle is guarded so it happens once.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDialInCountry {
    public abstract String callingCode();

    public abstract String countryName();

    public abstract String formattedPhoneNumber(String originalPhoneNumber);

    public abstract String isoCode();

    public abstract String numberLocation(String originalPhoneNumber);

    public abstract ArrayList<String> phoneNumbers();

    /**
     * Holds only the native handle and a destroyed flag; every accessor is a direct native call.
     */
    private static final class CppProxy extends IDialInCountry {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native String native_callingCode(long ref);

        private native String native_countryName(long ref);

        private native String native_formattedPhoneNumber(long ref, String originalPhoneNumber);

        private native String native_isoCode(long ref);

        private native String native_numberLocation(long ref, String originalPhoneNumber);

        private native ArrayList<String> native_phoneNumbers(long ref);

        /**
         * Throws a RuntimeException on a zero handle, so a proxy never exists with nativeRef equal
         * to zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The first caller flips the flag and frees the native side; repeat calls, including one
         * from finalize, do nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Falls back to the same guarded release when the proxy is garbage collected.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public String callingCode() {
            return native_callingCode(this.nativeRef);
        }

        public String countryName() {
            return native_countryName(this.nativeRef);
        }

        /**
         * Each call asks native code for the list again; this proxy keeps no copy between calls.
         */
        public ArrayList<String> phoneNumbers() {
            return native_phoneNumbers(this.nativeRef);
        }

        /**
         * All formatting happens in native_formattedPhoneNumber; the input string is passed
         * through untouched.
         */
        public String formattedPhoneNumber(String originalPhoneNumber) {
            return native_formattedPhoneNumber(this.nativeRef, originalPhoneNumber);
        }

        public String isoCode() {
            return native_isoCode(this.nativeRef);
        }

        public String numberLocation(String originalPhoneNumber) {
            return native_numberLocation(this.nativeRef, originalPhoneNumber);
        }
    }
}
