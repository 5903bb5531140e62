/*
 * Exposes an application object for lifecycle notices, device details and a few state queries, all
 * carried out in native code. The abstract class only declares the operations, and the private
 * CppProxy implements every one of them. Each implementation passes the stored native handle, plus
 * any arguments, to a matching native method and returns the native result unchanged. Callers get
 * the object from sharedApplication, which asks native code for it, so no Java code here
 * constructs an instance. Java keeps no copy of any value set or read, and the handle is freed
 * once, either through _djinni_private_destroy or when the proxy is finalized.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every method is abstract here, and in this file only CppProxy implements them.
 */
public abstract class IXplatformApplication {
    public abstract void applicationWillEnterForeground();

    public abstract void applicationWillTerminate();

    /**
     * Holds nothing but a native handle and a release flag, and every override is a one-line
     * forward, so native code decides what happens on null strings or repeated calls.
     */
    private static final class CppProxy extends IXplatformApplication {
        /**
         * Set through getAndSet so the native release runs at most once, even when an explicit
         * destroy and the finalizer both run or two threads call destroy together.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque native handle, fixed at construction and passed as the first argument of every
         * instance native call.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so no proxy can exist that would
            // hand zero to native code.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first caller sees false from getAndSet and frees the handle, and every
            // later call does nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Garbage-collection path that reuses the destroy guard, so a proxy already destroyed
         * explicitly is not freed a second time.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initApp(IXFactory factory) {
            // The factory is handed to native code as given, and Java neither checks it for null
            // nor keeps a reference to it.
            native_initApp(this.nativeRef, factory);
        }

        private native void native_initApp(long nativeRef, IXFactory factory);

        @Override
        public void applicationWillStart() {
            native_applicationWillStart(this.nativeRef);
        }

        private native void native_applicationWillStart(long nativeRef);

        @Override
        public void applicationWillEnterForeground() {
            native_applicationWillEnterForeground(this.nativeRef);
        }

        private native void native_applicationWillEnterForeground(long nativeRef);

        @Override
        public void applicationWillEnterBackground() {
            native_applicationWillEnterBackground(this.nativeRef);
        }

        private native void native_applicationWillEnterBackground(long nativeRef);

        @Override
        public void applicationWillTerminate() {
            native_applicationWillTerminate(this.nativeRef);
        }

        private native void native_applicationWillTerminate(long nativeRef);

        @Override
        public void setDeviceType(String deviceType) {
            native_setDeviceType(this.nativeRef, deviceType);
        }

        private native void native_setDeviceType(long nativeRef, String deviceType);

        @Override
        public void setLaunchId(String launchId) {
            native_setLaunchId(this.nativeRef, launchId);
        }

        private native void native_setLaunchId(long nativeRef, String launchId);

        @Override
        public void setDeviceId(String deviceId) {
            native_setDeviceId(this.nativeRef, deviceId);
        }

        private native void native_setDeviceId(long nativeRef, String deviceId);

        @Override
        public void setAppVersion(String appVersion) {
            native_setAppVersion(this.nativeRef, appVersion);
        }

        private native void native_setAppVersion(long nativeRef, String appVersion);

        @Override
        public void setDeviceToken(String token) {
            native_setDeviceToken(this.nativeRef, token);
        }

        private native void native_setDeviceToken(long nativeRef, String token);

        @Override
        public void setVoipDeviceId(String deviceId) {
            native_setVoipDeviceId(this.nativeRef, deviceId);
        }

        private native void native_setVoipDeviceId(long nativeRef, String deviceId);

        @Override
        public void setIsRcMeetingInstalled(boolean isInstalled) {
            native_setIsRcMeetingInstalled(this.nativeRef, isInstalled);
        }

        private native void native_setIsRcMeetingInstalled(long nativeRef, boolean isInstalled);

        @Override
        public void setIsRcMobileInstalled(boolean isInstalled) {
            native_setIsRcMobileInstalled(this.nativeRef, isInstalled);
        }

        private native void native_setIsRcMobileInstalled(long nativeRef, boolean isInstalled);

        @Override
        public void setIsApnsEnvSandbox(boolean isApnsEnvSandbox) {
            native_setIsApnsEnvSandbox(this.nativeRef, isApnsEnvSandbox);
        }

        private native void native_setIsApnsEnvSandbox(long nativeRef, boolean isApnsEnvSandbox);

        @Override
        public boolean isForeground() {
            // Native code answers on each call, and Java caches no state flag.
            return native_isForeground(this.nativeRef);
        }

        private native boolean native_isForeground(long nativeRef);

        @Override
        public boolean isBackground() {
            return native_isBackground(this.nativeRef);
        }

        private native boolean native_isBackground(long nativeRef);

        @Override
        public boolean isTerminate() {
            return native_isTerminate(this.nativeRef);
        }

        private native boolean native_isTerminate(long nativeRef);

        @Override
        public String getDeviceToken() {
            // Returns what native code reports, not a Java copy of the last setDeviceToken
            // argument.
            return native_getDeviceToken(this.nativeRef);
        }

        private native String native_getDeviceToken(long nativeRef);

        @Override
        public void enableSumologic(boolean isEnable) {
            native_enableSumologic(this.nativeRef, isEnable);
        }

        private native void native_enableSumologic(long nativeRef, boolean isEnable);

        /**
         * Static native lookup behind the public sharedApplication; native code decides whether
         * repeated calls yield the same object.
         */
        public static native IXplatformApplication sharedApplication();

        /**
         * Takes the handle as a parameter rather than reading the field.
         */
        private native void nativeDestroy(long nativeRef);
    }

    /**
     * Each call crosses into native code, and nothing is cached on the Java side.
     */
    public static IXplatformApplication sharedApplication() {
        return CppProxy.sharedApplication();
    }

    public abstract void applicationWillStart();

    public abstract void applicationWillEnterBackground();

    public abstract void setDeviceType(String deviceType);

    public abstract void setLaunchId(String launchId);

    public abstract void setDeviceId(String deviceId);

    public abstract void setAppVersion(String appVersion);

    public abstract void setDeviceToken(String token);

    public abstract void setVoipDeviceId(String deviceId);

    public abstract void setIsRcMeetingInstalled(boolean isInstalled);

    public abstract void setIsRcMobileInstalled(boolean isInstalled);

    public abstract void setIsApnsEnvSandbox(boolean isApnsEnvSandbox);

    public abstract boolean isForeground();

    public abstract boolean isBackground();

    public abstract boolean isTerminate();

    public abstract String getDeviceToken();

    public abstract void enableSumologic(boolean isEnable);

    public abstract void initApp(IXFactory factory);
}
