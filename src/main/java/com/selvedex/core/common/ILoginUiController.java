/*
 * Runs login from Java: checking credentials, logging in, aborting and logging out, with login
 * data exposed through an ILoginViewModel. create hands an ILoginViewModelDelegate to native code
 * and returns the controller. Each CppProxy method forwards to a matching native method with the
 * stored handle, and the native object is freed at most once.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * login viewModel uiController,to produce login related data.
 */
public abstract class ILoginUiController {
    public abstract ILoginViewModel getLoginViewModel();

    /**
     * Returns a boolean from native code; login does not take this result, so the call order is
     * left to the caller.
     */
    public abstract boolean validateCredentials();

    public abstract void login();

    public abstract void abort();

    /**
     * The LogoutType value is passed through unchanged.
     */
    public abstract void logout(LogoutType logoutType);

    public static ILoginUiController create(ILoginViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends ILoginUiController {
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
            // Atomic getAndSet lets only the first caller reach nativeDestroy, whether the call is
            // explicit or from finalize.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The view model is fetched from native code on every call and is not cached.
         */
        public ILoginViewModel getLoginViewModel() {
            return native_getLoginViewModel(this.nativeRef);
        }

        public boolean validateCredentials() {
            return native_validateCredentials(this.nativeRef);
        }

        public void login() {
            native_login(this.nativeRef);
        }

        public void abort() {
            native_abort(this.nativeRef);
        }

        public void logout(LogoutType logoutType) {
            native_logout(this.nativeRef, logoutType);
        }

        public static native ILoginUiController create(ILoginViewModelDelegate delegate);

        private native void nativeDestroy(long nativeRef);

        private native ILoginViewModel native_getLoginViewModel(long nativeRef);

        private native boolean native_validateCredentials(long nativeRef);

        private native void native_login(long nativeRef);

        private native void native_abort(long nativeRef);

        private native void native_logout(long nativeRef, LogoutType logoutType);
    }
}
