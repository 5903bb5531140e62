/*
 * Callbacks a peripheral raises as its discovery, read, write, notification, RSSI and MTU
 * operations complete; each one except didUpdateCharacteristic carries a BtError. CppProxy
 * implements each callback by calling a native method with its stored handle, so the Java object
 * only forwards to a native delegate. The handle is nonzero from construction and is released at
 * most once, by an explicit _djinni_private_destroy or by finalize, whichever runs first.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/*abstract*/ public abstract class BtPeripheralDelegate {
    /**
     * Service discovery delivers the whole list in one call, along with its error.
     */
    public abstract void didDiscoverServices(BtPeripheral peripheral, ArrayList<BtService> services, BtError error);
    /**
     * Characteristic discovery reports per service object rather than as a separate list.
     */
    public abstract void didDiscoverCharacteristics(BtPeripheral peripheral, BtService service, BtError error);

    /**
     * Has no error argument, unlike didReadCharacteristic.
     */
    public abstract void didUpdateCharacteristic(BtPeripheral peripheral, BtCharacteristic characteristic);
    public abstract void didReadCharacteristic(BtPeripheral peripheral, BtCharacteristic characteristic, BtError error);
    public abstract void didWriteCharacteristic(BtPeripheral peripheral, BtCharacteristic characteristic, BtError error);

    public abstract void didWriteDescriptor(BtPeripheral peripheral, BtCharacteristic characteristic, BtDescriptor descriptor, BtError error);
    public abstract void didReadRssi(BtPeripheral peripheral, int rssi, BtError error);

    /**
     * Carries the mtu value with an error; it is the counterpart of BtPeripheral.setMtu.
     */
    public abstract void didSetMtu(BtPeripheral peripheral, int mtu, BtError error);


    private static final class CppProxy extends BtPeripheralDelegate
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every proxy holds a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet is atomic, so only the first caller sees false and frees the native
            // object; repeats from finalize or another thread skip the release.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native side on collection if it was not released explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void didDiscoverServices(BtPeripheral peripheral, ArrayList<BtService> services, BtError error)
        {
            // Each override below forwards its arguments unchanged, with nativeRef first so the
            // native side can locate the target object.
            native_didDiscoverServices(this.nativeRef, peripheral, services, error);
        }
        private native void native_didDiscoverServices(long _nativeRef, BtPeripheral peripheral, ArrayList<BtService> services, BtError error);

        @Override
        public void didDiscoverCharacteristics(BtPeripheral peripheral, BtService service, BtError error)
        {
            native_didDiscoverCharacteristics(this.nativeRef, peripheral, service, error);
        }
        private native void native_didDiscoverCharacteristics(long _nativeRef, BtPeripheral peripheral, BtService service, BtError error);

        @Override
        public void didUpdateCharacteristic(BtPeripheral peripheral, BtCharacteristic characteristic)
        {
            native_didUpdateCharacteristic(this.nativeRef, peripheral, characteristic);
        }
        private native void native_didUpdateCharacteristic(long _nativeRef, BtPeripheral peripheral, BtCharacteristic characteristic);

        @Override
        public void didReadCharacteristic(BtPeripheral peripheral, BtCharacteristic characteristic, BtError error)
        {
            native_didReadCharacteristic(this.nativeRef, peripheral, characteristic, error);
        }
        private native void native_didReadCharacteristic(long _nativeRef, BtPeripheral peripheral, BtCharacteristic characteristic, BtError error);

        @Override
        public void didWriteCharacteristic(BtPeripheral peripheral, BtCharacteristic characteristic, BtError error)
        {
            native_didWriteCharacteristic(this.nativeRef, peripheral, characteristic, error);
        }
        private native void native_didWriteCharacteristic(long _nativeRef, BtPeripheral peripheral, BtCharacteristic characteristic, BtError error);

        @Override
        public void didWriteDescriptor(BtPeripheral peripheral, BtCharacteristic characteristic, BtDescriptor descriptor, BtError error)
        {
            native_didWriteDescriptor(this.nativeRef, peripheral, characteristic, descriptor, error);
        }
        private native void native_didWriteDescriptor(long _nativeRef, BtPeripheral peripheral, BtCharacteristic characteristic, BtDescriptor descriptor, BtError error);

        @Override
        public void didReadRssi(BtPeripheral peripheral, int rssi, BtError error)
        {
            native_didReadRssi(this.nativeRef, peripheral, rssi, error);
        }
        private native void native_didReadRssi(long _nativeRef, BtPeripheral peripheral, int rssi, BtError error);

        @Override
        public void didSetMtu(BtPeripheral peripheral, int mtu, BtError error)
        {
            native_didSetMtu(this.nativeRef, peripheral, mtu, error);
        }
        private native void native_didSetMtu(long _nativeRef, BtPeripheral peripheral, int mtu, BtError error);
    }
}
