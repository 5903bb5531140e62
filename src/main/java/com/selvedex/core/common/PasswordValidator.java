/*
 * Password rule checks, each a static method that forwards the password to a matching native
 * static method and returns its boolean unchanged. The checks are independent calls, so a caller
 * who wants several rules calls each one and combines the results itself. The private CppProxy
 * carries handle-release code, but none of the static checks use an instance.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PasswordValidator {
    public static boolean validateLength(String password) {
        return CppProxy.validateLength(password);
    }

    public static boolean validateLatinLetterRequired(String password) {
        return CppProxy.validateLatinLetterRequired(password);
    }

    public static boolean validateCapitalLetterOrSpecialCharRequired(String password) {
        return CppProxy.validateCapitalLetterOrSpecialCharRequired(password);
    }

    public static boolean validateDigitRequired(String password) {
        return CppProxy.validateDigitRequired(password);
    }

    public static boolean validateSequential(String password) {
        return CppProxy.validateSequential(password);
    }

    public static boolean validateRepeating(String password) {
        return CppProxy.validateRepeating(password);
    }

    /**
     * Takes a second string that goes to native code along with the password, and Java checks
     * neither for null or empty.
     */
    public static boolean validateNotContain(String password, String subString) {
        return CppProxy.validateNotContain(password, subString);
    }

    private static final class CppProxy extends PasswordValidator {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * No Java code here constructs the proxy, and a zero handle is refused with a
         * RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first call frees the handle, and finalize reuses this guard so the release
            // is not repeated.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean validateCapitalLetterOrSpecialCharRequired(String password);

        public static native boolean validateDigitRequired(String password);

        public static native boolean validateLatinLetterRequired(String password);

        public static native boolean validateLength(String password);

        public static native boolean validateNotContain(String password, String subString);

        public static native boolean validateRepeating(String password);

        public static native boolean validateSequential(String password);

        private native void nativeDestroy(long nativeRef);
    }
}
