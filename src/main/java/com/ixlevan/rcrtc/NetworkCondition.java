/*
 * Controls a native network-condition check: setters configure the server URL, DNS IP, SBC IP and
 * a port range per protocol, startCheckNetworkCondition runs the check for a given option and
 * network type, and cancelCheckNetworkCondition stops it. createShareInstance returns an instance
 * tied to a NetworkConditionObserver, and CppProxy forwards each call to a native method with its
 * handle. Each setter and start return the native boolean result.
 */
package com.ixlevan.rcrtc;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class NetworkCondition {
    public abstract void cancelCheckNetworkCondition();

    public abstract boolean setDnsIp(String dnsIp);

    public abstract boolean setPortRange(int proto, int startPort, int endPort);

    public abstract boolean setSbcIp(String sbcIp);

    public abstract boolean setServerUrl(String serverUrl);

    public abstract boolean startCheckNetworkCondition(NetworkConditionOption networkConditionOption, NetworkConditionNetworkType networkConditionNetworkType);

    /**
     * Implemented in native code; the observer is supplied only here, at creation, and no method
     * below changes it.
     */
    public static native NetworkCondition createShareInstance(NetworkConditionObserver networkConditionObserver);


    private static final class CppProxy extends NetworkCondition {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet(true) lets only the first call through, so nativeDestroy runs once even if
            // destroy and finalize both run.
            if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public boolean startCheckNetworkCondition(NetworkConditionOption networkConditionOption, NetworkConditionNetworkType networkConditionNetworkType) {
            return native_startCheckNetworkCondition(this.nativeRef, networkConditionOption, networkConditionNetworkType);
        }

        private native boolean native_startCheckNetworkCondition(long nativeRef, NetworkConditionOption networkConditionOption, NetworkConditionNetworkType networkConditionNetworkType);

        @Override
        public void cancelCheckNetworkCondition() {
            native_cancelCheckNetworkCondition(this.nativeRef);
        }

        private native void native_cancelCheckNetworkCondition(long nativeRef);

        @Override
        public boolean setServerUrl(String serverUrl) {
            return native_setServerUrl(this.nativeRef, serverUrl);
        }

        private native boolean native_setServerUrl(long nativeRef, String serverUrl);

        @Override
        public boolean setPortRange(int proto, int startPort, int endPort) {
            // proto, startPort and endPort reach native code with no Java-side checks, and the
            // native boolean result is returned as is.
            return native_setPortRange(this.nativeRef, proto, startPort, endPort);

        }

        private native boolean native_setPortRange(long nativeRef, int proto, int startPort, int endPort);

        @Override
        public boolean setDnsIp(String dnsIp) {
            return native_setDnsIp(this.nativeRef, dnsIp);

        }

        private native boolean native_setDnsIp(long nativeRef, String dnsIp);

        @Override
        public boolean setSbcIp(String sbcIp) {
            return native_setSbcIp(this.nativeRef, sbcIp);
        }

        private native boolean native_setSbcIp(long nativeRef, String sbcIp);

        private native void nativeDestroy(long nativeRef);

    }
}
