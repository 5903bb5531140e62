/*
 * Exposes the controls for an incoming video call (settings flags, accept and reject with a
 * callback, and the call's view model) as an abstract Java type. Its one concrete form, the nested
 * CppProxy, forwards every call to a native object. The proxy holds only a native handle, so every
 * value a getter reports is read back from native code rather than from a Java field. The native
 * object is released once, either by _djinni_private_destroy or when the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IRoom Incoming Video Call UIController
 */
public abstract class IRoomIncomingVideoCallUiController {
    public abstract void setDelegate(IRoomIncomingVideoCallDelegate delegate);

    public abstract void setAutoAccept(boolean autoAccept);

    public abstract boolean getAutoAccept();

    public abstract void setDoNotDisturb(boolean doNotDisturb);

    public abstract boolean getDoNotDisturb();

    public abstract void acceptVideoCall(IIncomingVideoCallOperationCallback callback);

    public abstract void rejectVideoCall(IIncomingVideoCallOperationCallback callback);

    public abstract IIncomingVideoCallViewModel getInComingVideoCallViewModel();

    public abstract void setTonesSettings(ITonesSettingsProvider tonesSettings);

    public abstract void setIgnoreIncomingVideoCall(boolean ignoreIncomingVideoCall);

    public abstract void setAutoPlayRingtone(boolean autoPlayRingtone);

    public abstract boolean getAutoPlayRingtone();

    /**
     * Bridges each abstract method to a matching private native method, passing nativeRef first so
     * the native side can find its object. The proxy adds no checks, conversions or caching of its
     * own.
     */
    private static final class CppProxy extends IRoomIncomingVideoCallUiController {
        /**
         * Opaque handle to the native object; final, so every forwarded call and the single
         * release use the value set at construction.
         */
        private final long nativeRef;

        /**
         * Starts false and is flipped to true once, recording whether nativeDestroy has already
         * run for this handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every constructed proxy carries
            // a nonzero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the old value and stores true in one atomic step. If two threads
            // race here, or an explicit call is followed by finalize, only the first caller
            // reaches nativeDestroy and later calls do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            // Releases the native object when the garbage collector finalizes a proxy that was
            // never destroyed explicitly. If it was destroyed, the flag makes this a no-op, and
            // super.finalize still runs afterwards.
            _djinni_private_destroy();
            super.finalize();
        }

        public void setDelegate(IRoomIncomingVideoCallDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public void setAutoAccept(boolean autoAccept) {
            native_setAutoAccept(this.nativeRef, autoAccept);
        }

        public boolean getAutoAccept() {
            return native_getAutoAccept(this.nativeRef);
        }

        public void setDoNotDisturb(boolean doNotDisturb) {
            native_setDoNotDisturb(this.nativeRef, doNotDisturb);
        }

        public boolean getDoNotDisturb() {
            return native_getDoNotDisturb(this.nativeRef);
        }

        /**
         * The callback is handed to native code unchanged; nothing in Java decides when or on
         * which thread it is invoked.
         */
        public void acceptVideoCall(IIncomingVideoCallOperationCallback callback) {
            native_acceptVideoCall(this.nativeRef, callback);
        }

        public void rejectVideoCall(IIncomingVideoCallOperationCallback callback) {
            native_rejectVideoCall(this.nativeRef, callback);
        }

        /**
         * The proxy keeps no reference to the returned view model; each call returns whatever
         * native code hands back.
         */
        public IIncomingVideoCallViewModel getInComingVideoCallViewModel() {
            return native_getInComingVideoCallViewModel(this.nativeRef);
        }

        public void setTonesSettings(ITonesSettingsProvider tonesSettings) {
            native_setTonesSettings(this.nativeRef, tonesSettings);
        }

        public void setIgnoreIncomingVideoCall(boolean ignoreIncomingVideoCall) {
            native_setIgnoreIncomingVideoCall(this.nativeRef, ignoreIncomingVideoCall);
        }

        /**
         * setAutoPlayRingtone and getAutoPlayRingtone share no Java field, so the getter reflects
         * whatever the native side stored.
         */
        public void setAutoPlayRingtone(boolean autoPlayRingtone) {
            native_setAutoPlayRingtone(this.nativeRef, autoPlayRingtone);
        }

        public boolean getAutoPlayRingtone() {
            return native_getAutoPlayRingtone(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_setDelegate(long nativeRef, IRoomIncomingVideoCallDelegate delegate);

        private native void native_setAutoAccept(long nativeRef, boolean autoAccept);

        private native boolean native_getAutoAccept(long nativeRef);

        private native void native_setDoNotDisturb(long nativeRef, boolean doNotDisturb);

        private native boolean native_getDoNotDisturb(long nativeRef);

        private native void native_acceptVideoCall(long nativeRef, IIncomingVideoCallOperationCallback callback);

        private native void native_rejectVideoCall(long nativeRef, IIncomingVideoCallOperationCallback callback);

        private native IIncomingVideoCallViewModel native_getInComingVideoCallViewModel(long nativeRef);

        private native void native_setTonesSettings(long nativeRef, ITonesSettingsProvider tonesSettings);

        private native void native_setIgnoreIncomingVideoCall(long nativeRef, boolean ignoreIncomingVideoCall);

        private native void native_setAutoPlayRingtone(long nativeRef, boolean autoPlayRingtone);

        private native boolean native_getAutoPlayRingtone(long nativeRef);
    }
}
