/*
 * Controls event display: initialize with a maximum count of displayed events, set a delegate,
 * register an event source, and start and stop. sharedInstance goes to a static native method,
 * which supplies the instance. The proxy keeps no copy of it, so each call asks native code again.
 * Every instance method forwards to native code with the stored handle. The handle is freed once,
 * by destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvEventController {
    public abstract void initialize(long maximumNumberOfDisplayedRcv);

    public abstract void registerEventSource();

    public abstract void setDelegate(IRcvEventDelegate iRcvEventDelegate);

    public abstract void start();

    public abstract void stop();

    public static IRcvEventController sharedInstance() {
        // Goes straight to the native static method; no Java-side caching.
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends IRcvEventController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void native_initialize(long nativeRef, long maximumNumberOfDisplayedRcv);

        private native void native_registerEventSource(long nativeRef);

        private native void native_setDelegate(long nativeRef, IRcvEventDelegate iRcvEventDelegate);

        private native void native_start(long nativeRef);

        private native void native_stop(long nativeRef);

        /**
         * A static native factory; it needs no handle because it runs before any proxy exists.
         */
        public static native IRcvEventController sharedInstance();

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                // Any proxy that sharedInstance returns has passed this nonzero check.
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                // Atomic test and set: only the first caller frees the native controller.
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            // Frees the handle on collection unless destroy already did.
            super.finalize();
        }

        public void initialize(long maximumNumberOfDisplayedRcv) {
            // The long limit goes to native code unchanged; Java does not check its range.
            native_initialize(this.nativeRef, maximumNumberOfDisplayedRcv);
        }

        public void setDelegate(IRcvEventDelegate delegate) {
            // Hands the delegate to native code, which later drives the show and hide calls on
            // IRcvEventDelegate.
            native_setDelegate(this.nativeRef, delegate);
        }

        public void start() {
            // Forwards to native with no Java state; starting twice does whatever the native side
            // does.
            native_start(this.nativeRef);
        }

        public void stop() {
            // Native stop; nothing on the Java side changes, so the proxy stays usable afterward.
            native_stop(this.nativeRef);
        }

        public void registerEventSource() {
            // Forwards with no arguments; the native side decides which source it registers.
            native_registerEventSource(this.nativeRef);
        }
    }
}
