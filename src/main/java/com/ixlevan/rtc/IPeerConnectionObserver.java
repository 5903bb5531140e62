/*
 * Declares a per-connection listener: IPeerConnectionFactory.createPeerConnection takes one, and
 * IPeerConnection.getObserver returns an observer. Most callbacks carry only the new state or
 * value and no connection, so an observer cannot tell connections apart if shared; only
 * onSdpGenerationError and onNegotianError pass conn. Statistics arrive as SenderStats,
 * ReceiverStats and SessionStats objects through the three onComplete methods. CppProxy forwards
 * every callback to a native observer by its handle and releases that object at most once.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPeerConnectionObserver {
    public abstract void onChangeSignalingState(PeerConnectionSignalState state);

    public abstract void onChangeIceConnectionState(PeerConnectionIceState state);

    public abstract void onChangeIceGatheringState(PeerConnectionGatheringState state);

    public abstract void onSdpGenerationError(IPeerConnection conn);

    public abstract void onNegotianError(IPeerConnection conn);

    public abstract void onRemoteMediaReady();

    public abstract void onInvalidSSRCReceived();

    /**
     * Java int is signed, so an SSRC of 2^31 or more, if passed bit for bit, shows as negative; (x
     * & 0xFFFFFFFFL) recovers it, for example -1 gives 4294967295.
     */
    public abstract void onSSRCChanged(int oldAudioSsrc, int newAudioSsrc);

    public abstract void onCompleteSenderStats(SenderStats senderStats);

    public abstract void onCompleteReceiverStats(ReceiverStats receiverStats);

    public abstract void onCompleteSessionStats(SessionStats sessionStats);

    /**
     * Lets a native observer stand in as an IPeerConnectionObserver; each callback goes straight
     * to native code with nativeRef.
     */
    private static final class CppProxy extends IPeerConnectionObserver {
        private final long nativeRef;
        /**
         * As in the other proxies, getAndSet on this flag makes release happen at most once across
         * explicit calls and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onChangeSignalingState(PeerConnectionSignalState state) {
            native_onChangeSignalingState(this.nativeRef, state);
        }

        private native void native_onChangeSignalingState(long _nativeRef, PeerConnectionSignalState state);

        @Override
        public void onChangeIceConnectionState(PeerConnectionIceState state) {
            native_onChangeIceConnectionState(this.nativeRef, state);
        }

        private native void native_onChangeIceConnectionState(long _nativeRef, PeerConnectionIceState state);

        @Override
        public void onChangeIceGatheringState(PeerConnectionGatheringState state) {
            native_onChangeIceGatheringState(this.nativeRef, state);
        }

        private native void native_onChangeIceGatheringState(long _nativeRef, PeerConnectionGatheringState state);

        @Override
        public void onSdpGenerationError(IPeerConnection conn) {
            native_onSdpGenerationError(this.nativeRef, conn);
        }

        private native void native_onSdpGenerationError(long _nativeRef, IPeerConnection conn);

        @Override
        public void onNegotianError(IPeerConnection conn) {
            native_onNegotianError(this.nativeRef, conn);
        }

        private native void native_onNegotianError(long _nativeRef, IPeerConnection conn);

        @Override
        public void onRemoteMediaReady() {
            native_onRemoteMediaReady(this.nativeRef);
        }

        private native void native_onRemoteMediaReady(long _nativeRef);

        @Override
        public void onInvalidSSRCReceived() {
            native_onInvalidSSRCReceived(this.nativeRef);
        }

        private native void native_onInvalidSSRCReceived(long _nativeRef);

        @Override
        public void onSSRCChanged(int oldAudioSsrc, int newAudioSsrc) {
            native_onSSRCChanged(this.nativeRef, oldAudioSsrc, newAudioSsrc);
        }

        private native void native_onSSRCChanged(long _nativeRef, int oldAudioSsrc, int newAudioSsrc);

        /**
         * The stats object is handed on as given; the proxy keeps no reference to it after the
         * call.
         */
        @Override
        public void onCompleteSenderStats(SenderStats senderStats) {
            native_onCompleteSenderStats(this.nativeRef, senderStats);
        }

        private native void native_onCompleteSenderStats(long _nativeRef, SenderStats senderStats);

        @Override
        public void onCompleteReceiverStats(ReceiverStats receiverStats) {
            native_onCompleteReceiverStats(this.nativeRef, receiverStats);
        }

        private native void native_onCompleteReceiverStats(long _nativeRef, ReceiverStats receiverStats);

        @Override
        public void onCompleteSessionStats(SessionStats sessionStats) {
            native_onCompleteSessionStats(this.nativeRef, sessionStats);
        }

        private native void native_onCompleteSessionStats(long _nativeRef, SessionStats sessionStats);

        private native void nativeDestroy(long nativeRef);
    }
}
