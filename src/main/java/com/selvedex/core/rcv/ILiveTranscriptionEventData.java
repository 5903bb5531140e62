/*
 * Read-only view of one live transcription result held in a native object: a phrase id, the
 * transcript text, the participant and a final flag. CppProxy forwards each getter to a native
 * method along with its handle and offers no setters. The class has no factory and the proxy
 * constructor is private, so Java code outside this class cannot create instances; they are handed
 * out through the delegate callbacks and the controller's getCache list.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILiveTranscriptionEventData {

    public abstract XLiveTranscriptionPhraseId getPhraseId();

    public abstract String getTranscript();

    public abstract IParticipant getParticipant();

    /**
     * Returns a primitive boolean, so the result can never be null, unlike the boxed Boolean
     * options used when joining.
     */
    public abstract boolean getFinal();

    private static final class CppProxy extends ILiveTranscriptionEventData
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle, so every proxy that exists points at a native object.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object at most once: getAndSet lets only the first call, whether
         * explicit or from finalize, reach nativeDestroy.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public XLiveTranscriptionPhraseId getPhraseId()
        {
            return native_getPhraseId(this.nativeRef);
        }

        public String getTranscript()
        {
            return native_getTranscript(this.nativeRef);
        }

        public IParticipant getParticipant()
        {
            return native_getParticipant(this.nativeRef);
        }

        public boolean getFinal()
        {
            return native_getFinal(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native XLiveTranscriptionPhraseId native_getPhraseId(long nativeRef);
        private native String native_getTranscript(long nativeRef);
        private native IParticipant native_getParticipant(long nativeRef);
        private native boolean native_getFinal(long nativeRef);
    }
}
