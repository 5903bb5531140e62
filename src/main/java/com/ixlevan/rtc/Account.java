/*
 * Declares account operations on calls, state, provisioning and settings, and supplies CppProxy,
 * which carries them out in native code through a stored long handle. Each CppProxy override hands
 * nativeRef and its arguments to a native_ method and returns what that method returns, adding no
 * checks or conversion of its own. The native side is released through _djinni_private_destroy,
 * either by an explicit call or by finalize. An atomic flag lets nativeDestroy run at most once
 * per proxy.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Account {
    public abstract void deregister();

    public abstract boolean isReady();

    public abstract ArrayList<Call> calls();

    public abstract int callCount();

    public abstract void setAccountInfo(AccountInfo info);

    public abstract void setObserver(AccountObserver observer);

    public abstract void handleProvisioning(String provisioning);

    /**
     * Returns the Call that the native side produces for this notification info; the boolean flag
     * is passed through unchanged.
     */
    public abstract Call handlePushNotification(String info, boolean processNewCallImmediately);

    public abstract void makeCall(String number, HashMap<String, String> customInfo, boolean audioCall);

    public abstract void endAllCalls(String prospectiveState);

    public abstract String currentStateIs(String state);

    public abstract String getCurrentState();

    public abstract void mediaServicesWereReset();

    public abstract void setCloudFeatureSettings(HashMap<String, String> featureSettings);

    /**
     * Implements Account by forwarding to native methods, and each instance owns one native handle
     * that is fixed at construction.
     */
    private static final class CppProxy extends Account {
        /**
         * The handle is passed as the first argument of every native call and does not change
         * after the constructor.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true on the first destroy, which is what limits nativeDestroy
         * to a single run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so a constructed proxy always
            // holds a nonzero nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet reads the old value and stores true in one atomic step. Of several
            // concurrent or repeated calls, only the first, which sees false, reaches
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Finalization releases the native side if no explicit destroy has already done so, then
         * defers to Object.finalize.
         */
        @SuppressWarnings("UnsafeFinalization")
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * This override and each one below pass nativeRef and their arguments straight to the
         * matching native method and return its result as is.
         */
        @Override
        public void deregister() {
            native_deregister(nativeRef);
        }

        @Override
        public boolean isReady() {
            return native_isReady(nativeRef);
        }

        @Override
        public ArrayList<Call> calls() {
            return native_calls(nativeRef);
        }

        @Override
        public int callCount() {
            return native_callCount(nativeRef);
        }

        @Override
        public void setAccountInfo(AccountInfo info) {
            native_setAccountInfo(nativeRef, info);
        }

        @Override
        public void setObserver(AccountObserver observer) {
            native_setObserver(nativeRef, observer);
        }

        @Override
        public void handleProvisioning(String provisioning) {
            native_handleProvisioning(nativeRef, provisioning);
        }

        @Override
        public Call handlePushNotification(String info, boolean processNewCallImmediately) {
            return native_handlePushNotification(nativeRef, info, processNewCallImmediately);
        }

        @Override
        public void makeCall(String number, HashMap<String, String> customInfo, boolean audioCall) {
            native_makeCall(nativeRef, number, customInfo, audioCall);
        }

        @Override
        public void endAllCalls(String prospectiveState) {
            native_endAllCalls(nativeRef, prospectiveState);
        }

        @Override
        public String currentStateIs(String state) {
            return native_currentStateIs(nativeRef, state);
        }

        @Override
        public String getCurrentState() {
            return native_getCurrentState(nativeRef);
        }

        @Override
        public void mediaServicesWereReset() {
            native_mediaServicesWereReset(nativeRef);
        }

        @Override
        public void setCloudFeatureSettings(HashMap<String, String> featureSettings) {
            native_setCloudFeatureSettings(nativeRef, featureSettings);
        }

        /**
         * Receives the stored handle, and is called only from _djinni_private_destroy behind the
         * destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);

        private native void native_deregister(long nativeRef);

        private native boolean native_isReady(long nativeRef);

        private native ArrayList<Call> native_calls(long nativeRef);

        private native int native_callCount(long nativeRef);

        private native void native_setAccountInfo(long nativeRef, AccountInfo info);

        private native void native_setObserver(long nativeRef, AccountObserver observer);

        private native void native_handleProvisioning(long nativeRef, String provisioning);

        private native Call native_handlePushNotification(long nativeRef, String info, boolean processNewCallImmediately);

        private native void native_makeCall(long nativeRef, String number, HashMap<String, String> customInfo, boolean audioCall);

        private native void native_endAllCalls(long nativeRef, String prospectiveState);

        private native String native_currentStateIs(long nativeRef, String state);

        private native String native_getCurrentState(long nativeRef);

        private native void native_mediaServicesWereReset(long nativeRef);

        private native void native_setCloudFeatureSettings(long nativeRef, HashMap<String, String> featureSettings);
    }
}
