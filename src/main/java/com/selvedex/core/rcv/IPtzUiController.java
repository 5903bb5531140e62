/*
 * PTZ controller API. It sends click and press start and stop actions, sets auto-framing and host
 * preview for webinar or non-webinar use, reads auto-framing status, and takes a delegate for
 * pushed events. Each action method takes an IPtzCallback, and the native side reports success
 * through onPTZAction. The delegate instead gets the IPtzDelegate notifications. The nested proxy
 * forwards every call, with its handle, to a native method. It frees that handle once, on explicit
 * destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPtzUiController {
    public abstract boolean getAutoFramingStatus(boolean isWebinar);

    public abstract void sendClickAction(long ptzInfo, IPtzCallback iPtzCallback);

    public abstract void sendPressStartAction(long ptzInfo, IPtzCallback iPtzCallback);

    public abstract void sendPressStopAction(IPtzCallback iPtzCallback);

    public abstract void setAutoFramingTo(boolean enable, boolean isWebinar, IPtzCallback iPtzCallback);

    public abstract void setDelegate(IPtzDelegate iPtzDelegate);

    public abstract void setHostPreviewTo(boolean enable, boolean isWebinar, IPtzCallback iPtzCallback);

    /**
     * Reached only through its private constructor, so a Java caller cannot build one from an
     * arbitrary long.
     */
    private static final class CppProxy extends IPtzUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Points to the native controller; every forwarded call passes it as the first argument.
         */
        private final long nativeRef;

        private native boolean native_getAutoFramingStatus(long nativeRef, boolean isWebinar);

        private native void native_sendClickAction(long nativeRef, long ptzInfo, IPtzCallback iPtzCallback);

        private native void native_sendPressStartAction(long nativeRef, long ptzInfo, IPtzCallback iPtzCallback);

        private native void native_sendPressStopAction(long nativeRef, IPtzCallback iPtzCallback);

        private native void native_setAutoFramingTo(long nativeRef, boolean enable, boolean isWebinar, IPtzCallback iPtzCallback);

        private native void native_setDelegate(long nativeRef, IPtzDelegate iPtzDelegate);

        private native void native_setHostPreviewTo(long nativeRef, boolean enable, boolean isWebinar, IPtzCallback iPtzCallback);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            // The constructor throws before assigning, so no proxy exists with a zero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet makes release a one-shot: a second call, or a finalize after an
            // explicit destroy, finds true and does nothing.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            // Safety net for proxies that were never destroyed by hand; GC timing decides when it
            // runs.
            _djinni_private_destroy();
            super.finalize();
        }

        public void setDelegate(IPtzDelegate iPtzDelegate) {
            // The delegate object goes to native code as is; later PTZ notifications arrive on
            // whatever object was passed last.
            native_setDelegate(this.nativeRef, iPtzDelegate);
        }

        public void sendClickAction(long ptzInfo, IPtzCallback iPtzCallback) {
            // ptzInfo is passed through as a raw long with no checks on the Java side; the outcome
            // comes back through the callback.
            native_sendClickAction(this.nativeRef, ptzInfo, iPtzCallback);
        }

        public void sendPressStartAction(long ptzInfo, IPtzCallback iPtzCallback) {
            // Press start carries ptzInfo the same way a click does; press stop takes none, only
            // the callback.
            native_sendPressStartAction(this.nativeRef, ptzInfo, iPtzCallback);
        }

        public void sendPressStopAction(IPtzCallback iPtzCallback) {
            // Sends the stop half of a press with no position value; success or failure comes back
            // on the callback.
            native_sendPressStopAction(this.nativeRef, iPtzCallback);
        }

        public void setAutoFramingTo(boolean enable, boolean isWebinar, IPtzCallback iPtzCallback) {
            // Both flags go through unchanged; isWebinar picks which auto-framing setting is
            // targeted.
            native_setAutoFramingTo(this.nativeRef, enable, isWebinar, iPtzCallback);
        }

        public boolean getAutoFramingStatus(boolean isWebinar) {
            // A synchronous read, unlike the setters; the webinar flag chooses which status is
            // returned.
            return native_getAutoFramingStatus(this.nativeRef, isWebinar);
        }

        public void setHostPreviewTo(boolean enable, boolean isWebinar, IPtzCallback iPtzCallback) {
            // Mirrors setAutoFramingTo: same flag pair, result through the callback.
            native_setHostPreviewTo(this.nativeRef, enable, isWebinar, iPtzCallback);
        }
    }
}
