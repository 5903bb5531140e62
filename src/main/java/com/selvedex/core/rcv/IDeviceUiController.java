/*
 * Exposes device controls as an abstract class: whether audio is playing, microphone mute, and
 * switching camera, playout and recording devices. Its nested CppProxy holds a native handle and
 * forwards each call to a matching native method. The switch requests hand a callback object
 * straight to native code, so any result reaches the caller through that callback and not through
 * a return value. The proxy frees its native side once, either through _djinni_private_destroy or
 * when it is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDeviceUiController {
    public abstract boolean isAudioPlaying();

    public abstract void setMicrophoneMute(boolean isMute);

    public abstract void switchCamera(String cameraId, ISwitchCameraCallback callback);

    public abstract void switchPlayoutDevice(String deviceId, ISwitchPlayoutDeviceCallback callback);

    public abstract void switchRecordingDevice(String deviceId, ISwitchRecordingDeviceCallback callback);

    /**
     * Holds the native handle for one controller. The constructor is private, so no Java code
     * outside this class can create one.
     */
    private static final class CppProxy extends IDeviceUiController {
        /**
         * Set on the first destroy so the native release runs at most once, even if an explicit
         * destroy and finalize both run or race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native boolean native_isAudioPlaying(long ref);

        private native void native_setMicrophoneMute(long ref, boolean isMute);

        private native void native_switchCamera(long ref, String deviceId, ISwitchCameraCallback callback);

        private native void native_switchPlayoutDevice(long ref, String deviceId, ISwitchPlayoutDeviceCallback callback);

        private native void native_switchRecordingDevice(long ref, String deviceId, ISwitchRecordingDeviceCallback callback);

        /**
         * Rejects a zero handle with a RuntimeException, so every constructed proxy carries a
         * nonzero nativeRef.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet swaps in true and returns the old value atomically. The first caller sees
         * false and calls nativeDestroy; every later caller sees true and does nothing. No other
         * method reads the flag, so the forwarding methods pass nativeRef whether or not it has
         * been released.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Runs the same once-only release when the garbage collector finalizes the proxy, then
         * defers to Object.finalize.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Returns nothing itself; the callback is passed to native code unchanged and is the only
         * channel for an outcome.
         */
        public void switchCamera(String deviceId, ISwitchCameraCallback callback) {
            native_switchCamera(this.nativeRef, deviceId, callback);
        }

        public void switchPlayoutDevice(String deviceId, ISwitchPlayoutDeviceCallback callback) {
            native_switchPlayoutDevice(this.nativeRef, deviceId, callback);
        }

        public void switchRecordingDevice(String deviceId, ISwitchRecordingDeviceCallback callback) {
            native_switchRecordingDevice(this.nativeRef, deviceId, callback);
        }

        public boolean isAudioPlaying() {
            return native_isAudioPlaying(this.nativeRef);
        }

        public void setMicrophoneMute(boolean isMute) {
            native_setMicrophoneMute(this.nativeRef, isMute);
        }
    }
}
