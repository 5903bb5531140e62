/*
 * Controls a driving-mode feature through the lifecycle calls load, activate, deactivate and
 * onDestroy. It also registers an IDrivingModeDelegate and returns an IDrivingModeModel. The
 * CppProxy forwards every call to native code with its nativeRef and adds no ordering checks of
 * its own among the lifecycle calls.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDrivingModeUiController {
    public abstract void activate();

    public abstract void deactivate();

    public abstract IDrivingModeModel getDrivingModeDelegate();

    public abstract void load();

    public abstract void onDestroy();

    public abstract void setDelegate(IDrivingModeDelegate delegate);

    private static final class CppProxy extends IDrivingModeUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native void native_activate(long ref);

        private native void native_deactivate(long ref);

        private native IDrivingModeModel native_getDrivingModeDelegate(long ref);

        private native void native_load(long ref);

        private native void native_onDestroy(long ref);

        private native void native_setDelegate(long ref, IDrivingModeDelegate delegate);

        /**
         * A zero handle raises a RuntimeException, so every lifecycle call forwards a nonzero
         * reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet ensures nativeDestroy runs once even when an explicit destroy and finalize
         * both occur.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Returns an IDrivingModeModel taken from native code on this call; the proxy keeps no
         * copy.
         */
        public IDrivingModeModel getDrivingModeDelegate() {
            return native_getDrivingModeDelegate(this.nativeRef);
        }

        public void setDelegate(IDrivingModeDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public void load() {
            native_load(this.nativeRef);
        }

        /**
         * Forwarded as an ordinary native call; it does not set the destroyed flag, so releasing
         * the handle still needs _djinni_private_destroy or finalization.
         */
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        public void activate() {
            native_activate(this.nativeRef);
        }

        public void deactivate() {
            native_deactivate(this.nativeRef);
        }
    }
}
