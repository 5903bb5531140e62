/*
 * Drives the invite-by-phone screen through one native object: it starts and ends a call, reports
 * calling and no-answer state, matches a contact by name and updates the number, and formats
 * numbers. Outcomes come back asynchronously through the IInviteByPhoneDelegate given to
 * setDelegate, with onCallResult and onContactMatch. The private proxy forwards each call with its
 * native handle, so all calling state lives natively. The file has no factory, so instances come
 * from elsewhere.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteByPhoneUiController {
    /**
     * call and hangup return nothing; their results reach Java only through the delegate set with
     * setDelegate.
     */
    public abstract void call();

    public abstract boolean getCalling();

    public abstract IRcvContact getContact();

    /**
     * Formats the given number natively and returns it; unlike getPhoneNum and getFullPhoneNum, it
     * does not read the controller's stored number.
     */
    public abstract String getFormattedNumber(String number);

    public abstract String getFullPhoneNum();

    public abstract String getPhoneNum();

    public abstract void hangup();

    public abstract boolean isNoAnswer();

    /**
     * Matches a contact by name and updates the stored number natively; a found contact is
     * reported to the delegate's onContactMatch and can also be read from getContact.
     */
    public abstract void matchContactAndUpdateNum(String contactName);

    /**
     * Passes the Java delegate to native code; events after this call go to whichever delegate the
     * native side holds.
     */
    public abstract void setDelegate(IInviteByPhoneDelegate delegate);

    private static final class CppProxy extends IInviteByPhoneUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_call(long nativeRef);

        private native boolean native_getCalling(long nativeRef);

        private native IRcvContact native_getContact(long nativeRef);

        private native String native_getFormattedNumber(long nativeRef, String number);

        private native String native_getFullPhoneNum(long nativeRef);

        private native String native_getPhoneNum(long nativeRef);

        private native void native_hangup(long nativeRef);

        private native boolean native_isNoAnswer(long nativeRef);

        private native void native_matchContactAndUpdateNum(long nativeRef, String contactName);

        private native void native_setDelegate(long nativeRef, IInviteByPhoneDelegate delegate);

        /**
         * A zero handle throws "nativeRef is zero", so every forwarded call carries a nonzero
         * handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * First call frees the native object; later calls, including one from finalize, see the
         * flag already set and skip.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public void call() {
            native_call(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public void hangup() {
            native_hangup(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public void matchContactAndUpdateNum(String contactName) {
            native_matchContactAndUpdateNum(this.nativeRef, contactName);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public boolean getCalling() {
            return native_getCalling(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public String getFormattedNumber(String number) {
            return native_getFormattedNumber(this.nativeRef, number);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public IRcvContact getContact() {
            return native_getContact(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public void setDelegate(IInviteByPhoneDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public String getPhoneNum() {
            return native_getPhoneNum(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public String getFullPhoneNum() {
            return native_getFullPhoneNum(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInviteByPhoneUiController
        public boolean isNoAnswer() {
            return native_isNoAnswer(this.nativeRef);
        }
    }
}
