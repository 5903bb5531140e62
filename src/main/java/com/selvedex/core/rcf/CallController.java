/*
 * Exposes session-level call control through an abstract class implemented here only by the nested
 * CppProxy. It covers platform setup and login, plus per-call hangup, mute, audio device switching
 * and detail lookup. Every CppProxy method forwards nativeRef and its arguments to a native
 * method, so all call state lives in native code. Unlike CallConnector, hangup and ignoreCall
 * return nothing, and getCallDetail returns a CallDetail directly instead of a boolean. Delegates
 * go to native code with no Java-side copy, and the native object is released at most once through
 * an AtomicBoolean guard.
 */
package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CallController {
    /**
     * Create an CallController
     */
    public static CallController getInstance() {
        // The instance comes from the native factory CppProxy.getInstance, so sharing across calls
        // is decided there.
        return CppProxy.getInstance();
    }

    /**
     * Passes the PlatformType straight through; the Java side records no init state, so nothing
     * here blocks other calls that come before it.
     */
    public abstract void initWithType(PlatformType type);

    public abstract void uninit();

    /**
     * onLogin and cleanCallAfterLogout take no arguments; each only starts native work keyed by
     * nativeRef.
     */
    public abstract void onLogin();

    public abstract void cleanCallAfterLogout();

    /**
     * Returns nothing, so a caller learns no outcome from hangup or ignoreCall through a return
     * value.
     */
    public abstract void hangup(String callUUID);

    public abstract void ignoreCall(String callUUID);

    /**
     * mute, unMute and isMute each return the native boolean unchanged for the callUUID given.
     */
    public abstract boolean mute(String callUUID);

    public abstract boolean unMute(String callUUID);

    public abstract void setCallErrorHandleDelegate(CallErrorHandleDelegate callback);

    public abstract void setCallStateChangeHandleDelegate(CallStateChangeHandleDelegate callback);

    public abstract boolean isMute(String callUUID);

    /**
     * Device selection takes a module name string, forwarded unchecked, and playout and recording
     * are switched independently.
     */
    public abstract void switchPlayoutDevice(String moduleName);

    public abstract void switchRecordingDevice(String moduleName);

    public abstract void setOnIncomingCallAppearDelegate(OnIncomingCallAppearDelegate callback);

    public abstract void setOnIncomingCallDisappearDelegate(OnIncomingCallDisappearDelegate callback);

    public abstract void setOnManagedCallAppearDelegate(OnManagedCallAppearDelegate callback);

    public abstract void setOnManagedCallDisappearDelegate(OnManagedCallDisappearDelegate callback);

    /**
     * Returns the CallDetail built by native code for callUUID; what comes back for an unknown id,
     * including null, is decided natively.
     */
    public abstract CallDetail getCallDetail(String callUUID);

    /**
     * OnSendDigitsDelegate and IsNotifyCallingDelegate have setters only on CallController, not on
     * CallConnector.
     */
    public abstract void setOnSendDigitsDelegate(OnSendDigitsDelegate callback);

    public abstract void setIsNotifyCallingDelegate(IsNotifyCallingDelegate callback);

    /**
     * Answers synchronously from native code, while setCallPermissionUpdateDelegate registers a
     * CallPermissionUpdateDelegate.
     */
    public abstract boolean hasCallPermission();

    public abstract void setCallPermissionUpdateDelegate(CallPermissionUpdateDelegate callback);

    public abstract void setMuteStateDelegate(GetMuteStateDelegate callback);

    /**
     * Holds the native handle and forwards every abstract method; no Java code outside
     * CallController can construct or subclass it.
     */
    private static final class CppProxy extends CallController
    {
        /**
         * Fixed at construction and passed as the first argument of each native method.
         */
        private final long nativeRef;
        /**
         * Flips once from false to true, guarding nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so every constructed proxy refers to a native object; no Java
            // code here calls this constructor, so only native code creates proxies.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native CallController getInstance();

        private native void nativeDestroy(long nativeRef);
        /**
         * Lets an owner free the native side early; the other methods do not check destroyed, so
         * callers must stop using the proxy first.
         */
        public void _djinni_private_destroy()
        {
            // The atomic getAndSet lets the first caller release and makes every later caller,
            // including finalize, skip.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Garbage collection falls back on the same guarded release, so an already-released
            // proxy is not destroyed twice.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initWithType(PlatformType type)
        {
            // This override and every one after it pass nativeRef plus their arguments to a
            // native_ method of the same name.
            native_initWithType(this.nativeRef, type);
        }
        private native void native_initWithType(long _nativeRef, PlatformType type);

        @Override
        public void uninit()
        {
            native_uninit(this.nativeRef);
        }
        private native void native_uninit(long _nativeRef);

        @Override
        public void onLogin()
        {
            native_onLogin(this.nativeRef);
        }
        private native void native_onLogin(long _nativeRef);

        @Override
        public void cleanCallAfterLogout()
        {
            native_cleanCallAfterLogout(this.nativeRef);
        }
        private native void native_cleanCallAfterLogout(long _nativeRef);

        @Override
        public void hangup(String callUUID)
        {
            native_hangup(this.nativeRef, callUUID);
        }
        private native void native_hangup(long _nativeRef, String callUUID);

        @Override
        public void ignoreCall(String callUUID)
        {
            native_ignoreCall(this.nativeRef, callUUID);
        }
        private native void native_ignoreCall(long _nativeRef, String callUUID);

        @Override
        public boolean mute(String callUUID)
        {
            return native_mute(this.nativeRef, callUUID);
        }
        private native boolean native_mute(long _nativeRef, String callUUID);

        @Override
        public boolean unMute(String callUUID)
        {
            return native_unMute(this.nativeRef, callUUID);
        }
        private native boolean native_unMute(long _nativeRef, String callUUID);

        @Override
        public void setCallErrorHandleDelegate(CallErrorHandleDelegate callback)
        {
            native_setCallErrorHandleDelegate(this.nativeRef, callback);
        }
        private native void native_setCallErrorHandleDelegate(long _nativeRef, CallErrorHandleDelegate callback);

        @Override
        public void setCallStateChangeHandleDelegate(CallStateChangeHandleDelegate callback)
        {
            native_setCallStateChangeHandleDelegate(this.nativeRef, callback);
        }
        private native void native_setCallStateChangeHandleDelegate(long _nativeRef, CallStateChangeHandleDelegate callback);

        @Override
        public boolean isMute(String callUUID)
        {
            return native_isMute(this.nativeRef, callUUID);
        }
        private native boolean native_isMute(long _nativeRef, String callUUID);

        @Override
        public void switchPlayoutDevice(String moduleName)
        {
            native_switchPlayoutDevice(this.nativeRef, moduleName);
        }
        private native void native_switchPlayoutDevice(long _nativeRef, String moduleName);

        @Override
        public void switchRecordingDevice(String moduleName)
        {
            native_switchRecordingDevice(this.nativeRef, moduleName);
        }
        private native void native_switchRecordingDevice(long _nativeRef, String moduleName);

        @Override
        public void setOnIncomingCallAppearDelegate(OnIncomingCallAppearDelegate callback)
        {
            native_setOnIncomingCallAppearDelegate(this.nativeRef, callback);
        }
        private native void native_setOnIncomingCallAppearDelegate(long _nativeRef, OnIncomingCallAppearDelegate callback);

        @Override
        public void setOnIncomingCallDisappearDelegate(OnIncomingCallDisappearDelegate callback)
        {
            native_setOnIncomingCallDisappearDelegate(this.nativeRef, callback);
        }
        private native void native_setOnIncomingCallDisappearDelegate(long _nativeRef, OnIncomingCallDisappearDelegate callback);

        @Override
        public void setOnManagedCallAppearDelegate(OnManagedCallAppearDelegate callback)
        {
            native_setOnManagedCallAppearDelegate(this.nativeRef, callback);
        }
        private native void native_setOnManagedCallAppearDelegate(long _nativeRef, OnManagedCallAppearDelegate callback);

        @Override
        public void setOnManagedCallDisappearDelegate(OnManagedCallDisappearDelegate callback)
        {
            native_setOnManagedCallDisappearDelegate(this.nativeRef, callback);
        }
        private native void native_setOnManagedCallDisappearDelegate(long _nativeRef, OnManagedCallDisappearDelegate callback);

        @Override
        public CallDetail getCallDetail(String callUUID)
        {
            return native_getCallDetail(this.nativeRef, callUUID);
        }
        private native CallDetail native_getCallDetail(long _nativeRef, String callUUID);

        @Override
        public void setOnSendDigitsDelegate(OnSendDigitsDelegate callback)
        {
            native_setOnSendDigitsDelegate(this.nativeRef, callback);
        }
        private native void native_setOnSendDigitsDelegate(long _nativeRef, OnSendDigitsDelegate callback);

        @Override
        public void setIsNotifyCallingDelegate(IsNotifyCallingDelegate callback)
        {
            native_setIsNotifyCallingDelegate(this.nativeRef, callback);
        }
        private native void native_setIsNotifyCallingDelegate(long _nativeRef, IsNotifyCallingDelegate callback);

        @Override
        public boolean hasCallPermission()
        {
            return native_hasCallPermission(this.nativeRef);
        }
        private native boolean native_hasCallPermission(long _nativeRef);

        @Override
        public void setCallPermissionUpdateDelegate(CallPermissionUpdateDelegate callback)
        {
            native_setCallPermissionUpdateDelegate(this.nativeRef, callback);
        }
        private native void native_setCallPermissionUpdateDelegate(long _nativeRef, CallPermissionUpdateDelegate callback);

        @Override
        public void setMuteStateDelegate(GetMuteStateDelegate callback)
        {
            native_setMuteStateDelegate(this.nativeRef, callback);
        }
        private native void native_setMuteStateDelegate(long _nativeRef, GetMuteStateDelegate callback);
    }
}
