/*
 * Settings controller obtained from native code through the static create, after which
 * clearConfigures, saveConfigures and getDimTime forward to the native object by handle.
 * saveConfigures takes all the settings as one string.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITestSettingUiController {
    public abstract void clearConfigures();

    public abstract void saveConfigures(String settings);

    /**
     * The boxed Long type allows null, and assigning a null to a long throws NullPointerException.
     */
    public abstract Long getDimTime();

    /**
     * Each call goes to native code; Java keeps no shared instance.
     */
    public static ITestSettingUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ITestSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITestSettingUiController create();

        @Override
        public void clearConfigures() {
            native_clearConfigures(this.nativeRef);
        }
        private native void native_clearConfigures(long _nativeRef);

        @Override
        public void saveConfigures(String settings) {
            // The settings string is passed on unparsed.
            native_saveConfigures(this.nativeRef, settings);
        }
        private native void native_saveConfigures(long _nativeRef, String settings);

        @Override
        public Long getDimTime() {
            return native_getDimTime(this.nativeRef);
        }
        private native Long native_getDimTime(long _nativeRef);
    }
}
