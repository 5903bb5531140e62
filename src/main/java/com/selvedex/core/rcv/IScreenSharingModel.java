/*
 * Read-only view of one screen share held natively: start time, media stream and video track,
 * owner and speaker participants, whether it is local and valid, reconnection state and a debug
 * string. CppProxy answers every getter with a fresh native call on nativeRef, so repeated calls
 * can differ as native state changes. Object results such as IParticipant and IMediaStream come
 * back from native code as those types. Instances are obtained from
 * IScreenSharingViewModel.getScreenShare.
 */
package com.selvedex.core.rcv;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScreenSharingModel {
    public abstract String getDebugText();

    public abstract boolean getMediaReconnection();

    public abstract IMediaStream getMediaStream();

    public abstract IParticipant getOwner();

    public abstract IParticipant getSpeaker();

    public abstract Date getStartTime();

    public abstract IVideo getVideo();

    public abstract IVideoStreamTrack getVideoTrack();

    public abstract boolean isLocal();

    /**
     * Java checks nothing before the other getters run, so callers wanting only valid shares must
     * ask this themselves.
     */
    public abstract boolean isValid();

    private static final class CppProxy extends IScreenSharingModel {
        /**
         * Declared without an initializer and assigned in the constructor instead. It is set
         * before the zero check, matching the other proxies.
         */
        private final AtomicBoolean destroyed;
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native String native_getDebugText(long nativeRef);

        private native boolean native_getMediaReconnection(long nativeRef);

        private native IMediaStream native_getMediaStream(long nativeRef);

        private native IParticipant native_getOwner(long nativeRef);

        private native IParticipant native_getSpeaker(long nativeRef);

        private native Date native_getStartTime(long nativeRef);

        private native IVideo native_getVideo(long nativeRef);

        private native IVideoStreamTrack native_getVideoTrack(long nativeRef);

        private native boolean native_isLocal(long nativeRef);

        private native boolean native_isValid(long nativeRef);

        /**
         * Throws RuntimeException for a zero handle, so a model with no native object cannot be
         * constructed.
         */
        private CppProxy(long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet(true) lets exactly one caller free the native model.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Backstop release; it does nothing native if destroy was already called.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public Date getStartTime() {
            // The java.util.Date is produced by native code; Java does no conversion or copying
            // here.
            return native_getStartTime(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public IMediaStream getMediaStream() {
            return native_getMediaStream(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public IVideoStreamTrack getVideoTrack() {
            return native_getVideoTrack(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public IVideo getVideo() {
            return native_getVideo(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public boolean isValid() {
            return native_isValid(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public IParticipant getOwner() {
            // Owner and speaker are fetched by separate native calls and may refer to different
            // participants.
            return native_getOwner(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public IParticipant getSpeaker() {
            return native_getSpeaker(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public boolean isLocal() {
            return native_isLocal(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public boolean getMediaReconnection() {
            return native_getMediaReconnection(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingModel
        public String getDebugText() {
            // The text comes entirely from native code and is returned as is.
            return native_getDebugText(this.nativeRef);
        }
    }
}
