/*
 * Exposes media configuration: looking up an AudioConfig for an XAudioRoute, and storing a named
 * configuration string with a type. shareInstance hands off to a native static method that returns
 * the instance. CppProxy forwards each call with its native handle. It frees that handle at most
 * once, through an atomic flag shared by explicit destroy and finalization.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMediaSettingProvider {

    public abstract AudioConfig getAudioConfigByRoute(XAudioRoute route);

    public abstract boolean setMediaSetting(String configName, String config, String type);

    public static IMediaSettingProvider shareInstance() {
        // Each call goes to native code. Whether repeated calls return the same object is decided
        // there, not here.
        return CppProxy.shareInstance();
    }

    private static final class CppProxy extends IMediaSettingProvider
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public AudioConfig getAudioConfigByRoute(XAudioRoute route)
        {
            return native_getAudioConfigByRoute(this.nativeRef, route);
        }
        private native AudioConfig native_getAudioConfigByRoute(long _nativeRef, XAudioRoute route);

        @Override
        public boolean setMediaSetting(String configName, String config, String type)
        {
            // Returns the native method's success flag for storing config under configName with
            // the given type. All three strings pass through without Java-side checks.
            return native_setMediaSetting(this.nativeRef, configName, config, type);
        }
        private native boolean native_setMediaSetting(long _nativeRef, String configName, String config, String type);

        public static native IMediaSettingProvider shareInstance();
    }
}
