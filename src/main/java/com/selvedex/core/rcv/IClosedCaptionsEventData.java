/*
 * Defines a read-only closed-caption event: its type, participant, transcript text and a long
 * timestamp. A private proxy serves each getter by passing a stored native handle to a matching
 * native method. The proxy releases that handle once, either on an explicit destroy call or when
 * the garbage collector finalizes it.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class IClosedCaptionsEventData
{
    public abstract ClosedCaptionsEventType getEvent();

    public abstract IParticipant getParticipant();

    public abstract String getTranscript();

    public abstract long getTimestamp();

    /**
     * Each instance owns one native handle, and reads go straight to native code with no caching
     * on the Java side.
     */
    private static final class CppProxy extends IClosedCaptionsEventData
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused, so every proxy holds a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so a second call, or finalize after an explicit
            // destroy, skips nativeDestroy and the handle is freed at most once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ClosedCaptionsEventType getEvent()
        {
            return native_getEvent(this.nativeRef);
        }

        @Override
        public IParticipant getParticipant()
        {
            return native_getParticipant(this.nativeRef);
        }

        @Override
        public String getTranscript()
        {
            return native_getTranscript(this.nativeRef);
        }

        @Override
        public long getTimestamp()
        {
            return native_getTimestamp(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native ClosedCaptionsEventType native_getEvent(long _nativeRef);
        private native IParticipant native_getParticipant(long _nativeRef);
        private native String native_getTranscript(long _nativeRef);
        private native long native_getTimestamp(long _nativeRef);
    }
}
