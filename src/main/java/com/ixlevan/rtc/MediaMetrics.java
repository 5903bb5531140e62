/*
 * Exposes call quality figures: round-trip time, sender and receiver jitter and packet loss,
 * sample rate, bitrate, byte counts and per-second rates, and the codec name. Most figures come as
 * a long and as a string. The only implementation here is a private proxy. Each of its getters
 * passes the stored native handle to a matching native method and returns the result, so Java
 * caches nothing and every read is a fresh native call. The handle is released once, by destroy or
 * by finalization.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MediaMetrics
{
    /**
     * The string and numeric forms of one metric are separate methods, so reading both makes two
     * native calls.
     */
    public abstract String getRttStr();
    
    public abstract long getRtt();
    
    public abstract String getSenderJitterStr();
    
    public abstract long getSenderJitter();
    
    public abstract String getReceiverJitterStr();
    
    public abstract long getReceiverJitter();
    
    public abstract String getCodec();
    
    public abstract long getSenderPacketLoss();
    
    public abstract String getSenderPakcetLossStr();
    
    public abstract long getReceiverPacketLoss();
    
    public abstract String getReceiverPacketLossStr();
    
    public abstract long getSampleRate();
    
    public abstract String getSampleRateStr();
    
    public abstract long getBitrate();
    
    public abstract String getBitrateStr();
    
    public abstract long getSenderBytes();
    
    /**
     * The per-second getters return bytes, while their string partners are named for bits; Java
     * does no conversion between the two, and each text comes as built by native code.
     */
    public abstract long getSentBytesPerSec();
    
    public abstract String getSentBitsPerSecStr();
    
    public abstract long getReceiverBytes();
    
    public abstract long getRecvBytesPerSec();
    
    public abstract String getRecvBitsPerSecStr();
    
    /**
     * The constructor is private, so no Java code outside this class creates instances. Callers
     * see only the MediaMetrics type.
     */
    private static final class CppProxy extends MediaMetrics
    {
        /**
         * Opaque handle to the native metrics object, passed as the first argument to every native
         * method below.
         */
        private final long nativeRef;
        /**
         * Becomes true when the native object is released, so later destroy calls do nothing.
         */
        private final AtomicBoolean destroyed;
        
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // A zero handle is rejected before any field that refers to native state is set, so
            // every constructed proxy holds a nonzero handle.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        /**
         * This may be called repeatedly or from several threads. The atomic getAndSet lets exactly
         * one call run nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            // This releases the native object if nobody called destroy first. The shared flag
            // stops a second release when both paths run.
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public String getRttStr() {
            // Every getter has this shape: forward the stored handle to the paired native method
            // and return its value unchanged.
            return this.native_getRttStr(this.nativeRef);
        }
        
        private native String native_getRttStr(final long nativeRef);
        
        @Override
        public long getRtt() {
            return this.native_getRtt(this.nativeRef);
        }
        
        private native long native_getRtt(final long nativeRef);
        
        @Override
        public String getSenderJitterStr() {
            return this.native_getSenderJitterStr(this.nativeRef);
        }
        
        private native String native_getSenderJitterStr(final long nativeRef);
        
        @Override
        public long getSenderJitter() {
            return this.native_getSenderJitter(this.nativeRef);
        }
        
        private native long native_getSenderJitter(final long nativeRef);
        
        @Override
        public String getReceiverJitterStr() {
            return this.native_getReceiverJitterStr(this.nativeRef);
        }
        
        private native String native_getReceiverJitterStr(final long nativeRef);
        
        @Override
        public long getReceiverJitter() {
            return this.native_getReceiverJitter(this.nativeRef);
        }
        
        private native long native_getReceiverJitter(final long nativeRef);
        
        @Override
        public String getCodec() {
            return this.native_getCodec(this.nativeRef);
        }
        
        private native String native_getCodec(final long nativeRef);
        
        @Override
        public long getSenderPacketLoss() {
            return this.native_getSenderPacketLoss(this.nativeRef);
        }
        
        private native long native_getSenderPacketLoss(final long nativeRef);
        
        @Override
        public String getSenderPakcetLossStr() {
            return this.native_getSenderPakcetLossStr(this.nativeRef);
        }
        
        /**
         * The native binding is resolved from this exact method name, so renaming it, even to fix
         * its spelling, breaks the link to the native library.
         */
        private native String native_getSenderPakcetLossStr(final long nativeRef);
        
        @Override
        public long getReceiverPacketLoss() {
            return this.native_getReceiverPacketLoss(this.nativeRef);
        }
        
        private native long native_getReceiverPacketLoss(final long nativeRef);
        
        @Override
        public String getReceiverPacketLossStr() {
            return this.native_getReceiverPacketLossStr(this.nativeRef);
        }
        
        private native String native_getReceiverPacketLossStr(final long nativeRef);
        
        @Override
        public long getSampleRate() {
            return this.native_getSampleRate(this.nativeRef);
        }
        
        private native long native_getSampleRate(final long nativeRef);
        
        @Override
        public String getSampleRateStr() {
            return this.native_getSampleRateStr(this.nativeRef);
        }
        
        private native String native_getSampleRateStr(final long nativeRef);
        
        @Override
        public long getBitrate() {
            return this.native_getBitrate(this.nativeRef);
        }
        
        private native long native_getBitrate(final long nativeRef);
        
        @Override
        public String getBitrateStr() {
            return this.native_getBitrateStr(this.nativeRef);
        }
        
        private native String native_getBitrateStr(final long nativeRef);
        
        @Override
        public long getSenderBytes() {
            return this.native_getSenderBytes(this.nativeRef);
        }
        
        private native long native_getSenderBytes(final long nativeRef);
        
        @Override
        public long getSentBytesPerSec() {
            return this.native_getSentBytesPerSec(this.nativeRef);
        }
        
        private native long native_getSentBytesPerSec(final long nativeRef);
        
        @Override
        public String getSentBitsPerSecStr() {
            // This returns the sent rate as text from native code, separate from the long that
            // getSentBytesPerSec returns.
            return this.native_getSentBitsPerSecStr(this.nativeRef);
        }
        
        private native String native_getSentBitsPerSecStr(final long nativeRef);
        
        @Override
        public long getReceiverBytes() {
            return this.native_getReceiverBytes(this.nativeRef);
        }
        
        private native long native_getReceiverBytes(final long nativeRef);
        
        @Override
        public long getRecvBytesPerSec() {
            return this.native_getRecvBytesPerSec(this.nativeRef);
        }
        
        private native long native_getRecvBytesPerSec(final long nativeRef);
        
        @Override
        public String getRecvBitsPerSecStr() {
            // Like the other string getters, this returns whatever String native code produces.
            // Java does no formatting.
            return this.native_getRecvBitsPerSecStr(this.nativeRef);
        }
        
        private native String native_getRecvBitsPerSecStr(final long nativeRef);
    }
}
