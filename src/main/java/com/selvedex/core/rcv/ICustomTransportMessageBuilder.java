/*
 * Builds XCustomTransportMessage values for device actions, each keyed by a DeviceType: volume
 * change, device-list send, selection, test, fetching volume from a controller, and audio level.
 * The proxy never builds a message in Java; each factory passes its arguments plus the stored
 * handle to a native method and returns that method's result. The handle is freed once, by
 * explicit destroy or during finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class ICustomTransportMessageBuilder
{
    public abstract XCustomTransportMessage createDeviceVolumeChangeMessage(DeviceType deviceType, float volume);

    public abstract XCustomTransportMessage createDeviceListInfoSendMessage(DeviceType deviceType);

    public abstract XCustomTransportMessage createDeviceSelectMessage(DeviceType deviceType);

    public abstract XCustomTransportMessage createDeviceTestMessage(DeviceType deviceType, String deviceId);

    public abstract XCustomTransportMessage createFetchVolumeFromControllerMessage(DeviceType deviceType);

    public abstract XCustomTransportMessage createAudioLevelMessage(DeviceType deviceType, float audioLevel);

    /**
     * Each proxy owns exactly one native handle, fixed at construction and never changed.
     */
    private static final class CppProxy extends ICustomTransportMessageBuilder
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws here, so no factory below is ever called with zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet returns the old flag, so concurrent or repeated destroy calls, and the
            // later finalize, cause at most one nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // super.finalize runs after the native release.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public XCustomTransportMessage createDeviceVolumeChangeMessage(DeviceType deviceType, float volume)
        {
            // The float volume goes to native code unchanged; no range is checked in Java.
            return native_createDeviceVolumeChangeMessage(this.nativeRef, deviceType, volume);
        }

        @Override
        public XCustomTransportMessage createDeviceListInfoSendMessage(DeviceType deviceType)
        {
            return native_createDeviceListInfoSendMessage(this.nativeRef, deviceType);
        }

        @Override
        public XCustomTransportMessage createDeviceSelectMessage(DeviceType deviceType)
        {
            return native_createDeviceSelectMessage(this.nativeRef, deviceType);
        }

        @Override
        public XCustomTransportMessage createDeviceTestMessage(DeviceType deviceType, String deviceId)
        {
            // deviceId is the only string argument among the factories and is passed through as
            // given.
            return native_createDeviceTestMessage(this.nativeRef, deviceType, deviceId);
        }

        @Override
        public XCustomTransportMessage createFetchVolumeFromControllerMessage(DeviceType deviceType)
        {
            return native_createFetchVolumeFromControllerMessage(this.nativeRef, deviceType);
        }

        @Override
        public XCustomTransportMessage createAudioLevelMessage(DeviceType deviceType, float audioLevel)
        {
            // audioLevel, like volume above, is forwarded without clamping or scaling.
            return native_createAudioLevelMessage(this.nativeRef, deviceType, audioLevel);
        }

        private native void nativeDestroy(long nativeRef);
        private native XCustomTransportMessage native_createDeviceVolumeChangeMessage(long _nativeRef, DeviceType deviceType, float volume);
        private native XCustomTransportMessage native_createDeviceListInfoSendMessage(long _nativeRef, DeviceType deviceType);
        private native XCustomTransportMessage native_createDeviceSelectMessage(long _nativeRef, DeviceType deviceType);
        private native XCustomTransportMessage native_createDeviceTestMessage(long _nativeRef, DeviceType deviceType, String deviceId);
        private native XCustomTransportMessage native_createFetchVolumeFromControllerMessage(long _nativeRef, DeviceType deviceType);
        private native XCustomTransportMessage native_createAudioLevelMessage(long _nativeRef, DeviceType deviceType, float audioLevel);
    }
}
