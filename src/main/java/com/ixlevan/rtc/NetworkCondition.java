/*
 * Runs a network condition check in native code. The check is set up with a server URL, DNS and
 * SBC addresses and a port range, and it reports through the observer passed to the factory.
 * Instances come only from createShareInstance, which calls a native static method on the private
 * proxy. Each instance method then passes the proxy's native handle and its arguments to a
 * matching native method. Start and the setters return booleans decided natively. The handle is
 * released at most once, by destroy or by finalization.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkCondition
{
    /**
     * Delegates straight to the proxy's native static factory. The parameter named MediaEngine is
     * the observer object handed to native code.
     */
    public static NetworkCondition createShareInstance(NetworkConditionObserver MediaEngine,String serverUrl,String dnsIp,String sbcIp)
    {
        return NetworkCondition.CppProxy.createShareInstance(MediaEngine, serverUrl,dnsIp,sbcIp);
    }
    
    /**
     * The boolean comes directly from native code for the option and network type given. Java
     * checks neither argument.
     */
    public abstract boolean startCheckNetworkCondition(NetworkConditionOption option,NetworkConditionNetworkType networkType);
    
    public abstract void cancelCheckNetworkCondition();

    public abstract boolean setServerUrl(String serverUrl);

    /**
     * Java does no range check on start, end or mappingPortCount; all three reach native code
     * unchanged.
     */
    public abstract boolean setPortRange(int start,int end,int mappingPortCount);

    public abstract boolean setDnsIp(String dnsIp);

    public abstract boolean setSbcIp(String sbcIp);

    /**
     * prepareReport and getFinalReport both return void, so they give the caller no result here.
     */
    public abstract void prepareReport();

    public abstract void getFinalReport(NetworkConditionOption option);

   
    private static final class CppProxy extends NetworkCondition
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed;
        
        /**
         * Rejects a zero handle, so the proxy never holds an empty native reference.
         */
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        /**
         * getAndSet makes nativeDestroy run once, even when an explicit destroy and finalize both
         * occur.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public boolean startCheckNetworkCondition(final NetworkConditionOption option,final NetworkConditionNetworkType networkType) {
            return this.native_startCheckNetworkCondition(this.nativeRef, option,networkType);
        }

        private native boolean native_startCheckNetworkCondition(final long nativeRef, NetworkConditionOption option,final NetworkConditionNetworkType networkType);
        
        @Override
        public void cancelCheckNetworkCondition() {
            this.native_cancelCheckNetworkCondition(this.nativeRef);
        }
        
        private native void native_cancelCheckNetworkCondition(final long nativeRef);

        @Override
        public boolean setServerUrl(final String serverUrl) {
            return this.native_setServerUrl(this.nativeRef, serverUrl);
        }

        private native boolean native_setServerUrl(final long nativeRef, final String serverUrl);

        @Override
        public boolean setPortRange(final int start,final int end,final int mappingPortCount) {
            return this.native_setPortRange(this.nativeRef, start, end, mappingPortCount);
        }

        private native boolean native_setPortRange(final long nativeRef, final int start,final int end,final int mappingPortCount);

        @Override
        public boolean setDnsIp(final String dnsIp) {
            return this.native_setDnsIp(this.nativeRef, dnsIp);
        }

        private native boolean native_setDnsIp(final long nativeRef, final String dnsIp);

        @Override
        public boolean setSbcIp(final String sbcIp) {
            return this.native_setSbcIp(this.nativeRef, sbcIp);
        }

        private native boolean native_setSbcIp(final long nativeRef, final String sbcIp);

        private native void native_prepareReport(final long nativeRef);
        @Override
        public void prepareReport() {
            this.native_prepareReport(this.nativeRef);
        }

        private native void native_getFinalReport(final long nativeRef,NetworkConditionOption option);
        @Override
        public void getFinalReport(  final NetworkConditionOption option) {
            this.native_getFinalReport(this.nativeRef,option);
        }
        
        /**
         * This is the native static entry point behind the public factory. Native code builds and
         * returns the NetworkCondition.
         */
        public native static NetworkCondition createShareInstance(final NetworkConditionObserver MediaEngine,String serverUrl,String dnsIp,String sbcIp);

    }
}
