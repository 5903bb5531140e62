/*
 * Declares the callbacks a peer connection reports through: ICE candidates becoming ready and ICE
 * completion, remote and local streams being added or removed, errors, signaling and ICE state
 * changes, renegotiation requests, data channel state changes, received data and data channel
 * timeouts. Every callback takes the IPeerConnection it concerns, so one delegate can serve
 * several connections. The nested CppProxy lets a native object act as this delegate. Each of its
 * overrides hands the stored native handle and the unchanged arguments to a matching native
 * method, and the handle is released at most once, either by an explicit destroy call or by
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPeerConnectionDelegate {

    public abstract void onIceReady(IPeerConnection pc, XIceCandidate candidate);

    public abstract void onIceCompleted(IPeerConnection pc);

    public abstract void onAddStream(IPeerConnection pc, IMediaStream stream);

    public abstract void onRemoveStream(IPeerConnection pc, IMediaStream stream);

    public abstract void onError(IPeerConnection pc, PeerConnectionObserverError errCode, String errStr);

    public abstract void onAddLocalStream(IPeerConnection pc, IMediaStream stream);

    public abstract void onRemoveLocalStream(IPeerConnection pc, IMediaStream stream);

    public abstract void onSignalingChange(IPeerConnection pc, PeerConnectionSignalState state);

    public abstract void onIceChange(IPeerConnection pc, PeerConnectionIceState state);

    public abstract void onRenegotiationNeeded(IPeerConnection pc);

    public abstract void onChangeDatachannelState(IPeerConnection pc, String label, boolean open);

    /**
     * The byte count travels beside the array as a separate argument, and the proxy below passes
     * both on without comparing byteSize to data.length.
     */
    public abstract void onRecvData(IPeerConnection pc, String label, int byteSize, byte[] data);

    public abstract void onDatachannelTimeout(IPeerConnection pc);

    /**
     * Its only constructor is private and no Java code here calls it, so instances can only be
     * made through JNI or reflection. Callers see them only as an IPeerConnectionDelegate.
     */
    private static final class CppProxy extends IPeerConnectionDelegate
    {
        /**
         * An opaque native handle that is never zero after construction. It is the first argument
         * of every native call, and the native side uses it to find its object.
         */
        private final long nativeRef;
        /**
         * Starts false and is flipped once by _djinni_private_destroy. It keeps nativeDestroy from
         * running twice when an explicit destroy and finalization both happen, even on different
         * threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means every forwarding call and nativeDestroy later receives a
            // nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet(true) returns the previous flag, so only the first caller, whether explicit or
         * from finalize, reaches nativeDestroy. The forwarding methods do not check the flag, so
         * this should be the last call made on the proxy.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the proxy is collected. Because of the flag, this does nothing if destroy
         * already ran, and the superclass finalizer is still called afterwards.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onIceReady(IPeerConnection pc, XIceCandidate candidate)
        {
            // Every override has this shape: nativeRef is added as the first argument and the rest
            // are passed unchanged. The Java side does no null checks and no conversion.
            native_onIceReady(this.nativeRef, pc, candidate);
        }
        private native void native_onIceReady(long _nativeRef, IPeerConnection pc, XIceCandidate candidate);

        @Override
        public void onIceCompleted(IPeerConnection pc)
        {
            native_onIceCompleted(this.nativeRef, pc);
        }
        private native void native_onIceCompleted(long _nativeRef, IPeerConnection pc);

        @Override
        public void onAddStream(IPeerConnection pc, IMediaStream stream)
        {
            native_onAddStream(this.nativeRef, pc, stream);
        }
        private native void native_onAddStream(long _nativeRef, IPeerConnection pc, IMediaStream stream);

        @Override
        public void onRemoveStream(IPeerConnection pc, IMediaStream stream)
        {
            native_onRemoveStream(this.nativeRef, pc, stream);
        }
        private native void native_onRemoveStream(long _nativeRef, IPeerConnection pc, IMediaStream stream);

        @Override
        public void onError(IPeerConnection pc, PeerConnectionObserverError errCode, String errStr)
        {
            native_onError(this.nativeRef, pc, errCode, errStr);
        }
        private native void native_onError(long _nativeRef, IPeerConnection pc, PeerConnectionObserverError errCode, String errStr);

        @Override
        public void onAddLocalStream(IPeerConnection pc, IMediaStream stream)
        {
            native_onAddLocalStream(this.nativeRef, pc, stream);
        }
        private native void native_onAddLocalStream(long _nativeRef, IPeerConnection pc, IMediaStream stream);

        @Override
        public void onRemoveLocalStream(IPeerConnection pc, IMediaStream stream)
        {
            native_onRemoveLocalStream(this.nativeRef, pc, stream);
        }
        private native void native_onRemoveLocalStream(long _nativeRef, IPeerConnection pc, IMediaStream stream);

        @Override
        public void onSignalingChange(IPeerConnection pc, PeerConnectionSignalState state)
        {
            native_onSignalingChange(this.nativeRef, pc, state);
        }
        private native void native_onSignalingChange(long _nativeRef, IPeerConnection pc, PeerConnectionSignalState state);

        @Override
        public void onIceChange(IPeerConnection pc, PeerConnectionIceState state)
        {
            native_onIceChange(this.nativeRef, pc, state);
        }
        private native void native_onIceChange(long _nativeRef, IPeerConnection pc, PeerConnectionIceState state);

        @Override
        public void onRenegotiationNeeded(IPeerConnection pc)
        {
            native_onRenegotiationNeeded(this.nativeRef, pc);
        }
        private native void native_onRenegotiationNeeded(long _nativeRef, IPeerConnection pc);

        @Override
        public void onChangeDatachannelState(IPeerConnection pc, String label, boolean open)
        {
            native_onChangeDatachannelState(this.nativeRef, pc, label, open);
        }
        private native void native_onChangeDatachannelState(long _nativeRef, IPeerConnection pc, String label, boolean open);

        @Override
        public void onRecvData(IPeerConnection pc, String label, int byteSize, byte[] data)
        {
            native_onRecvData(this.nativeRef, pc, label, byteSize, data);
        }
        private native void native_onRecvData(long _nativeRef, IPeerConnection pc, String label, int byteSize, byte[] data);

        @Override
        public void onDatachannelTimeout(IPeerConnection pc)
        {
            native_onDatachannelTimeout(this.nativeRef, pc);
        }
        private native void native_onDatachannelTimeout(long _nativeRef, IPeerConnection pc);

        /**
         * Frees the native object behind nativeRef. It is reached only through
         * _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
