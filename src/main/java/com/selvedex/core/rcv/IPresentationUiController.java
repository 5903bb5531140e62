/*
 * Controls a presentation: start, stop, stop without action, two state queries, and a delegate for
 * timeout notices. Java code uses the abstract type. The nested proxy forwards every call, with
 * its stored native handle, to a native method, and keeps no presentation state of its own, so
 * each query reflects whatever the native side reports at that moment. The handle is freed once,
 * through destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPresentationUiController {
    public abstract boolean isInPresentation();

    public abstract boolean isPresentationStarted();

    public abstract void setDelegate(IPresentationDelegate iPresentationDelegate);

    public abstract void startPresentation();

    public abstract void stopPresentation();

    public abstract void stopPresentationWithoutAction();

    /**
     * Holds only the handle and a destroyed flag; all presentation state stays on the native side.
     */
    private static final class CppProxy extends IPresentationUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Final and set once in the constructor, so every forwarded call targets the same native
         * object.
         */
        private final long nativeRef;

        private native boolean native_isInPresentation(long nativeRef);

        private native boolean native_isPresentationStarted(long nativeRef);

        private native void native_setDelegate(long nativeRef, IPresentationDelegate presentationDelegate);

        private native void native_startPresentation(long nativeRef);

        private native void native_stopPresentation(long nativeRef);

        private native void native_stopPresentationWithoutAction(long nativeRef);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            // Rejecting zero here means no forwarding method has to check the handle itself.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        public void _djinni_private_destroy() {
            // Only the first caller flips the flag from false, so nativeDestroy runs once even if
            // destroy and finalize both fire.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            // Frees the handle when the proxy is collected. Calling destroy earlier makes this a
            // no-op.
            this._djinni_private_destroy();
            super.finalize();
        }

        public void setDelegate(IPresentationDelegate delegate) {
            // Hands the Java delegate object itself to native code, which later uses it for
            // onPresentationTimeout.
            this.native_setDelegate(this.nativeRef, delegate);
        }

        public boolean isInPresentation() {
            return this.native_isInPresentation(this.nativeRef);
        }

        public boolean isPresentationStarted() {
            return this.native_isPresentationStarted(this.nativeRef);
        }

        public void startPresentation() {
            this.native_startPresentation(this.nativeRef);
        }

        public void stopPresentation() {
            this.native_stopPresentation(this.nativeRef);
        }

        /**
         * Goes to its own native entry point, separate from stopPresentation; the two are not
         * aliases on the Java side.
         */
        public void stopPresentationWithoutAction() {
            this.native_stopPresentationWithoutAction(this.nativeRef);
        }
    }
}
