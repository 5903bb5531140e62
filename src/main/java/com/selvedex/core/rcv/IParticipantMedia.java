/*
 * Declares a read-only view of one participant's audio and video state: quality levels, stream
 * ids, frame size, codec, bandwidth, frame rate and the per-stream Q qualities. The private
 * CppProxy is its only implementation here. It holds one nonzero native handle and answers each
 * getter by calling a matching native method with that handle, so the Java side caches nothing.
 * The native object is released at most once, either by an explicit _djinni_private_destroy call
 * or by finalize when the proxy is garbage-collected.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An interface containing the media-specific info of the audio/video.
 *
 */
public abstract class IParticipantMedia {
    /**
     * @return Video quality desired.
     *
     */
    public abstract int getDesiredVideoQuality();

    /**
     * @return Video quality produced.
     *
     */
    public abstract int getActualVideoQuality();

    /**
     * @return Stream id.
     *
     */
    public abstract String getStreamId();

    /**
     * @return Stream id for tap Q.
     *
     */
    public abstract String getTapStreamId();

    /**
     * Returns a free-form text string produced by the media implementation. The proxy returns it
     * exactly as native code gives it.
     */
    public abstract String getDebugText();

    /**
     * @return Whether the participant is speaking.
     *
     */
    public abstract boolean isSpeaking();

    /**
     * Unlike the int quality getters, this returns the quality as a SpeakerQualityState value.
     */
    public abstract SpeakerQualityState getVideoQualityState();

    /**
     * Reports whether the last video frame is cached. Like every getter here it takes no arguments
     * and is answered afresh on each call.
     */
    public abstract boolean lastVideoFrameCached();

    /**
     * @return Video frame width.
     *
     */
    public abstract long getVideoFrameWidth();

    /**
     * @return Video frame height.
     *
     */
    public abstract long getVideoFrameHeight();

    /**
     * @return Video codec.
     *
     */
    public abstract String getVideoCodec();

    /**
     * @return Video codec bandwidth.
     *
     */
    public abstract String getBandWidth();

    /**
     * @return Video frame rate (frames per second).
     *
     */
    public abstract double getFps();

    /**
     * @return Actual video quality on stream Q.
     *
     */
    public abstract int getActualVideoQ();

    /**
     * @return Desired video quality on stream Q.
     *
     */
    public abstract int getDesiredVideoQ();

    /**
     * @return Available video quality on stream Q, from signaling.
     *
     */
    public abstract int getAvailableVideoQ();

    /**
     * @return Claimed video quality on stream Q by peer, from signaling.
     *
     */
    public abstract int getClaimedVideoQ();

    /**
     * Wraps one native object, named by nativeRef. Every abstract getter forwards to a private
     * native method with the same name prefixed by native_, with the handle as its first argument.
     * The class and its constructor are both private, so no Java code outside this class can
     * create an instance.
     */
    private static final class CppProxy extends IParticipantMedia {
        /**
         * Flipped from false to true by the first release call. Because getAndSet is atomic, two
         * threads releasing at the same moment still produce only one nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Fixed for the proxy's lifetime and passed to every native call. Zero is rejected in the
         * constructor, so a live proxy always holds a nonzero value.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Zero is treated as no object, so construction fails with a RuntimeException rather
            // than producing a proxy whose every call would pass zero to native code.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the previous flag, so only the caller that sees false calls
         * nativeDestroy. For example, an explicit call followed later by finalize gives one
         * nativeDestroy, not two.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Lets the garbage collector free the native object of a proxy that was never released
         * explicitly. If it was already released, the flag turns this into a no-op.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Every getter below follows this shape: one native call with the stored handle, whose
         * result is returned directly.
         */
        public int getActualVideoQuality() {
            return native_getActualVideoQuality(this.nativeRef);
        }

        private native int native_getActualVideoQuality(long nativeRef);

        public int getDesiredVideoQuality() {
            return native_getDesiredVideoQuality(this.nativeRef);
        }

        private native int native_getDesiredVideoQuality(long nativeRef);

        public String getStreamId() {
            return native_getStreamId(this.nativeRef);
        }

        private native String native_getStreamId(long nativeRef);

        public String getTapStreamId() {
            return native_getTapStreamId(this.nativeRef);
        }

        private native String native_getTapStreamId(long nativeRef);

        public String getDebugText() {
            return native_getDebugText(this.nativeRef);
        }

        private native String native_getDebugText(long nativeRef);

        public boolean isSpeaking() {
            return native_isSpeaking(this.nativeRef);
        }

        private native boolean native_isSpeaking(long nativeRef);

        public SpeakerQualityState getVideoQualityState() {
            return native_getVideoQualityState(this.nativeRef);
        }

        private native SpeakerQualityState native_getVideoQualityState(long nativeRef);

        public boolean lastVideoFrameCached() {
            return native_lastVideoFrameCached(this.nativeRef);
        }

        private native boolean native_lastVideoFrameCached(long nativeRef);

        public long getVideoFrameWidth() {
            return native_getVideoFrameWidth(this.nativeRef);
        }

        private native long native_getVideoFrameWidth(long nativeRef);

        public long getVideoFrameHeight() {
            return native_getVideoFrameHeight(this.nativeRef);
        }

        private native long native_getVideoFrameHeight(long nativeRef);

        public String getVideoCodec() {
            return native_getVideoCodec(this.nativeRef);
        }

        private native String native_getVideoCodec(long nativeRef);

        public String getBandWidth() {
            return native_getBandWidth(this.nativeRef);
        }

        private native String native_getBandWidth(long nativeRef);

        public double getFps() {
            return native_getFps(this.nativeRef);
        }

        private native double native_getFps(long nativeRef);

        /**
         * The Q getters are forwarded exactly like the others. Only their meanings, given on the
         * abstract declarations, differ.
         */
        public int getActualVideoQ() {
            return native_getActualVideoQ(this.nativeRef);
        }

        private native int native_getActualVideoQ(long nativeRef);

        public int getDesiredVideoQ() {
            return native_getDesiredVideoQ(this.nativeRef);
        }

        private native int native_getDesiredVideoQ(long nativeRef);

        public int getAvailableVideoQ() {
            return native_getAvailableVideoQ(this.nativeRef);
        }

        private native int native_getAvailableVideoQ(long nativeRef);

        public int getClaimedVideoQ() {
            return native_getClaimedVideoQ(this.nativeRef);
        }

        private native int native_getClaimedVideoQ(long nativeRef);

        /**
         * Frees the native object behind nativeRef. In this class it is called only from
         * _djinni_private_destroy, which guards it to a single call.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
