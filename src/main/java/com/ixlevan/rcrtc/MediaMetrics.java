/*
 * Exposes call media statistics, such as round-trip time, jitter and packet loss per direction,
 * codec, sample rate, bitrate and byte counts and rates, as numbers, strings or both. The only
 * implementation, CppProxy, holds a native handle and forwards every getter to a matching native_
 * method with that handle, so each value comes from native code at call time. destroy frees the
 * native object at most once, and finalize calls it as a fallback.
 */
package com.ixlevan.rcrtc;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class MediaMetrics {
    /**
     * Numeric getters return longs straight from native code with no conversion on the Java side,
     * while the Str getters return text formatted natively.
     */
    public abstract long getBitrate();

    public abstract String getBitrateStr();

    public abstract String getCodec();

    public abstract long getReceiverBytes();

    public abstract long getReceiverJitter();

    public abstract String getReceiverJitterStr();

    public abstract long getReceiverPacketLoss();

    public abstract String getReceiverPacketLossStr();

    public abstract String getRecvBitsPerSecStr();

    public abstract long getRecvBytesPerSec();

    public abstract long getRtt();

    public abstract String getRttStr();

    public abstract long getSampleRate();

    public abstract String getSampleRateStr();

    public abstract long getSenderBytes();

    public abstract long getSenderJitter();

    public abstract String getSenderJitterStr();

    public abstract long getSenderPacketLoss();

    public abstract String getSenderPakcetLossStr();

    public abstract String getSentBitsPerSecStr();

    public abstract long getSentBytesPerSec();


    /**
     * Its constructor is private, so instances are created only from within MediaMetrics or by
     * native code through JNI.
     */
    private static final class CppProxy extends MediaMetrics {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at once, so a constructed proxy always holds a non-zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet returns the previous value, so only the first of several destroy calls,
            // whether from user code, finalize or other threads, sees false and frees the native
            // object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Frees the native object when the garbage collector reclaims a proxy that was never
            // destroyed explicitly; the AtomicBoolean prevents a second free.
            destroy();
            super.finalize();
        }

        /**
         * Getters don't read destroyed and pass nativeRef straight through, so they must only be
         * called before destroy.
         */
        public String getRttStr() {
            return native_getRttStr(this.nativeRef);
        }

        /**
         * Each native method name must match its Java declaration for JNI to bind it, so renaming
         * either side alone breaks the link.
         */
        private native String native_getRttStr(long nativeRef);

        public long getRtt() {
            return native_getRtt(this.nativeRef);
        }

        private native long native_getRtt(long nativeRef);

        public String getSenderJitterStr() {
            return native_getSenderJitterStr(this.nativeRef);
        }

        private native String native_getSenderJitterStr(long nativeRef);

        public long getSenderJitter() {
            return native_getSenderJitter(this.nativeRef);
        }

        private native long native_getSenderJitter(long nativeRef);

        public String getReceiverJitterStr() {
            return native_getReceiverJitterStr(this.nativeRef);
        }

        private native String native_getReceiverJitterStr(long nativeRef);

        public long getReceiverJitter() {
            return native_getReceiverJitter(this.nativeRef);
        }

        private native long native_getReceiverJitter(long nativeRef);

        public String getCodec() {
            return native_getCodec(this.nativeRef);
        }

        private native String native_getCodec(long nativeRef);

        public long getSenderPacketLoss() {
            return native_getSenderPacketLoss(this.nativeRef);
        }

        private native long native_getSenderPacketLoss(long nativeRef);

        public String getSenderPakcetLossStr() {
            return native_getSenderPakcetLossStr(this.nativeRef);
        }

        private native String native_getSenderPakcetLossStr(long nativeRef);

        public long getReceiverPacketLoss() {
            return native_getReceiverPacketLoss(this.nativeRef);
        }

        private native long native_getReceiverPacketLoss(long nativeRef);

        public String getReceiverPacketLossStr() {
            return native_getReceiverPacketLossStr(this.nativeRef);
        }

        private native String native_getReceiverPacketLossStr(long nativeRef);

        public long getSampleRate() {
            return native_getSampleRate(this.nativeRef);
        }

        private native long native_getSampleRate(long nativeRef);

        public String getSampleRateStr() {
            return native_getSampleRateStr(this.nativeRef);
        }

        private native String native_getSampleRateStr(long nativeRef);

        public long getBitrate() {
            return native_getBitrate(this.nativeRef);
        }

        private native long native_getBitrate(long nativeRef);

        public String getBitrateStr() {
            return native_getBitrateStr(this.nativeRef);
        }

        private native String native_getBitrateStr(long nativeRef);

        public long getSenderBytes() {
            return native_getSenderBytes(this.nativeRef);
        }

        private native long native_getSenderBytes(long nativeRef);

        public long getSentBytesPerSec() {
            return native_getSentBytesPerSec(this.nativeRef);
        }

        private native long native_getSentBytesPerSec(long nativeRef);

        public String getSentBitsPerSecStr() {
            return native_getSentBitsPerSecStr(this.nativeRef);
        }

        private native String native_getSentBitsPerSecStr(long nativeRef);

        public long getReceiverBytes() {
            return native_getReceiverBytes(this.nativeRef);
        }

        private native long native_getReceiverBytes(long nativeRef);

        public long getRecvBytesPerSec() {
            return native_getRecvBytesPerSec(this.nativeRef);
        }

        private native long native_getRecvBytesPerSec(long nativeRef);

        public String getRecvBitsPerSecStr() {
            return native_getRecvBitsPerSecStr(this.nativeRef);
        }

        private native String native_getRecvBitsPerSecStr(long nativeRef);

        /**
         * Frees the native object; it is reached only through destroy, which lets it run once per
         * proxy.
         */
        private native void nativeDestroy(long nativeRef);

    }
}
