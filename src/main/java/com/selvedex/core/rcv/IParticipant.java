/*
 * Models one meeting participant as seen by the UI: identity and display data, avatar data, media
 * objects, local and server mute flags, roles, session kind, waiting-room markers and network
 * quality. Callers program against the abstract class, and the private CppProxy subclass backs it
 * with a native object addressed by a long handle. Each proxy method passes that handle and its
 * arguments to a matching JNI method and returns the result as is. As a result every getter reads
 * live native state on each call rather than a Java snapshot. Destroying the proxy frees the
 * native object once, either explicitly or from finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipant {
    /**
     * Levels for the int that getNetworkQuality returns, from -1 for unknown up to 3 for good, so
     * a higher number means a better rating. The value comes straight from native code, and Java
     * neither checks it nor clamps it to this range.
     */
    public static final int NETWORK_QUALITY_UNKNOW = -1;
    public static final int NETWORK_QUALITY_DOWN = 0;
    public static final int NETWORK_QUALITY_POOR = 1;
    public static final int NETWORK_QUALITY_FAIR = 2;
    public static final int NETWORK_QUALITY_GOOD = 3;

    public abstract IVideo getVideo();

    public abstract IVideoSource getVideoSource();

    public abstract String displayName();

    public abstract EParticipantStatus status();

    public abstract IMediaStream getMediaStream();

    public abstract void switchVideoTrack(boolean open);

    public abstract boolean forwardStreamPaused();

    public abstract IMediaStream getLocalPreviewStream();

    public abstract IVideoStreamTrack getVideoTrack();

    public abstract boolean hasVideo();

    public abstract boolean isVideoOn();

    public abstract boolean hasActiveVideo();

    /**
     * Local and server mute are separate flags for audio and for video, each a separate native
     * read. This class derives no combined mute state from them.
     */
    public abstract boolean videoLocalMute();

    public abstract boolean audioLocalMute();

    public abstract boolean videoServerMute();

    public abstract boolean audioServerMute();

    public abstract boolean isAllowUmuteAudio();

    public abstract boolean isAllowUmuteVideo();

    public abstract boolean isMe();

    public abstract boolean isRoomExtension();

    public abstract boolean isPstn();

    public abstract boolean isOnhold();

    public abstract boolean isDeleted();

    /**
     * Four identifiers exist: getId and getPid return strings, getModelId and participantID return
     * longs. Each is a separate native call, and nothing here ties one to another.
     */
    public abstract String getId();

    public abstract long getModelId();

    public abstract String getPid();

    public abstract boolean isHost();

    public abstract boolean isModerator();

    public abstract boolean isTemporaryModerator();

    public abstract IParticipantMedia getParticipantMedia();

    public abstract String getHeadshotUrl();

    /**
     * Java applies no bounds check to size before forwarding it.
     */
    public abstract String getHeadshotUrlWithSize(int size);

    public abstract String getInitialsAvatarName();

    public abstract long getHeadshotColor();

    public abstract boolean isScreenSharing();

    public abstract boolean isSpeaking();

    public abstract boolean isJustCreated();

    public abstract boolean isWaitingRoomUmi();

    /**
     * One of three methods in this class that write to the participant rather than read it; the
     * other two are setWaitingRoomUmiBeforeBR and switchVideoTrack.
     */
    public abstract void setWaitingRoomUmi(boolean aUmi);

    public abstract boolean isWaitingRoomUmiBeforeBR();

    public abstract void setWaitingRoomUmiBeforeBR(boolean aUmi);

    public abstract boolean getShowGreenFrame();

    public abstract boolean hasStartedCallMe();

    public abstract EStreamActivity inAudioStreamActivity();

    public abstract long participantID();

    /**
     * hasNonPstnSession and isOnlyPstnSession are two separate native queries, and Java does not
     * derive one from the other.
     */
    public abstract boolean hasNonPstnSession();

    public abstract boolean isOnlyPstnSession();

    public abstract boolean getMediaReconnection();

    public abstract int getNetworkQuality();

    public abstract ENqiStatus getNqiStatus();

    public abstract boolean isPinned();

    public abstract String getRcAccountId();

    public abstract boolean didChangeServerMute();

    public abstract boolean didChangeVideoServerMute();

    public abstract int getActiveDeviceCount();

    /**
     * Concrete participant backed by a native object. It holds no participant data of its own,
     * only the handle and the destroyed flag, so it cannot answer any query without crossing into
     * native code.
     */
    private static final class CppProxy extends IParticipant
    {
        /**
         * Native object address passed to every forwarding method. It stays the same for the life
         * of the proxy, because destroy sets only the flag.
         */
        private final long nativeRef;
        /**
         * Set by the first destroy call so that later calls, including the one from finalize, skip
         * nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so a proxy can be built only inside this class or through
         * JNI or reflection. A zero handle throws RuntimeException before the field is assigned.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Frees the native object the first time it is called. getAndSet(true) returns false only
         * to that first caller, so nativeDestroy runs once no matter how many threads or finalize
         * calls arrive.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector reclaims the proxy. It frees the native object if no
         * explicit destroy came first, then calls Object.finalize.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each getter below makes one JNI call and caches nothing, so calling one repeatedly, for
         * example once per list cell bind, pays the crossing cost every time.
         */
        @Override
        public IVideo getVideo()
        {
            return native_getVideo(this.nativeRef);
        }
        private native IVideo native_getVideo(long _nativeRef);

        @Override
        public IVideoSource getVideoSource()
        {
            return native_getVideoSource(this.nativeRef);
        }
        private native IVideoSource native_getVideoSource(long _nativeRef);

        @Override
        public String displayName()
        {
            return native_displayName(this.nativeRef);
        }
        private native String native_displayName(long _nativeRef);

        @Override
        public EParticipantStatus status()
        {
            return native_status(this.nativeRef);
        }
        private native EParticipantStatus native_status(long _nativeRef);

        @Override
        public IMediaStream getMediaStream()
        {
            return native_getMediaStream(this.nativeRef);
        }
        private native IMediaStream native_getMediaStream(long _nativeRef);

        @Override
        public void switchVideoTrack(boolean open)
        {
            // open is passed through as is. The proxy records nothing, so isVideoOn and
            // hasActiveVideo show the change only once the native object reports it.
            native_switchVideoTrack(this.nativeRef, open);
        }
        private native void native_switchVideoTrack(long _nativeRef, boolean open);

        @Override
        public boolean forwardStreamPaused()
        {
            return native_forwardStreamPaused(this.nativeRef);
        }
        private native boolean native_forwardStreamPaused(long _nativeRef);

        @Override
        public IMediaStream getLocalPreviewStream()
        {
            return native_getLocalPreviewStream(this.nativeRef);
        }
        private native IMediaStream native_getLocalPreviewStream(long _nativeRef);

        @Override
        public IVideoStreamTrack getVideoTrack()
        {
            return native_getVideoTrack(this.nativeRef);
        }
        private native IVideoStreamTrack native_getVideoTrack(long _nativeRef);

        @Override
        public boolean hasVideo()
        {
            return native_hasVideo(this.nativeRef);
        }
        private native boolean native_hasVideo(long _nativeRef);

        @Override
        public boolean isVideoOn()
        {
            return native_isVideoOn(this.nativeRef);
        }
        private native boolean native_isVideoOn(long _nativeRef);

        @Override
        public boolean hasActiveVideo()
        {
            return native_hasActiveVideo(this.nativeRef);
        }
        private native boolean native_hasActiveVideo(long _nativeRef);

        @Override
        public boolean videoLocalMute()
        {
            return native_videoLocalMute(this.nativeRef);
        }
        private native boolean native_videoLocalMute(long _nativeRef);

        @Override
        public boolean audioLocalMute()
        {
            return native_audioLocalMute(this.nativeRef);
        }
        private native boolean native_audioLocalMute(long _nativeRef);

        @Override
        public boolean videoServerMute()
        {
            return native_videoServerMute(this.nativeRef);
        }
        private native boolean native_videoServerMute(long _nativeRef);

        @Override
        public boolean audioServerMute()
        {
            return native_audioServerMute(this.nativeRef);
        }
        private native boolean native_audioServerMute(long _nativeRef);

        @Override
        public boolean isAllowUmuteAudio()
        {
            return native_isAllowUmuteAudio(this.nativeRef);
        }
        private native boolean native_isAllowUmuteAudio(long _nativeRef);

        @Override
        public boolean isAllowUmuteVideo()
        {
            return native_isAllowUmuteVideo(this.nativeRef);
        }
        private native boolean native_isAllowUmuteVideo(long _nativeRef);

        @Override
        public boolean isMe()
        {
            return native_isMe(this.nativeRef);
        }
        private native boolean native_isMe(long _nativeRef);

        @Override
        public boolean isRoomExtension()
        {
            return native_isRoomExtension(this.nativeRef);
        }
        private native boolean native_isRoomExtension(long _nativeRef);

        @Override
        public boolean isPstn()
        {
            return native_isPstn(this.nativeRef);
        }
        private native boolean native_isPstn(long _nativeRef);

        @Override
        public boolean isOnhold()
        {
            return native_isOnhold(this.nativeRef);
        }
        private native boolean native_isOnhold(long _nativeRef);

        @Override
        public boolean isDeleted()
        {
            return native_isDeleted(this.nativeRef);
        }
        private native boolean native_isDeleted(long _nativeRef);

        @Override
        public String getId()
        {
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        @Override
        public long getModelId()
        {
            return native_getModelId(this.nativeRef);
        }
        private native long native_getModelId(long _nativeRef);

        @Override
        public String getPid()
        {
            return native_getPid(this.nativeRef);
        }
        private native String native_getPid(long _nativeRef);

        @Override
        public boolean isHost()
        {
            return native_isHost(this.nativeRef);
        }
        private native boolean native_isHost(long _nativeRef);

        @Override
        public boolean isModerator()
        {
            return native_isModerator(this.nativeRef);
        }
        private native boolean native_isModerator(long _nativeRef);

        @Override
        public boolean isTemporaryModerator()
        {
            return native_isTemporaryModerator(this.nativeRef);
        }
        private native boolean native_isTemporaryModerator(long _nativeRef);

        @Override
        public IParticipantMedia getParticipantMedia()
        {
            return native_getParticipantMedia(this.nativeRef);
        }
        private native IParticipantMedia native_getParticipantMedia(long _nativeRef);

        @Override
        public String getHeadshotUrl()
        {
            return native_getHeadshotUrl(this.nativeRef);
        }
        private native String native_getHeadshotUrl(long _nativeRef);

        @Override
        public String getHeadshotUrlWithSize(int size)
        {
            // size reaches native code unchanged; any validation of it happens on that side.
            return native_getHeadshotUrlWithSize(this.nativeRef, size);
        }
        private native String native_getHeadshotUrlWithSize(long _nativeRef, int size);

        @Override
        public String getInitialsAvatarName()
        {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public long getHeadshotColor()
        {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public boolean isScreenSharing()
        {
            return native_isScreenSharing(this.nativeRef);
        }
        private native boolean native_isScreenSharing(long _nativeRef);

        @Override
        public boolean isSpeaking()
        {
            return native_isSpeaking(this.nativeRef);
        }
        private native boolean native_isSpeaking(long _nativeRef);

        @Override
        public boolean isJustCreated()
        {
            return native_isJustCreated(this.nativeRef);
        }
        private native boolean native_isJustCreated(long _nativeRef);

        @Override
        public boolean isWaitingRoomUmi()
        {
            return native_isWaitingRoomUmi(this.nativeRef);
        }
        private native boolean native_isWaitingRoomUmi(long _nativeRef);

        @Override
        public void setWaitingRoomUmi(boolean aUmi)
        {
            // Writes the flag into the native object. No Java copy is kept, so isWaitingRoomUmi
            // always reads back the native value.
            native_setWaitingRoomUmi(this.nativeRef, aUmi);
        }
        private native void native_setWaitingRoomUmi(long _nativeRef, boolean aUmi);

        @Override
        public boolean isWaitingRoomUmiBeforeBR()
        {
            return native_isWaitingRoomUmiBeforeBR(this.nativeRef);
        }
        private native boolean native_isWaitingRoomUmiBeforeBR(long _nativeRef);

        @Override
        public void setWaitingRoomUmiBeforeBR(boolean aUmi)
        {
            // Writes a second, separate flag; setting it leaves the value from isWaitingRoomUmi
            // untouched on the Java side.
            native_setWaitingRoomUmiBeforeBR(this.nativeRef, aUmi);
        }
        private native void native_setWaitingRoomUmiBeforeBR(long _nativeRef, boolean aUmi);

        @Override
        public boolean getShowGreenFrame()
        {
            return native_getShowGreenFrame(this.nativeRef);
        }
        private native boolean native_getShowGreenFrame(long _nativeRef);

        @Override
        public boolean hasStartedCallMe()
        {
            return native_hasStartedCallMe(this.nativeRef);
        }
        private native boolean native_hasStartedCallMe(long _nativeRef);

        @Override
        public EStreamActivity inAudioStreamActivity()
        {
            return native_inAudioStreamActivity(this.nativeRef);
        }
        private native EStreamActivity native_inAudioStreamActivity(long _nativeRef);

        @Override
        public long participantID()
        {
            return native_participantID(this.nativeRef);
        }
        private native long native_participantID(long _nativeRef);

        @Override
        public boolean hasNonPstnSession()
        {
            return native_hasNonPstnSession(this.nativeRef);
        }
        private native boolean native_hasNonPstnSession(long _nativeRef);

        @Override
        public boolean isOnlyPstnSession()
        {
            return native_isOnlyPstnSession(this.nativeRef);
        }
        private native boolean native_isOnlyPstnSession(long _nativeRef);

        @Override
        public boolean getMediaReconnection()
        {
            return native_getMediaReconnection(this.nativeRef);
        }
        private native boolean native_getMediaReconnection(long _nativeRef);

        @Override
        public int getNetworkQuality()
        {
            // Returns the native int unchanged; compare it with the NETWORK_QUALITY_ constants, so
            // for example a result of 2 equals NETWORK_QUALITY_FAIR and -1 equals
            // NETWORK_QUALITY_UNKNOW.
            return native_getNetworkQuality(this.nativeRef);
        }
        private native int native_getNetworkQuality(long _nativeRef);

        @Override
        public ENqiStatus getNqiStatus()
        {
            return native_getNqiStatus(this.nativeRef);
        }
        private native ENqiStatus native_getNqiStatus(long _nativeRef);

        @Override
        public boolean isPinned()
        {
            return native_isPinned(this.nativeRef);
        }
        private native boolean native_isPinned(long _nativeRef);

        @Override
        public String getRcAccountId()
        {
            return native_getRcAccountId(this.nativeRef);
        }
        private native String native_getRcAccountId(long _nativeRef);

        @Override
        public boolean didChangeServerMute()
        {
            return native_didChangeServerMute(this.nativeRef);
        }
        private native boolean native_didChangeServerMute(long _nativeRef);

        @Override
        public boolean didChangeVideoServerMute()
        {
            return native_didChangeVideoServerMute(this.nativeRef);
        }
        private native boolean native_didChangeVideoServerMute(long _nativeRef);

        @Override
        public int getActiveDeviceCount()
        {
            // Per-participant count read from native code. The list controller's
            // getTotalActiveDeviceCount is a separate native query, and this class does no summing
            // across participants.
            return native_getActiveDeviceCount(this.nativeRef);
        }
        private native int native_getActiveDeviceCount(long _nativeRef);
    }
}
