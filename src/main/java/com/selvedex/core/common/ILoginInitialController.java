/*
 * Starts and stops the post-login initialization in native code and lets one Java delegate follow
 * it. sharedInstance returns the controller from native code, and each CppProxy method forwards to
 * a native method with the stored handle. A delegate is set or removed, try2Initial starts the
 * work, and stop ends it.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton controller to initialize glip data after login.
 */
public abstract class ILoginInitialController {
    public abstract void setDelegate(ILoginInitialDelegate delegate);

    /**
     * Takes no argument, so the caller does not say which delegate to remove; the native side acts
     * on its current one.
     */
    public abstract void delDelegate();

    /**
     * Do all the initial work.
     */
    public abstract void try2Initial();

    /**
     * Stop initial work.
     */
    public abstract void stop();

    /**
     * Unlike the other controllers, this takes no delegate; one is attached afterwards with
     * setDelegate.
     */
    public static ILoginInitialController sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends ILoginInitialController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle makes construction fail with a RuntimeException.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Atomic getAndSet lets only the first caller, explicit or finalize, reach
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void setDelegate(ILoginInitialDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public void delDelegate() {
            native_delDelegate(this.nativeRef);
        }

        public void try2Initial() {
            native_try2Initial(this.nativeRef);
        }

        public void stop() {
            native_stop(this.nativeRef);
        }

        public static native ILoginInitialController sharedInstance();

        private native void nativeDestroy(long nativeRef);

        private native void native_setDelegate(long nativeRef, ILoginInitialDelegate delegate);

        private native void native_delDelegate(long nativeRef);

        private native void native_try2Initial(long nativeRef);

        private native void native_stop(long nativeRef);
    }
}
