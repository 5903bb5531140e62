/*
 * Gives access to hardware devices by DeviceType: the current device, the full list, and a
 * listener whose changes are meant for a registered IDevicesDelegate. The nested CppProxy forwards
 * each call with its nativeRef to native code and releases the handle once. initHardwareListener
 * and setDelegate are separate calls, and this class enforces no order between them.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDevicesProvider {
    public abstract IHardwareInfo getCurrentHardwareDevice(DeviceType deviceType);

    public abstract ArrayList<IHardwareInfo> getHardwareDevices(DeviceType deviceType);

    public abstract void initHardwareListener();

    public abstract void setDelegate(IDevicesDelegate delegate);

    /**
     * Implements every query by calling native code with the stored handle, so results are fetched
     * fresh on each call.
     */
    private static final class CppProxy extends IDevicesProvider {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native IHardwareInfo native_getCurrentHardwareDevice(long ref, DeviceType deviceType);

        private native ArrayList<IHardwareInfo> native_getHardwareDevices(long ref, DeviceType deviceType);

        private native void native_initHardwareListener(long ref);

        private native void native_setDelegate(long ref, IDevicesDelegate delegate);

        /**
         * Refuses a zero handle with a RuntimeException, so every proxy carries a usable-looking
         * nonzero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The atomic getAndSet makes the native release happen at most once across explicit calls
         * and finalization.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void initHardwareListener() {
            native_initHardwareListener(this.nativeRef);
        }

        /**
         * This proxy stores no reference to the delegate; it only passes the object to native
         * code.
         */
        public void setDelegate(IDevicesDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public IHardwareInfo getCurrentHardwareDevice(DeviceType deviceType) {
            return native_getCurrentHardwareDevice(this.nativeRef, deviceType);
        }

        /**
         * Builds no list itself; the ArrayList returned is the one native code returns.
         */
        public ArrayList<IHardwareInfo> getHardwareDevices(DeviceType deviceType) {
            return native_getHardwareDevices(this.nativeRef, deviceType);
        }
    }
}
