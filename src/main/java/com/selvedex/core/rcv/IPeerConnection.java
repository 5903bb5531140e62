package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * Note: Browser media objects are deleted asynchronously, we have to retain control pointer until all operations done
 * and removed from the queue, and do not access the control pointer except within the message queue.
 *
 *
 */
public abstract class IPeerConnection {
    /**
     * Annotation data channel tag.
     *
     */
    public static final int ANNOTATION_DC_TAG = 1;

    /**
     * Closed caption data channel tag.
     *
     */
    public static final int CLOSED_CAPTIONS_DC_TAG = 2;

    /**
     * Network quality indicator data channel tag.
     *
     */
    public static final int NETWORK_QUALITY_INDICATOR_DC_TAG = 3;

    /**
     * Unknown data channel tag.
     *
     */
    public static final int UNKNOWN_DC_TAG = 0;

    /**
     * Async create offer sdp.
     *
     * @param constraints Offer constraints.
     * @param result ICreateSdpAsyncResult: ICreateSdpAsyncResult to notify with the generated sdp string.
     *
     */
    public abstract void createOffer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult result);

    /**
     * Async create answer.
     *
     * @param constraints OfferAnswerConstraints: Answer constraints.
     * @param result ICreateSdpAsyncResult: ICreateSdpAsyncResult to notify with the generated sdp string.
     *
     */
    public abstract void createAnswer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult result);

    /**
     * Async set local description.
     *
     * @param sdpObj PeerConnectionSdp: PeerConnectionSdp object to be set as local description.
     * @param result ISetSdpAsyncResult: callback to notify the result.
     *
     */
    public abstract void setLocalDescription(PeerConnectionSdp sdpObj, ISetSdpAsyncResult result);

    /**
     * Current local description, the described field should be empty string if not set.
     *
     */
    public abstract String getLocalDescription();

    /**
     * Async set remote description.
     *
     * @param sdpObj PeerConnectionSdp: PeerConnectionSdp object to be set as remote description.
     * @param result ISetSdpAsyncResult: callback to notify the result.
     *
     */
    public abstract void setRemoteDescription(PeerConnectionSdp sdpObj, ISetSdpAsyncResult result);

    /**
     * Current remote description, the described field should be empty string if not set.
     *
     */
    public abstract String getRemoteDescription();

    /**
     * Close pc.
     *
     */
    public abstract void close();

    /**
     * Add remote ice.
     *
     * @param xIceCandidate XIceCandidate.
     *
     */
    public abstract void addIce(XIceCandidate xIceCandidate);

    /**
     * Set complete ice state.
     *
     */
    public abstract void completeIce();

    /**
     * Add local stream.
     *
     * @param localStream IMediaStream: IMediaStream to be added.
     * @param render Boolean to indicate whether the added local stream needs to be rendered, otherwise it will be sent
     * to remote end but not rendered.
     *
     */
    public abstract void addLocalStream(IMediaStream localStream, boolean render);

    /**
     * Remove local stream.
     *
     * @param localStream IMediaStream: The local stream to be removed.
     *
     */
    public abstract void removeLocalStream(IMediaStream localStream);

    /**
     * Get all local streams.
     *
     * @return All the local streams.
     *
     */
    public abstract ArrayList<IMediaStream> localStreams();

    /**
     * Get all remote streams.
     *
     * @return All the remote streams.
     *
     */
    public abstract ArrayList<IMediaStream> remoteStreams();

    /**
     * Get the pc label.
     *
     * @return Label.
     *
     */
    public abstract String getLabel();

    /**
     * Get signal state.
     *
     * @return Enum of PeerConnectionSignalState.
     *
     */
    public abstract PeerConnectionSignalState getSignalState();

    /**
     * Get ice state.
     *
     * @return Enum of PeerConnectionIceState.
     *
     */
    public abstract PeerConnectionIceState getIceState();

    /**
     * Get config of the peer connection.
     *
     * @return XPeerConnectionConfig.
     *
     */
    public abstract XPeerConnectionConfig getConfig();

    /**
     * Get the rtc session id of this pc.
     *
     * @return String: rtc session id of this PC.
     *
     */
    public abstract String getRtcSession();

    /**
     * Get native connection.
     *
     * @return Long value.
     *
     */
    public abstract long getNativeConnection();

    /**
     * Play sound.
     *
     * @param url Url maps to specific sound.
     * @param loop Whether repeat play.
     *
     */
    public abstract void playSound(String url, boolean loop);

    /**
     * Stop playing sound.
     *
     */
    public abstract void stopPlaySound();

    /**
     * @hide
     */
    public abstract void setObserver(IPeerConnectionObserver observer);
    /**
     * @hide
     */
    public abstract IPeerConnectionObserver getObserver();

    /**
     * Set data channels.
     *
     * @param labels Set of data channel labels.
     * @param dataTypes Data channel tag.
     *
     */
    public abstract void setDataChannels(HashSet<String> labels, int dataTypes);

    /**
     * Send data.
     *
     * @param label Data channel label.
     * @param data String.
     *
     */
    public abstract void sendData(String label, String data);

    /**
     * Set max spatial layer.
     *
     * @param maxLayer Max layer.
     *
     */
    public abstract void setMaxSpatialLayer(int maxLayer);

    /**
     * Update max bit rate.
     *
     */
    public abstract void updateMaxBitrate();

    /**
     * Update max spatial layer.
     *
     */
    public abstract void updateMaxSpatialLayer();

    /**
     * Begin get stats.
     *
     */
    public abstract void beginGetStats();

    /**
     * Native-backed peer connection proxy. Per the class note, native media objects are deleted
     * asynchronously, so the handle stays valid until destroyed here.
     */
    private static final class CppProxy extends IPeerConnection {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle is refused, so forwarded calls never receive a null native reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * The atomic getAndSet guarantees one native release even if destroy and the finalizer
         * both run.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Releases the native peer connection when no explicit destroy happened; the flag prevents
         * a double free.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Completes asynchronously; the SDP is delivered through the result callback, not
         * returned.
         */
        public void createOffer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult result) {
            native_createOffer(this.nativeRef, constraints, result);
        }

        private native void native_createOffer(long nativeRef, OfferAnswerConstraints constraints, ICreateSdpAsyncResult result);

        public void createAnswer(OfferAnswerConstraints constraints, ICreateSdpAsyncResult result) {
            native_createAnswer(this.nativeRef, constraints, result);
        }

        private native void native_createAnswer(long nativeRef, OfferAnswerConstraints constraints, ICreateSdpAsyncResult result);

        /**
         * The result callback reports success or failure; do not assume the description is applied
         * when the call returns.
         */
        public void setLocalDescription(PeerConnectionSdp sdpObj, ISetSdpAsyncResult result) {
            native_setLocalDescription(this.nativeRef, sdpObj, result);
        }

        private native void native_setLocalDescription(long nativeRef, PeerConnectionSdp sdpObj, ISetSdpAsyncResult result);

        /**
         * Empty rather than null when no local description is set, per the interface contract.
         */
        public String getLocalDescription() {
            return native_getLocalDescription(this.nativeRef);
        }

        private native String native_getLocalDescription(long nativeRef);

        public void setRemoteDescription(PeerConnectionSdp sdpObj, ISetSdpAsyncResult result) {
            native_setRemoteDescription(this.nativeRef, sdpObj, result);
        }

        private native void native_setRemoteDescription(long nativeRef, PeerConnectionSdp sdpObj, ISetSdpAsyncResult result);

        /**
         * Empty rather than null when no remote description is set.
         */
        public String getRemoteDescription() {
            return native_getRemoteDescription(this.nativeRef);
        }

        private native String native_getRemoteDescription(long nativeRef);

        public void close() {
            native_close(this.nativeRef);
        }

        private native void native_close(long nativeRef);

        /**
         * Adds a remote candidate; completeIce marks that no more candidates follow.
         */
        public void addIce(XIceCandidate xIceCandidate) {
            native_addIce(this.nativeRef, xIceCandidate);
        }

        private native void native_addIce(long nativeRef, XIceCandidate xIceCandidate);

        public void completeIce() {
            native_completeIce(this.nativeRef);
        }

        private native void native_completeIce(long nativeRef);

        /**
         * With render false the stream is still sent to the remote end but is not rendered
         * locally.
         */
        public void addLocalStream(IMediaStream localStream, boolean render) {
            native_addLocalStream(this.nativeRef, localStream, render);
        }

        private native void native_addLocalStream(long nativeRef, IMediaStream localStream, boolean render);

        public void removeLocalStream(IMediaStream localStream) {
            native_removeLocalStream(this.nativeRef, localStream);
        }

        private native void native_removeLocalStream(long nativeRef, IMediaStream localStream);

        /**
         * Each call returns a list from the native side; callers should not assume a live view.
         */
        public ArrayList<IMediaStream> localStreams() {
            return native_localStreams(this.nativeRef);
        }

        private native ArrayList<IMediaStream> native_localStreams(long nativeRef);

        public ArrayList<IMediaStream> remoteStreams() {
            return native_remoteStreams(this.nativeRef);
        }

        private native ArrayList<IMediaStream> native_remoteStreams(long nativeRef);

        public String getLabel() {
            return native_getLabel(this.nativeRef);
        }

        private native String native_getLabel(long nativeRef);

        public PeerConnectionSignalState getSignalState() {
            return native_getSignalState(this.nativeRef);
        }

        private native PeerConnectionSignalState native_getSignalState(long nativeRef);

        public PeerConnectionIceState getIceState() {
            return native_getIceState(this.nativeRef);
        }

        private native PeerConnectionIceState native_getIceState(long nativeRef);

        public XPeerConnectionConfig getConfig() {
            return native_getConfig(this.nativeRef);
        }

        private native XPeerConnectionConfig native_getConfig(long nativeRef);

        public String getRtcSession() {
            return native_getRtcSession(this.nativeRef);
        }

        private native String native_getRtcSession(long nativeRef);

        /**
         * Raw native connection handle as a long; it is only meaningful to native code.
         */
        public long getNativeConnection() {
            return native_getNativeConnection(this.nativeRef);
        }

        private native long native_getNativeConnection(long nativeRef);

        /**
         * Pass loop as true to repeat the sound until stopPlaySound is called.
         */
        public void playSound(String url, boolean loop) {
            native_playSound(this.nativeRef, url, loop);
        }

        private native void native_playSound(long nativeRef, String url, boolean loop);

        public void stopPlaySound() {
            native_stopPlaySound(this.nativeRef);
        }

        private native void native_stopPlaySound(long nativeRef);

        public void setObserver(IPeerConnectionObserver observer) {
            native_setObserver(this.nativeRef, observer);
        }

        private native void native_setObserver(long nativeRef, IPeerConnectionObserver observer);

        public IPeerConnectionObserver getObserver() {
            return native_getObserver(this.nativeRef);
        }

        private native IPeerConnectionObserver native_getObserver(long nativeRef);

        /**
         * dataTypes takes one of the *_DC_TAG constants; UNKNOWN_DC_TAG is 0.
         */
        public void setDataChannels(HashSet<String> labels, int dataTypes) {
            native_setDataChannels(this.nativeRef, labels, dataTypes);
        }

        private native void native_setDataChannels(long nativeRef, HashSet<String> labels, int dataTypes);

        /**
         * The label should name a channel set through setDataChannels.
         */
        public void sendData(String label, String data) {
            native_sendData(this.nativeRef, label, data);
        }

        private native void native_sendData(long nativeRef, String label, String data);

        /**
         * Sets the cap directly; updateMaxSpatialLayer takes no argument and asks the native side
         * to recompute it.
         */
        public void setMaxSpatialLayer(int maxLayer) {
            native_setMaxSpatialLayer(this.nativeRef, maxLayer);
        }

        private native void native_setMaxSpatialLayer(long nativeRef, int maxLayer);

        public void updateMaxBitrate() {
            native_updateMaxBitrate(this.nativeRef);
        }

        private native void native_updateMaxBitrate(long nativeRef);

        public void updateMaxSpatialLayer() {
            native_updateMaxSpatialLayer(this.nativeRef);
        }

        private native void native_updateMaxSpatialLayer(long nativeRef);

        /**
         * Starts stats collection; nothing is returned here.
         */
        public void beginGetStats() {
            native_beginGetStats(this.nativeRef);
        }

        private native void native_beginGetStats(long nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
