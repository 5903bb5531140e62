/*
 * Declares the observer for a peer connection's lifecycle: signaling, ICE connection and ICE
 * gathering state changes, SDP generation and negotiation errors, termination, stats reports and
 * changes to the selected candidate pair. The three state callbacks carry no IPeerConnection
 * argument, unlike the error, termination and stats callbacks. The nested CppProxy uses a nonzero
 * native handle, an atomic flag that lets destroy run only once, and one native forwarding method
 * per callback.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPeerConnectionObserver {

    public abstract void onChangeSignalingState(PeerConnectionSignalState state);

    public abstract void onChangeIceConnectionState(PeerConnectionIceState state);

    public abstract void onChangeIceGatheringState(PeerConnectionGatheringState state);

    public abstract void onSdpGenerationError(IPeerConnection pc);

    public abstract void onNegotianError(IPeerConnection pc);

    public abstract void onTerminated(IPeerConnection pc);

    public abstract void onStats(IPeerConnection pc, XPeerConnectionStats stats);

    /**
     * The value arrives as a String rather than a number, and the proxy forwards it as is.
     */
    public abstract void onSelectedCandidatePairChanged(String rtt);

    /**
     * Only JNI or reflection can build it, because the private constructor is not called from Java
     * here.
     */
    private static final class CppProxy extends IPeerConnectionObserver
    {
        private final long nativeRef;
        /**
         * Makes sure nativeDestroy runs at most once across explicit destroy and finalization.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so native calls never see zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Only the caller that flips the flag from false to true frees the native object.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onChangeSignalingState(PeerConnectionSignalState state)
        {
            // Prepends the handle and passes the state through without any checks.
            native_onChangeSignalingState(this.nativeRef, state);
        }
        private native void native_onChangeSignalingState(long _nativeRef, PeerConnectionSignalState state);

        @Override
        public void onChangeIceConnectionState(PeerConnectionIceState state)
        {
            native_onChangeIceConnectionState(this.nativeRef, state);
        }
        private native void native_onChangeIceConnectionState(long _nativeRef, PeerConnectionIceState state);

        @Override
        public void onChangeIceGatheringState(PeerConnectionGatheringState state)
        {
            native_onChangeIceGatheringState(this.nativeRef, state);
        }
        private native void native_onChangeIceGatheringState(long _nativeRef, PeerConnectionGatheringState state);

        @Override
        public void onSdpGenerationError(IPeerConnection pc)
        {
            native_onSdpGenerationError(this.nativeRef, pc);
        }
        private native void native_onSdpGenerationError(long _nativeRef, IPeerConnection pc);

        @Override
        public void onNegotianError(IPeerConnection pc)
        {
            native_onNegotianError(this.nativeRef, pc);
        }
        private native void native_onNegotianError(long _nativeRef, IPeerConnection pc);

        @Override
        public void onTerminated(IPeerConnection pc)
        {
            native_onTerminated(this.nativeRef, pc);
        }
        private native void native_onTerminated(long _nativeRef, IPeerConnection pc);

        @Override
        public void onStats(IPeerConnection pc, XPeerConnectionStats stats)
        {
            native_onStats(this.nativeRef, pc, stats);
        }
        private native void native_onStats(long _nativeRef, IPeerConnection pc, XPeerConnectionStats stats);

        @Override
        public void onSelectedCandidatePairChanged(String rtt)
        {
            native_onSelectedCandidatePairChanged(this.nativeRef, rtt);
        }
        private native void native_onSelectedCandidatePairChanged(long _nativeRef, String rtt);

        /**
         * Frees the native object and is reached only through the guarded destroy above.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
