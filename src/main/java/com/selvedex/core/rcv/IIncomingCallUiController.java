/*
 * Serves the incoming-call screen through one native object. Its calls make initials from a name,
 * a headshot string for a contact, picture id and size, and a color number for a contact. They
 * also reject a meeting and start watching an incoming video call. The private proxy forwards each
 * call with its native handle and holds no other state. The file has no factory, so callers obtain
 * instances elsewhere. The watch call takes an IIncomingRcVideoCallObserveCallback, whose only
 * event carries a meeting id.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIncomingCallUiController {
    public abstract String abbreviationString(String name);

    /**
     * Returns a String built natively from a contact id, a picture id passed as long, and an int
     * size.
     */
    public abstract String getCallerHeadshot(long contactId, long picURI, int size);

    /**
     * Returns the color as a long; how the number is laid out is decided natively.
     */
    public abstract long getHeadshotColor(long contactId);

    /**
     * Registers the callback with the native object for the given meeting and user name; its
     * onIncomingRcVideoCallStop is the way the stop event comes back.
     */
    public abstract void observeIncomingRcVideoCall(String meetingId, String userName, IIncomingRcVideoCallObserveCallback callback);

    public abstract void rejectMeeting(String meetingId, long companyId);

    private static final class CppProxy extends IIncomingCallUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native String native_abbreviationString(long nativeRef, String name);

        private native String native_getCallerHeadshot(long nativeRef, long contactId, long picURI, int size);

        private native long native_getHeadshotColor(long nativeRef, long contactId);

        private native void native_observeIncomingRcVideoCall(long nativeRef, String meetingId, String userName, IIncomingRcVideoCallObserveCallback callback);

        private native void native_rejectMeeting(long nativeRef, String meetingId, long companyId);

        private native void nativeDestroy(long nativeRef);

        /**
         * A zero handle throws "nativeRef is zero", so a proxy is never built around a null native
         * object.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet makes the native release happen exactly once, whether triggered explicitly or
         * by finalize.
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

        @Override // com.selvedex.core.rcv.IIncomingCallUiController
        public void rejectMeeting(String meetingId, long companyId) {
            native_rejectMeeting(this.nativeRef, meetingId, companyId);
        }

        @Override // com.selvedex.core.rcv.IIncomingCallUiController
        public long getHeadshotColor(long contactId) {
            return native_getHeadshotColor(this.nativeRef, contactId);
        }

        @Override // com.selvedex.core.rcv.IIncomingCallUiController
        public String getCallerHeadshot(long contactId, long picURI, int size) {
            return native_getCallerHeadshot(this.nativeRef, contactId, picURI, size);
        }

        @Override // com.selvedex.core.rcv.IIncomingCallUiController
        public String abbreviationString(String name) {
            return native_abbreviationString(this.nativeRef, name);
        }

        @Override // com.selvedex.core.rcv.IIncomingCallUiController
        public void observeIncomingRcVideoCall(String meetingId, String userName, IIncomingRcVideoCallObserveCallback callback) {
            native_observeIncomingRcVideoCall(this.nativeRef, meetingId, userName, callback);
        }
    }
}
