/*
 * Central event hub reached through a static sharedInstance. Listeners are added, removed and
 * checked against it, and it counts them. It posts events with or without an acting participant,
 * and tracks local operations by event name. Every call, including sharedInstance, goes to native
 * code: the proxy keeps no listener list or operation set in Java, so counts and membership always
 * come from the native side. The handle is freed once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvEventSource {
    public abstract void addListener(IRcvEventListener iRcvEventListener);

    public abstract void addLocalOperation(RcvEventName rcvEventName);

    public abstract boolean hasListener(IRcvEventListener iRcvEventListener);

    public abstract int numberOfListeners();

    public abstract void postEvent(RcvEvent rcvEvent);

    public abstract void postEventWithActor(RcvEvent rcvEvent, IParticipant iParticipant);

    public abstract void removeListener(IRcvEventListener iRcvEventListener);

    public abstract boolean removeLocalOperation(RcvEventName rcvEventName);

    public static IRcvEventSource sharedInstance() {
        // Asks native code for the instance on every call; nothing is stored in Java.
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends IRcvEventSource {
        /**
         * Guards the handle release; the first destroy sets it and later ones skip.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void native_addListener(long nativeRef, IRcvEventListener iRcvEventListener);

        private native void native_addLocalOperation(long nativeRef, RcvEventName rcvEventName);

        private native boolean native_hasListener(long nativeRef, IRcvEventListener iRcvEventListener);

        private native int native_numberOfListeners(long nativeRef);

        private native void native_postEvent(long nativeRef, RcvEvent rcvEvent);

        private native void native_postEventWithActor(long nativeRef, RcvEvent rcvEvent, IParticipant iParticipant);

        private native void native_removeListener(long nativeRef, IRcvEventListener iRcvEventListener);

        private native boolean native_removeLocalOperation(long nativeRef, RcvEventName rcvEventName);

        /**
         * Static native entry that yields the proxy returned by IRcvEventSource.sharedInstance.
         */
        public static native IRcvEventSource sharedInstance();

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                // Refuses zero, so every forwarded call below carries a real native handle.
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first destroy or finalize sees false and releases the native source.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            // Frees the native source on collection unless destroy ran first.
            _djinni_private_destroy();
            super.finalize();
        }

        public void addListener(IRcvEventListener listener) {
            // The listener object is handed to native code, which keeps it; any duplicate handling
            // happens there.
            native_addListener(this.nativeRef, listener);
        }

        public void removeListener(IRcvEventListener listener) {
            // Native code decides what counts as the same listener; nothing is compared in Java.
            native_removeListener(this.nativeRef, listener);
        }

        public boolean hasListener(IRcvEventListener listener) {
            // Membership is answered by the native side, consistent with add and remove.
            return native_hasListener(this.nativeRef, listener);
        }

        public int numberOfListeners() {
            // The count comes from native code, not a Java collection.
            return native_numberOfListeners(this.nativeRef);
        }

        public void postEvent(RcvEvent rcvEvent) {
            // Posts with no actor; use postEventWithActor to attach a participant.
            native_postEvent(this.nativeRef, rcvEvent);
        }

        public void postEventWithActor(RcvEvent rcvEvent, IParticipant participant) {
            // Same as postEvent but also passes the participant to native code.
            native_postEventWithActor(this.nativeRef, rcvEvent, participant);
        }

        public void addLocalOperation(RcvEventName eventName) {
            // Registers the event name natively; removeLocalOperation undoes it.
            native_addLocalOperation(this.nativeRef, eventName);
        }

        public boolean removeLocalOperation(RcvEventName eventName) {
            // Returns the native result, which tells the caller whether the name was removed.
            return native_removeLocalOperation(this.nativeRef, eventName);
        }
    }
}
