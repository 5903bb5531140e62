/*
 * Receives device events: audio level and speaker volume values, a new list of available devices
 * for a DeviceType, a device connecting or disconnecting, and the outcome of selecting a device.
 * The abstract methods are the receiving side. The nested CppProxy implements them by forwarding
 * each event and its arguments to a native method tied to its nativeRef, so a Java caller can
 * deliver events into native code through this type. The native handle is released once, through
 * _djinni_private_destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDevicesDelegate {
    public abstract void onAudioLevelChanged(float newValue);

    public abstract void onAvailableDevicesListChanged(DeviceType deviceType, ArrayList<IHardwareInfo> devices);

    public abstract void onDeviceConnectStatusChanged(DeviceType deviceType, boolean isConnected, IHardwareInfo hardwareInfo);

    public abstract void onSelectDeviceChanged(DeviceType deviceType, IHardwareInfo hardwareInfo, boolean success);

    public abstract void onSpeakerVolumeChanged(float newValue);

    /**
     * Proxy whose every event method is a one-line forward to native code with the stored handle;
     * it keeps no event state in Java.
     */
    private static final class CppProxy extends IDevicesDelegate {
        /**
         * Guards the native release so that an explicit destroy followed by finalization frees the
         * handle only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native void native_onAudioLevelChanged(long ref, float newValue);

        private native void native_onAvailableDevicesListChanged(long ref, DeviceType deviceType, ArrayList<IHardwareInfo> devices);

        private native void native_onDeviceConnectStatusChanged(long ref, DeviceType deviceType, boolean isConnected, IHardwareInfo hardwareInfo);

        private native void native_onSelectDeviceChanged(long ref, DeviceType deviceType, IHardwareInfo hardwareInfo, boolean success);

        private native void native_onSpeakerVolumeChanged(long ref, float newValue);

        /**
         * A zero handle is refused with a RuntimeException, so the forwarding methods never see
         * nativeRef equal to zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the first call wins getAndSet and reaches nativeDestroy; the forwarding methods do
         * not check the flag.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Lets garbage collection trigger the same guarded release if no one called
         * _djinni_private_destroy.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onAudioLevelChanged(float newValue) {
            native_onAudioLevelChanged(this.nativeRef, newValue);
        }

        public void onSpeakerVolumeChanged(float newValue) {
            native_onSpeakerVolumeChanged(this.nativeRef, newValue);
        }

        public void onDeviceConnectStatusChanged(DeviceType deviceType, boolean isConnected, IHardwareInfo hardwareInfo) {
            native_onDeviceConnectStatusChanged(this.nativeRef, deviceType, isConnected, hardwareInfo);
        }

        public void onSelectDeviceChanged(DeviceType deviceType, IHardwareInfo hardwareInfo, boolean success) {
            native_onSelectDeviceChanged(this.nativeRef, deviceType, hardwareInfo, success);
        }

        /**
         * The devices list is passed to native code as the same object; this method makes no copy.
         */
        public void onAvailableDevicesListChanged(DeviceType deviceType, ArrayList<IHardwareInfo> devices) {
            native_onAvailableDevicesListChanged(this.nativeRef, deviceType, devices);
        }
    }
}
