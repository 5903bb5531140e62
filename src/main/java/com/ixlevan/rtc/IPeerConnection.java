/*
 * Defines the Java face of a peer connection whose work is done in native code: SDP offer/answer
 * and descriptions, ICE candidates, local streams and tracks, data channels, sound playback,
 * bitrate and layer limits, stats and audio options. The private CppProxy subclass implements
 * every abstract method by passing its stored native handle and the arguments to a matching
 * native_ method, so Java keeps no call state of its own. Asynchronous steps report back through
 * the observer arguments: ICreateSdpAsyncResult for createOffer and createAnswer, and
 * ISetSdpAsyncResult for the two set*Description calls. The proxy frees its native object once,
 * through _djinni_private_destroy or else from finalize.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPeerConnection {
    public static final int ANNOTATION_DC_TAG = 1;

    public static final int UNKNOWN_DC_TAG = 0;

    /**
     * Returns void, so any SDP it produces has to reach the caller through observer rather than a
     * return value.
     */
    public abstract void createOffer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult observer);

    public abstract void createAnswer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult observer);

    /**
     * Completion comes back through observer, whose completed method carries an error string, not
     * through a return value.
     */
    public abstract void setLocalDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult observer);

    public abstract PeerConnectionSdp getLocalDescription();

    public abstract void setRemoteDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult observer);

    public abstract PeerConnectionSdp getRemoteDescription();

    public abstract void close();

    public abstract void addIce(XIceCandidate candidate);

    public abstract void completeIce();

    public abstract void addLocalStream(IMediaStream stream, boolean mute);

    public abstract void removeLocalStream(IMediaStream stream);

    public abstract IMediaStream getStream(String id);

    public abstract PeerConnectionSignalState getSignalState();

    public abstract PeerConnectionIceState getIceState();

    public abstract PeerConnectionGatheringState getGatheringState();

    public abstract XPeerConnectionConfig getConfig();

    public abstract String getRtcSession();

    /**
     * Returns a long from the native side that is distinct from the proxy's private nativeRef
     * field.
     */
    public abstract long getNativeConnection();

    public abstract void playSound(String soundId, boolean loop, float volume, boolean needDownload);

    public abstract void stopPlaySound();

    public abstract IPeerConnectionObserver getObserver();

    /**
     * Labels arrive as a HashSet, so a label listed twice reaches native code once; sendData and
     * the delegate's onChangeDatachannelState and onRecvData also name a channel by a label
     * string.
     */
    public abstract void setDataChannels(HashSet<String> labels, int callNumber);

    public abstract void sendData(String label, String data);

    public abstract void setMaxSpatialLayer(int maxSpatialLayer);

    public abstract void updateMaxBitrate(String sharingUserId, int maxUserVideoQualityLimit);

    public abstract void updateMaxSpatialLayer();

    public abstract boolean beginGetStats();

    public abstract String getCodec();

    public abstract long getCurrentBitrate();

    /**
     * The DTMF sender is looked up by the id of a local track, so that track has to be on this
     * connection first.
     */
    public abstract IDtmfSender getDtmfSender(String localTrackId);

    public abstract void updateAudioOptions(AudioConfig options);

    public abstract boolean isIpv6();

    public abstract void setIpv6(boolean isIpv6);

    /**
     * Takes a single track plus its stream labels, unlike addLocalStream which takes a whole
     * IMediaStream; IPeerConnectionFactory.createAudioTrack returns this track type.
     */
    public abstract void addTrack(IAudioStreamTrack track, ArrayList<String> streamLabels);

    public abstract IMediaStreamTrack findTrack(String kind);

    /**
     * Thin proxy around a native peer connection. No Java member calls its private constructor, so
     * instances reach Java from native code through JNI or reflection.
     */
    private static final class CppProxy extends IPeerConnection {
        /**
         * Native handle passed as the first argument of every native_ call; fixed for the proxy's
         * lifetime.
         */
        private final long nativeRef;
        /**
         * Becomes true once the native object has been released; getAndSet on it lets an explicit
         * destroy and finalize race without freeing twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero here means a proxy never exists without a native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * No wrapper checks destroyed, so a proxy must not be called after this method: nativeRef
         * would still be handed to native code.
         */
        public void _djinni_private_destroy() {
            // getAndSet swaps in true and returns the old value atomically, so of any number of
            // calls on any threads only the first sees false and frees; for example an explicit
            // call followed by finalize gets false, then true, and the second does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Runs on the finalizer thread once the proxy is unreachable, releasing the native object
         * if nobody called _djinni_private_destroy earlier.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Like every override below, forwards straight to the native method with nativeRef first,
         * with no Java-side checks, locking or stored state.
         */
        @Override
        public void createOffer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult observer) {
            native_createOffer(this.nativeRef, constraints, observer);
        }

        /**
         * An instance method that still takes the handle as an explicit parameter, so native code
         * receives it as a plain argument.
         */
        private native void native_createOffer(long _nativeRef, OfferAnswerConstraints constraints, ICreateSdpAsyncResult observer);

        @Override
        public void createAnswer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult observer) {
            native_createAnswer(this.nativeRef, constraints, observer);
        }

        private native void native_createAnswer(long _nativeRef, OfferAnswerConstraints constraints, ICreateSdpAsyncResult observer);

        @Override
        public void setLocalDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult observer) {
            native_setLocalDescription(this.nativeRef, sdp, observer);
        }

        private native void native_setLocalDescription(long _nativeRef, PeerConnectionSdp sdp, ISetSdpAsyncResult observer);

        @Override
        public PeerConnectionSdp getLocalDescription() {
            return native_getLocalDescription(this.nativeRef);
        }

        private native PeerConnectionSdp native_getLocalDescription(long _nativeRef);

        @Override
        public void setRemoteDescription(PeerConnectionSdp sdp, ISetSdpAsyncResult observer) {
            native_setRemoteDescription(this.nativeRef, sdp, observer);
        }

        private native void native_setRemoteDescription(long _nativeRef, PeerConnectionSdp sdp, ISetSdpAsyncResult observer);

        @Override
        public PeerConnectionSdp getRemoteDescription() {
            return native_getRemoteDescription(this.nativeRef);
        }

        private native PeerConnectionSdp native_getRemoteDescription(long _nativeRef);

        @Override
        public void close() {
            native_close(this.nativeRef);
        }

        private native void native_close(long _nativeRef);

        @Override
        public void addIce(XIceCandidate candidate) {
            native_addIce(this.nativeRef, candidate);
        }

        private native void native_addIce(long _nativeRef, XIceCandidate candidate);

        @Override
        public void completeIce() {
            native_completeIce(this.nativeRef);
        }

        private native void native_completeIce(long _nativeRef);

        @Override
        public void addLocalStream(IMediaStream stream, boolean mute) {
            native_addLocalStream(this.nativeRef, stream, mute);
        }

        private native void native_addLocalStream(long _nativeRef, IMediaStream stream, boolean mute);

        @Override
        public void removeLocalStream(IMediaStream stream) {
            native_removeLocalStream(this.nativeRef, stream);
        }

        private native void native_removeLocalStream(long _nativeRef, IMediaStream stream);

        @Override
        public IMediaStream getStream(String id) {
            return native_getStream(this.nativeRef, id);
        }

        private native IMediaStream native_getStream(long _nativeRef, String id);

        @Override
        public PeerConnectionSignalState getSignalState() {
            return native_getSignalState(this.nativeRef);
        }

        private native PeerConnectionSignalState native_getSignalState(long _nativeRef);

        @Override
        public PeerConnectionIceState getIceState() {
            return native_getIceState(this.nativeRef);
        }

        private native PeerConnectionIceState native_getIceState(long _nativeRef);

        @Override
        public PeerConnectionGatheringState getGatheringState() {
            return native_getGatheringState(this.nativeRef);
        }

        private native PeerConnectionGatheringState native_getGatheringState(long _nativeRef);

        @Override
        public XPeerConnectionConfig getConfig() {
            return native_getConfig(this.nativeRef);
        }

        private native XPeerConnectionConfig native_getConfig(long _nativeRef);

        @Override
        public String getRtcSession() {
            return native_getRtcSession(this.nativeRef);
        }

        private native String native_getRtcSession(long _nativeRef);

        @Override
        public long getNativeConnection() {
            return native_getNativeConnection(this.nativeRef);
        }

        private native long native_getNativeConnection(long _nativeRef);

        @Override
        public void playSound(String soundId, boolean loop, float volume, boolean needDownload) {
            native_playSound(this.nativeRef, soundId, loop, volume, needDownload);
        }

        private native void native_playSound(long _nativeRef, String soundId, boolean loop, float volume, boolean needDownload);

        @Override
        public void stopPlaySound() {
            native_stopPlaySound(this.nativeRef);
        }

        private native void native_stopPlaySound(long _nativeRef);

        @Override
        public IPeerConnectionObserver getObserver() {
            return native_getObserver(this.nativeRef);
        }

        private native IPeerConnectionObserver native_getObserver(long _nativeRef);

        @Override
        public void setDataChannels(HashSet<String> labels, int callNumber) {
            native_setDataChannels(this.nativeRef, labels, callNumber);
        }

        private native void native_setDataChannels(long _nativeRef, HashSet<String> labels, int callNumber);

        @Override
        public void sendData(String label, String data) {
            native_sendData(this.nativeRef, label, data);
        }

        private native void native_sendData(long _nativeRef, String label, String data);

        @Override
        public void setMaxSpatialLayer(int maxSpatialLayer) {
            native_setMaxSpatialLayer(this.nativeRef, maxSpatialLayer);
        }

        private native void native_setMaxSpatialLayer(long _nativeRef, int maxSpatialLayer);

        @Override
        public void updateMaxBitrate(String sharingUserId, int maxUserVideoQualityLimit) {
            native_updateMaxBitrate(this.nativeRef, sharingUserId, maxUserVideoQualityLimit);
        }

        private native void native_updateMaxBitrate(long _nativeRef, String sharingUserId, int maxUserVideoQualityLimit);

        @Override
        public void updateMaxSpatialLayer() {
            native_updateMaxSpatialLayer(this.nativeRef);
        }

        private native void native_updateMaxSpatialLayer(long _nativeRef);

        @Override
        public boolean beginGetStats() {
            return native_beginGetStats(this.nativeRef);
        }

        private native boolean native_beginGetStats(long _nativeRef);

        @Override
        public String getCodec() {
            return native_getCodec(this.nativeRef);
        }

        private native String native_getCodec(long _nativeRef);

        @Override
        public long getCurrentBitrate() {
            return native_getCurrentBitrate(this.nativeRef);
        }

        private native long native_getCurrentBitrate(long _nativeRef);

        @Override
        public IDtmfSender getDtmfSender(String localTrackId) {
            return native_getDtmfSender(this.nativeRef, localTrackId);
        }

        private native IDtmfSender native_getDtmfSender(long _nativeRef, String localTrackId);

        @Override
        public void updateAudioOptions(AudioConfig options) {
            native_updateAudioOptions(this.nativeRef, options);
        }

        private native void native_updateAudioOptions(long _nativeRef, AudioConfig options);

        @Override
        public boolean isIpv6() {
            return native_isIpv6(this.nativeRef);
        }

        private native boolean native_isIpv6(long _nativeRef);

        @Override
        public void setIpv6(boolean isIpv6) {
            native_setIpv6(this.nativeRef, isIpv6);
        }

        private native void native_setIpv6(long _nativeRef, boolean isIpv6);

        @Override
        public void addTrack(IAudioStreamTrack track, ArrayList<String> streamLabels) {
            native_addTrack(this.nativeRef, track, streamLabels);
        }

        private native void native_addTrack(long _nativeRef, IAudioStreamTrack track, ArrayList<String> streamLabels);

        @Override
        public IMediaStreamTrack findTrack(String kind) {
            return native_findTrack(this.nativeRef, kind);
        }

        private native IMediaStreamTrack native_findTrack(long _nativeRef, String kind);

        /**
         * Releases the native object behind nativeRef; only _djinni_private_destroy calls it,
         * behind its once-only guard.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
