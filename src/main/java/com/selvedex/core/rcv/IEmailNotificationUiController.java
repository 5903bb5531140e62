/*
 * Reads and changes email notification settings per EEmailNotificationEvent, and has a call that
 * asks native code to load the settings. The nested CppProxy forwards each call with its nativeRef
 * and holds no settings in Java. isEmailNotificationEnabled therefore returns whatever native code
 * reports at the moment of the call. The handle is released once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmailNotificationUiController {
    public abstract boolean isEmailNotificationEnabled(EEmailNotificationEvent event);

    public abstract void loadEmailNotificationSettings();

    public abstract void setEmailNotification(EEmailNotificationEvent event, boolean enable);

    private static final class CppProxy extends IEmailNotificationUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native boolean native_isEmailNotificationEnabled(long ref, EEmailNotificationEvent event);

        private native void native_loadEmailNotificationSettings(long ref);

        private native void native_setEmailNotification(long ref, EEmailNotificationEvent event, boolean enable);

        /**
         * Refuses a zero handle with a RuntimeException, so each forwarded call carries a nonzero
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
         * The first caller frees the native side; every later caller finds the flag already true.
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
         * Returns nothing, so this call gives no confirmation of the change.
         */
        public void setEmailNotification(EEmailNotificationEvent event, boolean enable) {
            native_setEmailNotification(this.nativeRef, event, enable);
        }

        public boolean isEmailNotificationEnabled(EEmailNotificationEvent event) {
            return native_isEmailNotificationEnabled(this.nativeRef, event);
        }

        public void loadEmailNotificationSettings() {
            native_loadEmailNotificationSettings(this.nativeRef);
        }
    }
}
