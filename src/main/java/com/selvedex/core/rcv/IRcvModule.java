/*
 * Entry point of the module. The static instance() obtains the object from native code, and its
 * methods configure and start the native side and hand out the meeting service. Configuration
 * covers the communication client, audio and video config strings, the unified-factory flag,
 * initialization and termination. The proxy forwards every call with its native handle and holds
 * no other state, so settings passed here are neither kept nor validated in Java. This class does
 * not enforce any order among the init, config and terminate calls.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvModule {
    public abstract void initRcv();

    public abstract void initRMX(IRmxAppInfo appInfo, IRmxOsInfo osInfo);

    public abstract void terminate();

    /**
     * The client object is passed straight to native code; no Java reference to it is kept here.
     */
    public abstract void setCustomCommunicationClient(ICommunicationClient client);

    /**
     * The config string is passed through as given; its format is not checked in Java.
     */
    public abstract void setAudioConfig(String config);

    public abstract void setVideoConfig(String config);

    public abstract void setEnableUnifiedFactory(boolean enable);

    /**
     * Each call asks native code for the service object; this class does not cache it.
     */
    public abstract IRcvMeetingService getMeetingService();

    /**
     * Delegates to the static native CppProxy.instance(); whether repeated calls return the same
     * object is decided there, so don't rely on identity without checking.
     */
    public static IRcvModule instance() {
        return CppProxy.instance();
    }

    private static final class CppProxy extends IRcvModule
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initRcv()
        {
            native_initRcv(this.nativeRef);
        }
        private native void native_initRcv(long _nativeRef);

        @Override
        public void initRMX(IRmxAppInfo appInfo, IRmxOsInfo osInfo)
        {
            native_initRMX(this.nativeRef, appInfo, osInfo);
        }
        private native void native_initRMX(long _nativeRef, IRmxAppInfo appInfo, IRmxOsInfo osInfo);

        @Override
        public void terminate()
        {
            native_terminate(this.nativeRef);
        }
        private native void native_terminate(long _nativeRef);

        @Override
        public void setCustomCommunicationClient(ICommunicationClient client)
        {
            native_setCustomCommunicationClient(this.nativeRef, client);
        }
        private native void native_setCustomCommunicationClient(long _nativeRef, ICommunicationClient client);

        @Override
        public void setAudioConfig(String config)
        {
            native_setAudioConfig(this.nativeRef, config);
        }
        private native void native_setAudioConfig(long _nativeRef, String config);

        @Override
        public void setVideoConfig(String config)
        {
            native_setVideoConfig(this.nativeRef, config);
        }
        private native void native_setVideoConfig(long _nativeRef, String config);

        @Override
        public void setEnableUnifiedFactory(boolean enable)
        {
            native_setEnableUnifiedFactory(this.nativeRef, enable);
        }
        private native void native_setEnableUnifiedFactory(long _nativeRef, boolean enable);

        @Override
        public IRcvMeetingService getMeetingService()
        {
            return native_getMeetingService(this.nativeRef);
        }
        private native IRcvMeetingService native_getMeetingService(long _nativeRef);

        /**
         * Static, so it takes no handle; it is the one factory method in this file, since the
         * proxy constructor is private.
         */
        public static native IRcvModule instance();

        private native void nativeDestroy(long nativeRef);
    }
}
