/*
 * Each public static method forwards to a same-named static native method on CppProxy, passing the
 * ECppCrashType where one is taken. The Java side adds no state, guard or catch, so whatever the
 * native call raises reaches the caller.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * For Crash report debugging.
 */
public abstract class CrashProducer {

    public static void produceCppCrash(ECppCrashType type) {
        CppProxy.produceCppCrash(type);
    }

    public static void produceCppException() {
        CppProxy.produceCppException();
    }

    public static void produceObjcCrash() {
        CppProxy.produceObjcCrash();
    }

    private static final class CppProxy extends CrashProducer {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Zero handles are refused up front.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet lets only the first destroy call, explicit or from finalize, release the
         * nonzero handle; repeat calls do nothing.
         */
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void produceCppCrash(ECppCrashType type);

        public static native void produceCppException();

        public static native void produceObjcCrash();
    }
}
