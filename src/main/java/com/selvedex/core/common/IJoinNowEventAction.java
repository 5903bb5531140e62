/*
 * Holds the data needed to act on an event in one way: its action type, meeting code, password,
 * original meeting URL, dial-in postfix, and two string lists for display and for execution. All
 * values are read from a native object through the handle on each call. Instances reach Java from
 * IJoinNowEvent.getEventActionByType, since no Java factory exists. The proxy frees its native
 * object at most once.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowEventAction {
    public abstract EJoinNowEventActionType getActionType();

    public abstract String getMeetingCode();

    public abstract String getMeetingPassword();

    public abstract String getOriginalMeetingURL();

    public abstract String getDialinPostfix();

    /**
     * Both string lists come back as ArrayList objects built by native code; the order and meaning
     * of their elements are set there.
     */
    public abstract ArrayList<String> getActionDisplayInfo();

    public abstract ArrayList<String> getActionExecuteInfo();

    private static final class CppProxy extends IJoinNowEventAction {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction from native code fails on a zero handle, so every action proxy refers
            // to a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet lets only the first destroy, explicit or from the finalizer, reach
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            // Frees the native action when the proxy is collected without an explicit destroy,
            // then continues Object's finalization.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EJoinNowEventActionType getActionType() {
            return native_getActionType(this.nativeRef);
        }
        private native EJoinNowEventActionType native_getActionType(long _nativeRef);

        @Override
        public String getMeetingCode() {
            return native_getMeetingCode(this.nativeRef);
        }
        private native String native_getMeetingCode(long _nativeRef);

        @Override
        public String getMeetingPassword() {
            return native_getMeetingPassword(this.nativeRef);
        }
        private native String native_getMeetingPassword(long _nativeRef);

        @Override
        public String getOriginalMeetingURL() {
            return native_getOriginalMeetingURL(this.nativeRef);
        }
        private native String native_getOriginalMeetingURL(long _nativeRef);

        @Override
        public String getDialinPostfix() {
            return native_getDialinPostfix(this.nativeRef);
        }
        private native String native_getDialinPostfix(long _nativeRef);

        @Override
        public ArrayList<String> getActionDisplayInfo() {
            return native_getActionDisplayInfo(this.nativeRef);
        }
        private native ArrayList<String> native_getActionDisplayInfo(long _nativeRef);

        @Override
        public ArrayList<String> getActionExecuteInfo() {
            return native_getActionExecuteInfo(this.nativeRef);
        }
        private native ArrayList<String> native_getActionExecuteInfo(long _nativeRef);
    }
}
