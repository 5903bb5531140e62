/*
 * Receives an event together with a participant. Java listeners subclass it directly. The nested
 * proxy wraps a native listener, and each event goes with the stored handle to a native method.
 * The handle is released once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvEventListener {
    public abstract void onRcvEvent(RcvEvent rcvEvent, IParticipant iParticipant);

    private static final class CppProxy extends IRcvEventListener {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle of the wrapped native listener; fixed for the proxy's life.
         */
        private final long nativeRef;

        private native void native_onRcvEvent(long nativeRef, RcvEvent rcvEvent, IParticipant iParticipant);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                // Zero is refused so that onRcvEvent always targets a real native listener.
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet makes release a one-shot, no matter how many times destroy or finalize
            // run.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The participant parameter here is named presenter; it goes through as the second native
         * argument.
         */
        public void onRcvEvent(RcvEvent rcvEvent, IParticipant presenter) {
            native_onRcvEvent(this.nativeRef, rcvEvent, presenter);
        }
    }
}
