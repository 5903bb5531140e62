/*
 * Declares the callbacks a peer connection raises: ICE candidates and completion, remote and local
 * stream add and remove, signaling and ICE state changes, renegotiation, errors, and data-channel
 * state, data and timeout. Every callback names the IPeerConnection it concerns as conn, so one
 * delegate can serve several connections, unlike most of IPeerConnectionObserver's callbacks. A
 * Java subclass can implement it, while the private CppProxy forwards each callback to a native
 * object so a native implementation can act as the delegate.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

/** Receives peer connection callbacks. */
public abstract class IPeerConnectionDelegate {
    /**
     * Delivers one candidate per call; on the receiving connection the input side is addIce per
     * candidate and completeIce for the end.
     */
    public abstract void onIceReady(IPeerConnection conn, XIceCandidate candidate);

    public abstract void onIceCompleted(IPeerConnection conn);

    public abstract void onAddStream(IPeerConnection conn, IMediaStream remoteStream);

    public abstract void onRemoveStream(IPeerConnection conn, IMediaStream remoteStream);

    public abstract void onError(IPeerConnection conn, PeerConnectionObserverError error, String msg);

    public abstract void onAddLocalStream(IPeerConnection conn, IMediaStream localStream);

    public abstract void onRemoveLocalStream(IPeerConnection conn, IMediaStream localStream);

    public abstract void onSignalingChange(IPeerConnection conn, PeerConnectionSignalState newState);

    public abstract void onIceChange(IPeerConnection conn, PeerConnectionIceState newState);

    public abstract void onRenegotiationNeeded(IPeerConnection conn);

    /**
     * label names the channel as setDataChannels and sendData do, and open gives its new state.
     */
    public abstract void onChangeDatachannelState(IPeerConnection conn, String label, boolean open);

    /**
     * data arrives as a String, the same form sendData takes on the sending side.
     */
    public abstract void onRecvData(IPeerConnection conn, String label, int type, String data);

    public abstract void onDatachannelTimeout(IPeerConnection conn);

    /**
     * Lets a native delegate be passed wherever an IPeerConnectionDelegate is expected, forwarding
     * each callback with nativeRef first.
     */
    private static final class CppProxy extends IPeerConnectionDelegate {
        private final long nativeRef;
        /**
         * Same once-only release flag as IPeerConnection's proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * As in IPeerConnection's proxy, the first caller frees the native delegate; later calls,
         * including from finalize, do nothing.
         */
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Callbacks run on whatever thread invokes them; the proxy adds no dispatching or locking
         * of its own.
         */
        @Override
        public void onIceReady(IPeerConnection conn, XIceCandidate candidate) {
            native_onIceReady(this.nativeRef, conn, candidate);
        }

        private native void native_onIceReady(long _nativeRef, IPeerConnection conn, XIceCandidate candidate);

        @Override
        public void onIceCompleted(IPeerConnection conn) {
            native_onIceCompleted(this.nativeRef, conn);
        }

        private native void native_onIceCompleted(long _nativeRef, IPeerConnection conn);

        @Override
        public void onAddStream(IPeerConnection conn, IMediaStream remoteStream) {
            native_onAddStream(this.nativeRef, conn, remoteStream);
        }

        private native void native_onAddStream(long _nativeRef, IPeerConnection conn, IMediaStream remoteStream);

        @Override
        public void onRemoveStream(IPeerConnection conn, IMediaStream remoteStream) {
            native_onRemoveStream(this.nativeRef, conn, remoteStream);
        }

        private native void native_onRemoveStream(long _nativeRef, IPeerConnection conn, IMediaStream remoteStream);

        @Override
        public void onError(IPeerConnection conn, PeerConnectionObserverError error, String msg) {
            native_onError(this.nativeRef, conn, error, msg);
        }

        private native void native_onError(long _nativeRef, IPeerConnection conn, PeerConnectionObserverError error, String msg);

        @Override
        public void onAddLocalStream(IPeerConnection conn, IMediaStream localStream) {
            native_onAddLocalStream(this.nativeRef, conn, localStream);
        }

        private native void native_onAddLocalStream(long _nativeRef, IPeerConnection conn, IMediaStream localStream);

        @Override
        public void onRemoveLocalStream(IPeerConnection conn, IMediaStream localStream) {
            native_onRemoveLocalStream(this.nativeRef, conn, localStream);
        }

        private native void native_onRemoveLocalStream(long _nativeRef, IPeerConnection conn, IMediaStream localStream);

        @Override
        public void onSignalingChange(IPeerConnection conn, PeerConnectionSignalState newState) {
            native_onSignalingChange(this.nativeRef, conn, newState);
        }

        private native void native_onSignalingChange(long _nativeRef, IPeerConnection conn, PeerConnectionSignalState newState);

        @Override
        public void onIceChange(IPeerConnection conn, PeerConnectionIceState newState) {
            native_onIceChange(this.nativeRef, conn, newState);
        }

        private native void native_onIceChange(long _nativeRef, IPeerConnection conn, PeerConnectionIceState newState);

        @Override
        public void onRenegotiationNeeded(IPeerConnection conn) {
            native_onRenegotiationNeeded(this.nativeRef, conn);
        }

        private native void native_onRenegotiationNeeded(long _nativeRef, IPeerConnection conn);

        @Override
        public void onChangeDatachannelState(IPeerConnection conn, String label, boolean open) {
            native_onChangeDatachannelState(this.nativeRef, conn, label, open);
        }

        private native void native_onChangeDatachannelState(long _nativeRef, IPeerConnection conn, String label, boolean open);

        @Override
        public void onRecvData(IPeerConnection conn, String label, int type, String data) {
            native_onRecvData(this.nativeRef, conn, label, type, data);
        }

        private native void native_onRecvData(long _nativeRef, IPeerConnection conn, String label, int type, String data);

        @Override
        public void onDatachannelTimeout(IPeerConnection conn) {
            native_onDatachannelTimeout(this.nativeRef, conn);
        }

        private native void native_onDatachannelTimeout(long _nativeRef, IPeerConnection conn);

        private native void nativeDestroy(long nativeRef);
    }
}
