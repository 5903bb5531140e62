/*
 * Front end for device management by DeviceType. It creates blank IHardwareActions and
 * IHardwareInfo objects, queries the activated and available devices, and sends device lists,
 * properties, testing data, volume, system info and mute status to the native object. One flow the
 * types allow is createHardwareInfo, then filling it with setters and
 * setActions(createHardwareActions()), then passing it in a list to updateAvailableDevices. Some
 * state-changing calls take an IActionCallback that is passed to native code as is, while
 * setMuteStatus returns a boolean directly.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHardwareUiController {
    public abstract IHardwareActions createHardwareActions();

    public abstract IHardwareInfo createHardwareInfo();

    public abstract IHardwareInfo getActivatedDevice(DeviceType type);

    public abstract ArrayList<IHardwareInfo> getAvailableDevices(DeviceType type);

    public abstract void requestVolume(DeviceType type);

    public abstract void setActivatedDevice(DeviceType type, String deviceId, boolean isPreferred, IActionCallback callback);

    public abstract void updateAvailableDevices(DeviceType type, ArrayList<IHardwareInfo> devices, String activatedDeviceId);

    public abstract void updateDeviceProperties(DeviceType type, String deviceId, IHardwareInfo device);

    public abstract void updateDeviceTestingData(DeviceType type, float level);

    public abstract void updateDeviceTestingStatus(DeviceType type, boolean testing, IActionCallback callback);

    public abstract void updateVolume(DeviceType type, float volume, boolean isSettingVolume, IActionCallback callback);

    public abstract void setSystemInfo(SystemInfo info);

    public abstract boolean setMuteStatus(boolean isMute);

    private static final class CppProxy extends IHardwareUiController {
        /**
         * Native handle shared by all the forwarding methods. It is fixed once the constructor
         * accepts a non-zero value.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IHardwareActions createHardwareActions() {
            // Factory methods. Each returns an object produced by native code, which can be filled
            // in with its setters and then passed back through updateAvailableDevices or
            // updateDeviceProperties.
            return native_createHardwareActions(this.nativeRef);
        }
        private native IHardwareActions native_createHardwareActions(long _nativeRef);

        @Override
        public IHardwareInfo createHardwareInfo() {
            return native_createHardwareInfo(this.nativeRef);
        }
        private native IHardwareInfo native_createHardwareInfo(long _nativeRef);

        @Override
        public IHardwareInfo getActivatedDevice(DeviceType type) {
            // The activated device for a type is read from native code on each call. Java does not
            // guard against a null result, so callers should check for it.
            return native_getActivatedDevice(this.nativeRef, type);
        }
        private native IHardwareInfo native_getActivatedDevice(long _nativeRef, DeviceType type);

        @Override
        public ArrayList<IHardwareInfo> getAvailableDevices(DeviceType type) {
            // Returns the list produced on the native side. The proxy neither caches nor wraps it,
            // so each call yields whatever native code returns at that moment.
            return native_getAvailableDevices(this.nativeRef, type);
        }
        private native ArrayList<IHardwareInfo> native_getAvailableDevices(long _nativeRef, DeviceType type);

        @Override
        public void requestVolume(DeviceType type) {
            native_requestVolume(this.nativeRef, type);
        }
        private native void native_requestVolume(long _nativeRef, DeviceType type);

        @Override
        public void setActivatedDevice(DeviceType type, String deviceId, boolean isPreferred, IActionCallback callback) {
            // Selects a device by id for the given type, passing isPreferred and the callback
            // unchanged. Because the method returns void, any outcome can come back only through
            // the callback.
            native_setActivatedDevice(this.nativeRef, type, deviceId, isPreferred, callback);
        }
        private native void native_setActivatedDevice(long _nativeRef, DeviceType type, String deviceId, boolean isPreferred, IActionCallback callback);

        @Override
        public void updateAvailableDevices(DeviceType type, ArrayList<IHardwareInfo> devices, String activatedDeviceId) {
            // Sends a device list for a type together with the id of the activated device. Java
            // does not check that the id appears in the list, nor whether the list is empty or
            // null.
            native_updateAvailableDevices(this.nativeRef, type, devices, activatedDeviceId);
        }
        private native void native_updateAvailableDevices(long _nativeRef, DeviceType type, ArrayList<IHardwareInfo> devices, String activatedDeviceId);

        @Override
        public void updateDeviceProperties(DeviceType type, String deviceId, IHardwareInfo device) {
            // Targets one device by id, with an IHardwareInfo carrying the values to apply to it.
            native_updateDeviceProperties(this.nativeRef, type, deviceId, device);
        }
        private native void native_updateDeviceProperties(long _nativeRef, DeviceType type, String deviceId, IHardwareInfo device);

        @Override
        public void updateDeviceTestingData(DeviceType type, float level) {
            // Passes a float test level straight through. No range check is made in Java.
            native_updateDeviceTestingData(this.nativeRef, type, level);
        }
        private native void native_updateDeviceTestingData(long _nativeRef, DeviceType type, float level);

        @Override
        public void updateDeviceTestingStatus(DeviceType type, boolean testing, IActionCallback callback) {
            // The testing flag turns device testing on or off. As with setActivatedDevice, the
            // result can come back only through the callback.
            native_updateDeviceTestingStatus(this.nativeRef, type, testing, callback);
        }
        private native void native_updateDeviceTestingStatus(long _nativeRef, DeviceType type, boolean testing, IActionCallback callback);

        @Override
        public void updateVolume(DeviceType type, float volume, boolean isSettingVolume, IActionCallback callback) {
            // The isSettingVolume flag travels to native code alongside the volume. Java applies
            // no range check to the volume.
            native_updateVolume(this.nativeRef, type, volume, isSettingVolume, callback);
        }
        private native void native_updateVolume(long _nativeRef, DeviceType type, float volume, boolean isSettingVolume, IActionCallback callback);

        @Override
        public void setSystemInfo(SystemInfo info) {
            // The SystemInfo object goes to native code as given, with no null check here.
            native_setSystemInfo(this.nativeRef, info);
        }
        private native void native_setSystemInfo(long _nativeRef, SystemInfo info);

        @Override
        public boolean setMuteStatus(boolean isMute) {
            // Unlike the other state changes, mute reports its result directly as a boolean rather
            // than through an IActionCallback.
            return native_setMuteStatus(this.nativeRef, isMute);
        }
        private native boolean native_setMuteStatus(long _nativeRef, boolean isMute);
    }
}
