/*
 * Drives a dial-in screen. It lists IDialInCountry entries, tracks a selected country and a
 * selected phone number, and builds dial-in strings, formatted numbers, the meeting id, the
 * participant id and the phone password. The selection lives on the native side:
 * setSelectedCountry and setSelectedPhoneNumber change it, and getSelectedCountry and
 * getSelectedPhoneNumber read it back, with no Java field in between. The nested CppProxy forwards
 * every call with its nativeRef and frees the handle once through _djinni_private_destroy or
 * finalize.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDialInUiController {
    public abstract String formatPhoneNumber(String phoneNumber, String isoCode);

    public abstract ArrayList<IDialInCountry> getDialInCountries();

    public abstract String getDialInStringForNumber(String number);

    /**
     * A second form of the dial-in string that also takes an explicit calling code, unlike
     * getDialInStringForNumber, which takes only the number.
     */
    public abstract String getDialInStringForNumberWithCallingCode(String number, String callingCode);

    public abstract String getFormattedMeetingId();

    public abstract long getParticipantId();

    public abstract String getPhonePassword();

    public abstract IDialInCountry getSelectedCountry();

    public abstract String getSelectedPhoneNumber();

    public abstract void setSelectedCountry(String isoCode);

    public abstract void setSelectedPhoneNumber(String phoneNumber);

    /**
     * Keeps no selection or country data in Java; each getter and setter is a single native call
     * with the stored handle.
     */
    private static final class CppProxy extends IDialInUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native String native_formatPhoneNumber(long ref, String phoneNumber, String isoCode);

        private native ArrayList<IDialInCountry> native_getDialInCountries(long ref);

        private native String native_getDialInStringForNumber(long ref, String number);

        private native String native_getDialInStringForNumberWithCallingCode(long ref, String number, String callingCode);

        private native String native_getFormattedMeetingId(long ref);

        private native long native_getParticipantId(long ref);

        private native String native_getPhonePassword(long ref);

        private native IDialInCountry native_getSelectedCountry(long ref);

        private native String native_getSelectedPhoneNumber(long ref);

        private native void native_setSelectedCountry(long ref, String isoCode);

        private native void native_setSelectedPhoneNumber(long ref, String phoneNumber);

        /**
         * A zero handle raises a RuntimeException, so every proxy passes a nonzero nativeRef to
         * native code.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet makes the native release run once, no matter how many times or from which
         * threads this is called.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Invokes the same guarded release on garbage collection, then Object.finalize.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public String getFormattedMeetingId() {
            return native_getFormattedMeetingId(this.nativeRef);
        }

        public long getParticipantId() {
            return native_getParticipantId(this.nativeRef);
        }

        public String getPhonePassword() {
            return native_getPhonePassword(this.nativeRef);
        }

        /**
         * Returns the list produced by native code on this call; the proxy does not hold or reuse
         * it.
         */
        public ArrayList<IDialInCountry> getDialInCountries() {
            return native_getDialInCountries(this.nativeRef);
        }

        /**
         * Returns whatever country native code currently holds as selected; nothing is stored here
         * after setSelectedCountry.
         */
        public IDialInCountry getSelectedCountry() {
            return native_getSelectedCountry(this.nativeRef);
        }

        public String getDialInStringForNumber(String number) {
            return native_getDialInStringForNumber(this.nativeRef, number);
        }

        public String getDialInStringForNumberWithCallingCode(String number, String callingCode) {
            return native_getDialInStringForNumberWithCallingCode(this.nativeRef, number, callingCode);
        }

        /**
         * Takes the country as an ISO code string, not as an IDialInCountry object, so a caller
         * holding a country object passes its isoCode() value.
         */
        public void setSelectedCountry(String isoCode) {
            native_setSelectedCountry(this.nativeRef, isoCode);
        }

        /**
         * Takes the ISO code explicitly, so it does not depend on the currently selected country
         * as far as this proxy is concerned.
         */
        public String formatPhoneNumber(String phoneNumber, String isoCode) {
            return native_formatPhoneNumber(this.nativeRef, phoneNumber, isoCode);
        }

        public void setSelectedPhoneNumber(String phoneNumber) {
            native_setSelectedPhoneNumber(this.nativeRef, phoneNumber);
        }

        public String getSelectedPhoneNumber() {
            return native_getSelectedPhoneNumber(this.nativeRef);
        }
    }
}
