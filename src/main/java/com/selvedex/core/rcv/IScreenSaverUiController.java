/*
 * Controls a native screen saver and its attract-mode timer from Java: enabling it, resetting or
 * stopping the timer, and disposing of it. The private CppProxy forwards each call with its
 * nativeRef. Timer and enable state stay in native code, and events go to the IScreenSaverDelegate
 * given to setDelegate.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScreenSaverUiController {
    /**
     * dispose is a separate native call from _djinni_private_destroy. It does not set destroyed,
     * so the proxy's own native memory is still freed later by destroy or the finalizer.
     */
    public abstract void dispose();

    public abstract boolean getScreenSaverEnable();

    /**
     * Both arguments are forwarded unchanged. updateWaitingNum is a Java long, so the full 64-bit
     * value reaches native code.
     */
    public abstract void resetAttractModeTimer(boolean ignoreDelay, long updateWaitingNum);

    public abstract void setDelegate(IScreenSaverDelegate iScreenSaverDelegate);

    public abstract void setScreenSaverEnable(boolean enable);

    /**
     * The screenSaverHidden flag is passed as is. Java does not compare it with
     * getScreenSaverEnable.
     */
    public abstract void stopAttractModeTimer(boolean screenSaverHidden);

    /**
     * Every override is a one-line forward, so ordering and thread rules come from native code.
     */
    private static final class CppProxy extends IScreenSaverUiController {
        /**
         * Ensures nativeDestroy runs at most once, even if destroy and the finalizer race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_dispose(long nativeRef);

        private native boolean native_getScreenSaverEnable(long nativeRef);

        private native void native_resetAttractModeTimer(long nativeRef, boolean ignoreDelay, long updateWaitingNum);

        private native void native_setDelegate(long nativeRef, IScreenSaverDelegate iScreenSaverDelegate);

        private native void native_setScreenSaverEnable(long nativeRef, boolean enable);

        private native void native_stopAttractModeTimer(long nativeRef, boolean screenSaverHidden);

        /**
         * Rejects a zero handle with RuntimeException before any native method could receive it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The first caller frees the native object. Repeat calls see destroyed already true and
         * skip.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Frees native memory only if no explicit destroy ran first.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IScreenSaverUiController
        public void setDelegate(IScreenSaverDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IScreenSaverUiController
        public void dispose() {
            // Forwards to the native dispose operation and leaves nativeRef and destroyed
            // untouched.
            native_dispose(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSaverUiController
        public void resetAttractModeTimer(boolean ignoreDelay, long updateWaitingNum) {
            native_resetAttractModeTimer(this.nativeRef, ignoreDelay, updateWaitingNum);
        }

        @Override // com.selvedex.core.rcv.IScreenSaverUiController
        public void stopAttractModeTimer(boolean screenSaverHidden) {
            native_stopAttractModeTimer(this.nativeRef, screenSaverHidden);
        }

        @Override // com.selvedex.core.rcv.IScreenSaverUiController
        public void setScreenSaverEnable(boolean enable) {
            native_setScreenSaverEnable(this.nativeRef, enable);
        }

        @Override // com.selvedex.core.rcv.IScreenSaverUiController
        public boolean getScreenSaverEnable() {
            return native_getScreenSaverEnable(this.nativeRef);
        }
    }
}
