/*
 * Posts application events into the native rooms layer and registers receivers for its output: an
 * IRcvEventDelegate through setDelegate, and an IRoomsEventListener, whose one callback is
 * onStartup, through setListener. hasStarted queries native state. The nested CppProxy forwards
 * each call with its native handle and keeps nothing else, so posted events leave Java
 * immediately.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IRooms event UIController
 */
public abstract class IRoomsEventUiController {
    public abstract void setDelegate(IRcvEventDelegate delegate);

    public abstract void setListener(IRoomsEventListener listener);

    public abstract boolean hasStarted();

    public abstract void postUpgradeFailed();

    public abstract void postCurrentUserUnmuteHardwareDeviceBlock();

    public abstract void postOsVersionTooOldEvent(String title, boolean flag);

    public abstract void postCustomEvents(RcvEventName eventName, boolean flag);

    public abstract void postCustomEventsWithMessage(RcvEventName eventName, String message, boolean flag);

    /**
     * Forwards every method unchanged to its native counterpart, with the handle as the first
     * argument.
     */
    private static final class CppProxy extends IRoomsEventUiController {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle with a RuntimeException, so every proxy has a nonzero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic flag ensures nativeDestroy runs at most once for this handle.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            // Finalization releases the native object if no explicit destroy happened; otherwise
            // the call is a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        public void setDelegate(IRcvEventDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public void setListener(IRoomsEventListener listener) {
            native_setListener(this.nativeRef, listener);
        }

        public boolean hasStarted() {
            return native_hasStarted(this.nativeRef);
        }

        public void postUpgradeFailed() {
            native_postUpgradeFailed(this.nativeRef);
        }

        public void postCurrentUserUnmuteHardwareDeviceBlock() {
            native_postCurrentUserUnmuteHardwareDeviceBlock(this.nativeRef);
        }

        /**
         * The boolean named flag in the abstract signature reaches native code as its enableVideo
         * argument; its meaning is set there, not here.
         */
        public void postOsVersionTooOldEvent(String title, boolean enableVideo) {
            native_postOsVersionTooOldEvent(this.nativeRef, title, enableVideo);
        }

        /**
         * The boolean is mapped the same way, from flag to enableVideo; eventName passes through
         * without conversion.
         */
        public void postCustomEvents(RcvEventName eventName, boolean enableVideo) {
            native_postCustomEvents(this.nativeRef, eventName, enableVideo);
        }

        /**
         * Same boolean mapping; message is handed over as the same String reference.
         */
        public void postCustomEventsWithMessage(RcvEventName eventName, String message, boolean enableVideo) {
            native_postCustomEventsWithMessage(this.nativeRef, eventName, message, enableVideo);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_setDelegate(long nativeRef, IRcvEventDelegate delegate);

        private native void native_setListener(long nativeRef, IRoomsEventListener listener);

        private native boolean native_hasStarted(long nativeRef);

        private native void native_postUpgradeFailed(long nativeRef);

        private native void native_postCurrentUserUnmuteHardwareDeviceBlock(long nativeRef);

        private native void native_postOsVersionTooOldEvent(long nativeRef, String title, boolean enableVideo);

        private native void native_postCustomEvents(long nativeRef, RcvEventName eventName, boolean enableVideo);

        private native void native_postCustomEventsWithMessage(long nativeRef, RcvEventName eventName, String message, boolean enableVideo);
    }
}
