/*
 * Exposes call operations such as placing, answering, muting and ending calls through an abstract
 * class. Its only implementation here is the nested CppProxy, which forwards every method to
 * native code. getInstance obtains the object from a static native factory, and the proxy passes
 * the native handle it was built with as the first argument to each native method. Actions return
 * the native boolean unchanged, while the set...Delegate methods hand Java delegate objects over
 * to native code. Release happens at most once, through _djinni_private_destroy or finalize,
 * guarded by an AtomicBoolean.
 */
package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CallConnector {
    /**
     * Create an CallConnector
     */
    public static CallConnector getInstance() {
        // Delegates to the static native CppProxy.getInstance, so whether repeated calls share one
        // object is decided in native code.
        return CppProxy.getInstance();
    }

    /**
     * Forwards to native code with no Java-side state change, because the proxy keeps no flag for
     * whether init has run.
     */
    public abstract void init();

    /**
     * Nothing changes on the Java side here either: uninit neither sets destroyed nor releases the
     * handle, and only _djinni_private_destroy does that.
     */
    public abstract void uninit();

    /**
     * The boolean comes straight from native code, and phoneNumber is not checked here, so null or
     * empty values reach native code unchanged.
     */
    public abstract boolean makeCall(String phoneNumber);

    public abstract boolean makeCallWithInfo(String phoneNumber, String info);

    /**
     * Each id-based action from here through sendCallToVocieMail takes the call id as a string and
     * returns the native boolean without interpreting it.
     */
    public abstract boolean hangup(String id);

    public abstract boolean mute(String id);

    public abstract boolean unMute(String id);

    /**
     * Both id and digits go through as given, with no Java-side splitting or validation of the
     * digit string.
     */
    public abstract boolean sendDigits(String id, String digits);

    /**
     * Each set...Delegate method passes the delegate object to native code and stores no Java
     * reference to it, so replacing or clearing a delegate is handled entirely on the native side.
     */
    public abstract void setCallErrorHandleDelegate(CallErrorHandleDelegate callback);

    public abstract void setCallStateChangeHandleDelegate(CallStateChangeHandleDelegate callback);

    /**
     * Returns a boolean synchronously, and a GetMuteStateDelegate can also be registered through
     * setMuteStateDelegate.
     */
    public abstract boolean getMuteState(String id);

    public abstract void setMuteStateDelegate(GetMuteStateDelegate callback);

    public abstract boolean acceptCall(String id);

    public abstract boolean rejectCall(String id);

    public abstract boolean ignoreCall(String id);

    public abstract boolean sendCallToVocieMail(String id);

    /**
     * Takes no id and returns only a boolean, never the details; setCallDetailsDelegate is the
     * member here that accepts a GetCallDetailsDelegate.
     */
    public abstract boolean listCallDetails();

    public abstract boolean getCallDetails(String id);

    public abstract void setCallDetailsDelegate(GetCallDetailsDelegate callback);

    /**
     * The four appear and disappear setters each take their own delegate type, so each event
     * receiver must be set separately.
     */
    public abstract void setOnIncomingCallAppearDelegate(OnIncomingCallAppearDelegate callback);

    public abstract void setOnIncomingCallDisappearDelegate(OnIncomingCallDisappearDelegate callback);

    public abstract void setOnManagedCallAppearDelegate(OnManagedCallAppearDelegate callback);

    public abstract void setOnManagedCallDisappearDelegate(OnManagedCallDisappearDelegate callback);

    /**
     * Returns nothing; CallPermissionUpdateDelegate, set by the next method, has a
     * callPermissionUpdateInMainThread(boolean) receiver.
     */
    public abstract void getPhonePermission();

    public abstract void setCallPermissionUpdateDelegate(CallPermissionUpdateDelegate callback);

    private static final class CppProxy extends CallConnector
    {
        /**
         * Native handle given at construction; it is final, so every forwarded call uses the same
         * value for the proxy's whole life.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true on the first release, so nativeDestroy runs at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected with RuntimeException, so a constructed proxy always holds
            // a nonzero nativeRef; no Java code here calls this private constructor, so proxies
            // come from native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native CallConnector getInstance();

        private native void nativeDestroy(long nativeRef);
        /**
         * Public so an owner can free the native object without waiting for garbage collection;
         * the forwarding methods do not consult destroyed, so call this only once the proxy will
         * no longer be used.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value atomically: the first caller sees false and
            // releases, while a later call from another thread or from finalize sees true and
            // skips.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Releases through the same guarded path, so an object collected after an explicit
            // release is not freed twice; super.finalize runs afterwards.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void init()
        {
            // Each override here passes nativeRef plus its own arguments to the matching private
            // native method and returns that method's result unchanged.
            native_init(this.nativeRef);
        }
        private native void native_init(long _nativeRef);

        @Override
        public void uninit()
        {
            native_uninit(this.nativeRef);
        }
        private native void native_uninit(long _nativeRef);

        @Override
        public boolean makeCall(String phoneNumber)
        {
            return native_makeCall(this.nativeRef, phoneNumber);
        }
        private native boolean native_makeCall(long _nativeRef, String phoneNumber);

        @Override
        public boolean makeCallWithInfo(String phoneNumber, String info)
        {
            return native_makeCallWithInfo(this.nativeRef, phoneNumber, info);
        }
        private native boolean native_makeCallWithInfo(long _nativeRef, String phoneNumber, String info);

        @Override
        public boolean hangup(String id)
        {
            return native_hangup(this.nativeRef, id);
        }
        private native boolean native_hangup(long _nativeRef, String id);

        @Override
        public boolean mute(String id)
        {
            return native_mute(this.nativeRef, id);
        }
        private native boolean native_mute(long _nativeRef, String id);

        @Override
        public boolean unMute(String id)
        {
            return native_unMute(this.nativeRef, id);
        }
        private native boolean native_unMute(long _nativeRef, String id);

        @Override
        public boolean sendDigits(String id, String digits)
        {
            return native_sendDigits(this.nativeRef, id, digits);
        }
        private native boolean native_sendDigits(long _nativeRef, String id, String digits);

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
        public boolean getMuteState(String id)
        {
            return native_getMuteState(this.nativeRef, id);
        }
        private native boolean native_getMuteState(long _nativeRef, String id);

        @Override
        public void setMuteStateDelegate(GetMuteStateDelegate callback)
        {
            native_setMuteStateDelegate(this.nativeRef, callback);
        }
        private native void native_setMuteStateDelegate(long _nativeRef, GetMuteStateDelegate callback);

        @Override
        public boolean acceptCall(String id)
        {
            return native_acceptCall(this.nativeRef, id);
        }
        private native boolean native_acceptCall(long _nativeRef, String id);

        @Override
        public boolean rejectCall(String id)
        {
            return native_rejectCall(this.nativeRef, id);
        }
        private native boolean native_rejectCall(long _nativeRef, String id);

        @Override
        public boolean ignoreCall(String id)
        {
            return native_ignoreCall(this.nativeRef, id);
        }
        private native boolean native_ignoreCall(long _nativeRef, String id);

        @Override
        public boolean sendCallToVocieMail(String id)
        {
            return native_sendCallToVocieMail(this.nativeRef, id);
        }
        private native boolean native_sendCallToVocieMail(long _nativeRef, String id);

        @Override
        public boolean listCallDetails()
        {
            return native_listCallDetails(this.nativeRef);
        }
        private native boolean native_listCallDetails(long _nativeRef);

        @Override
        public boolean getCallDetails(String id)
        {
            return native_getCallDetails(this.nativeRef, id);
        }
        private native boolean native_getCallDetails(long _nativeRef, String id);

        @Override
        public void setCallDetailsDelegate(GetCallDetailsDelegate callback)
        {
            native_setCallDetailsDelegate(this.nativeRef, callback);
        }
        private native void native_setCallDetailsDelegate(long _nativeRef, GetCallDetailsDelegate callback);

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
        public void getPhonePermission()
        {
            native_getPhonePermission(this.nativeRef);
        }
        private native void native_getPhonePermission(long _nativeRef);

        @Override
        public void setCallPermissionUpdateDelegate(CallPermissionUpdateDelegate callback)
        {
            native_setCallPermissionUpdateDelegate(this.nativeRef, callback);
        }
        private native void native_setCallPermissionUpdateDelegate(long _nativeRef, CallPermissionUpdateDelegate callback);
    }
}
