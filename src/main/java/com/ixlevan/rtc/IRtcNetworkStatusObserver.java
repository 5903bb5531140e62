/*
 * Receives network and app-state events: an XRtcNetworkInfomation when the network status changes,
 * and calls on entering foreground or background. IRtcNetworkStatusProvider.setObverser takes an
 * instance of this type. CppProxy forwards each event to a native observer identified by
 * nativeRef.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRtcNetworkStatusObserver {
    public abstract void onNetworkStatusChanged(XRtcNetworkInfomation params);

    public abstract void onEnterForeground();

    public abstract void onEnterBackground();

    private static final class CppProxy extends IRtcNetworkStatusObserver {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * The first call frees the native observer; later calls, including the one from finalize,
         * find the flag already set and return.
         */
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onNetworkStatusChanged(XRtcNetworkInfomation params) {
            // params is passed on unchanged; the proxy does no filtering of repeated statuses.
            native_onNetworkStatusChanged(this.nativeRef, params);
        }

        private native void native_onNetworkStatusChanged(long _nativeRef, XRtcNetworkInfomation params);

        @Override
        public void onEnterForeground() {
            native_onEnterForeground(this.nativeRef);
        }

        private native void native_onEnterForeground(long _nativeRef);

        @Override
        public void onEnterBackground() {
            native_onEnterBackground(this.nativeRef);
        }

        private native void native_onEnterBackground(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
