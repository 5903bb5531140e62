/*
 * Exposes regex pattern text that lives on the native side: each public static method forwards
 * straight to a matching static native method on the private CppProxy, so the Java layer stores no
 * patterns and the native library must be loaded before any call. CppProxy also carries a native
 * handle with a release-once guard, but the static calls need no instance of it.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each getter returns whatever string the native call yields, with no caching, so repeated calls
 * cross into native code every time.
 */
public abstract class RegexUtils {
    public static String URLRegexText() {
        return CppProxy.URLRegexText();
    }

    public static String phoneRegexText() {
        return CppProxy.phoneRegexText();
    }

    public static String mailRegexText() {
        return CppProxy.mailRegexText();
    }

    public static String atRegexText() {
        return CppProxy.atRegexText();
    }

    public static String hashRegexText() {
        return CppProxy.hashRegexText();
    }

    public static String newLineRegexText() {
        return CppProxy.newLineRegexText();
    }

    public static String numberRegexText() {
        return CppProxy.numberRegexText();
    }

    public static String passwordRegexText() {
        return CppProxy.passwordRegexText();
    }

    public static String areaCodeRegexText() {
        return CppProxy.areaCodeRegexText();
    }

    public static String phoneOrMeetingRegexText() {
        return CppProxy.phoneOrMeetingRegexText();
    }

    public static String firstNameRegexTextInProfile() {
        return CppProxy.firstNameRegexTextInProfile();
    }

    public static String lastNameRegexTextInProfile() {
        return CppProxy.lastNameRegexTextInProfile();
    }

    public static String departmentRegexTextInProfile() {
        return CppProxy.departmentRegexTextInProfile();
    }

    private static final class CppProxy extends RegexUtils
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle with a RuntimeException, so no proxy is built around an empty
         * native reference.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically and returns its old value, so nativeDestroy runs
            // at most once even when an explicit destroy and finalize, or two threads, race.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String URLRegexText();

        public static native String areaCodeRegexText();

        public static native String atRegexText();

        public static native String departmentRegexTextInProfile();

        public static native String firstNameRegexTextInProfile();

        public static native String hashRegexText();

        public static native String lastNameRegexTextInProfile();

        public static native String mailRegexText();

        public static native String newLineRegexText();

        public static native String numberRegexText();

        public static native String passwordRegexText();

        public static native String phoneOrMeetingRegexText();

        public static native String phoneRegexText();
    }
}
