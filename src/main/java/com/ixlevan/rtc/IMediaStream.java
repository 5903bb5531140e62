/*
 * Represents a native media stream that holds audio tracks. It reports a label and a text form,
 * adds and removes IAudioStreamTrack objects, and looks a track up by a kind or label string.
 * CppProxy implements each operation by passing its native handle and the arguments to a native
 * method. It frees the native stream at most once, through an atomic flag shared by explicit
 * destroy and finalization.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMediaStream {

public abstract String getLabel();

    /**
     * Redeclaring toString as abstract makes every concrete subclass supply its own version
     * instead of inheriting Object's. CppProxy gets its text from native code.
     */
    public abstract String toString();

    public abstract void addAudioTrack(IAudioStreamTrack track);

    public abstract void removeAudioTrack(IAudioStreamTrack track);

    /**
     * The lookup key is one string that may name either a kind or a label. Native code decides
     * which interpretation applies and which track to return.
     */
    public abstract IAudioStreamTrack getAudioTrack(String kindOrLabel);

    private static final class CppProxy extends IMediaStream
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
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getLabel()
        {
            return native_getLabel(this.nativeRef);
        }
        private native String native_getLabel(long _nativeRef);

        @Override
        public String toString()
        {
            return native_toString(this.nativeRef);
        }
        private native String native_toString(long _nativeRef);

        @Override
        public void addAudioTrack(IAudioStreamTrack track)
        {
            // The track is passed to native code as is. The stream proxy keeps no Java-side list,
            // so only the native side knows which tracks belong to the stream.
            native_addAudioTrack(this.nativeRef, track);
        }
        private native void native_addAudioTrack(long _nativeRef, IAudioStreamTrack track);

        @Override
        public void removeAudioTrack(IAudioStreamTrack track)
        {
            native_removeAudioTrack(this.nativeRef, track);
        }
        private native void native_removeAudioTrack(long _nativeRef, IAudioStreamTrack track);

        @Override
        public IAudioStreamTrack getAudioTrack(String kindOrLabel)
        {
            return native_getAudioTrack(this.nativeRef, kindOrLabel);
        }
        private native IAudioStreamTrack native_getAudioTrack(long _nativeRef, String kindOrLabel);
    }
}
