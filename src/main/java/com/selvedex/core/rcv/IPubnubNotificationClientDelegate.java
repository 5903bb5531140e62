/*
 * Receives channel notifications with a long timestamp, and state changes made of a code, a
 * subscription state and a message. Java code implements this type directly. The nested proxy lets
 * a native-side delegate be called from Java: each notification goes, with the stored handle, to a
 * native method. That handle is freed at most once, by destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPubnubNotificationClientDelegate {
    public abstract void onAcceptNotification(String channel, String notification, long timestamp);

    public abstract void onChangeState(String code, EPubnubNotificationSubscriptionState ePubnubNotificationSubscriptionState, String message);

    private static final class CppProxy extends IPubnubNotificationClientDelegate {
        /**
         * Set by the first destroy; later calls test it and skip the native release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void native_onAcceptNotification(long nativeRef, String channel, String notification, long timestamp);

        private native void native_onChangeState(long nativeRef, String code, EPubnubNotificationSubscriptionState ePubnubNotificationSubscriptionState, String message);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            // A zero handle would make every later native call meaningless, so construction fails
            // at once.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet both tests and sets the flag atomically, so concurrent destroy and
            // finalize cannot both release.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            // Covers proxies dropped without destroy; has no effect once the handle is already
            // freed.
            _djinni_private_destroy();
            super.finalize();
        }

        public void onChangeState(String code, EPubnubNotificationSubscriptionState state, String message) {
            // The parameter named state is the subscription state enum; code and message pass
            // alongside it unchanged.
            native_onChangeState(this.nativeRef, code, state, message);
        }

        public void onAcceptNotification(String channel, String notification, long timestamp) {
            // Channel, text and timestamp go to native code unchanged.
            native_onAcceptNotification(this.nativeRef, channel, notification, timestamp);
        }
    }
}
