/*
 * Checks a value against a named method entirely in native code: validate forwards both strings to
 * CppProxy's static native validate and returns its boolean unchanged.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Validator {
    public static boolean validate(String value, String method) {
        return CppProxy.validate(value, method);
    }

    private static final class CppProxy extends Validator
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The returned old flag lets only the first caller reach nativeDestroy, so finalize
            // after an explicit destroy does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean validate(String value, String method);
    }
}
