package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface for passcode function. Usage here is to present passcode screens,
 * start and reset item locker timer,
 * determine whether to prompt passcode,
 * whether clear session when locker times out.
 *
 */
public abstract class IPasscodeUiController {
    /**
     * Passcode could be expired from other client, thus you should set this to your passcode
     * screen to deal with different passcode lock timer callbacks.
     *
     * @param passcodeLockTimerListener iPasscodeLockTimerListener: Timer interface extracted so you can implement it on your own.
     *
     */
    public abstract void setLockerTimerListener(IPasscodeLockTimerListener passcodeLockTimerListener);

    /**
     * Send this when got a notification of timing out locker from some other client. This will be needed when there are
     * multiple client instances running to synchronize timer between them.
     *
     */
    public abstract void requirePasscode();

    /**
     * Ask whether we should verify on current screen. Critical verification screen of this app will call this to
     * determine whether to verify passcode.
     *
     */
    public abstract boolean shouldVerifyPasscode();

    /**
     * Verify passcode. Verify correct passcode here before doing critical operations. Lock means
     * whether verify under locker context. If yes then we will reset locker as normal, otherwise we won't.
     *
     * @param passcode Passcode entered from UI.
     * @param isLocked Verify passcode under lock timer context. Using non-lock would clear locker invisibly.
     * @param callback IPasscodeVerifyCallback: Callback for verification results.
     *
     */
    public abstract void verifyPasscode(String passcode, boolean isLocked, IPasscodeVerifyCallback callback);

    /**
     * Reset locker so we don't require passcode. Everytime user press critical button, verification screen should call
     * this method to reset locker.
     *
     */
    public abstract void resetLockTimer();

    /**
     * Clear locker upon logout and security policy change.
     *
     */
    public abstract void clearLockTimerAndVerification();

    /**
     * Native-backed passcode controller; calls forward the stored handle, so the proxy must not be
     * used after destroy.
     */
    private static final class CppProxy extends IPasscodeUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * The handle must be non-zero; construction fails otherwise.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * The atomic flag ensures nativeDestroy runs exactly once across explicit destroy and
         * finalization.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Fallback release when the owner never destroys the proxy; it is guarded against double
         * release.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Timer events are delivered to this listener, so set it before the lock timer can fire.
         */
        public void setLockerTimerListener(IPasscodeLockTimerListener passcodeLockTimerListener) {
            native_setLockerTimerListener(this.nativeRef, passcodeLockTimerListener);
        }

        private native void native_setLockerTimerListener(long nativeRef, IPasscodeLockTimerListener passcodeLockTimerListener);

        public void requirePasscode() {
            native_requirePasscode(this.nativeRef);
        }

        private native void native_requirePasscode(long nativeRef);

        public boolean shouldVerifyPasscode() {
            return native_shouldVerifyPasscode(this.nativeRef);
        }

        private native boolean native_shouldVerifyPasscode(long nativeRef);

        /**
         * The verification result arrives only through the callback; the passcode string is passed
         * through unchanged.
         */
        public void verifyPasscode(String passcode, boolean isLocked, IPasscodeVerifyCallback callback) {
            native_verifyPasscode(this.nativeRef, passcode, isLocked, callback);
        }

        private native void native_verifyPasscode(long nativeRef, String passcode, boolean isLocked, IPasscodeVerifyCallback callback);

        public void resetLockTimer() {
            native_resetLockTimer(this.nativeRef);
        }

        private native void native_resetLockTimer(long nativeRef);

        public void clearLockTimerAndVerification() {
            native_clearLockTimerAndVerification(this.nativeRef);
        }

        private native void native_clearLockTimerAndVerification(long nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
