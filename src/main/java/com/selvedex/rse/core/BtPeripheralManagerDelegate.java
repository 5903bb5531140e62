/*
 * Callbacks a peripheral manager raises for Bluetooth power state, per-central connection state,
 * advertising start, MTU changes, and read or write requests from centrals. The three request
 * callbacks return a boolean, so the handler's answer flows back to the caller; in CppProxy that
 * answer is whatever the native delegate returns. CppProxy forwards every callback to native code
 * with its handle and frees that handle at most once.
 */
package com.selvedex.rse.core;

import java.util.concurrent.atomic.AtomicBoolean;

/*abstract*/ public abstract class BtPeripheralManagerDelegate {
    public abstract void didUpdateBluetoothState(BtPeripheralManager peripheral);
    /**
     * state is the connection phase of that one central, one of the four BtConnectionState values.
     */
    public abstract void didUpdateGattState(BtPeripheralManager peripheral, BtCentral central, BtConnectionState state);

    public abstract void didStartAdvertising(BtPeripheralManager peripheral, BtError error);

    /**
     * The boolean result is the handler's answer to the central's read request.
     */
    public abstract boolean didRequestReadCharacteristic(BtCentral central, BtCharacteristic characteristic);

    public abstract void didUpdateMtu(BtCentral central, int mtu);

    /**
     * attRequest carries both the target characteristic and the bytes the central sent.
     */
    public abstract boolean didRequestWriteCharacteristic(BtCentral central, BtAttRequest attRequest);

    public abstract boolean didRequestWriteDescriptor(BtCentral central, BtDesRequest desRequest);


    private static final class CppProxy extends BtPeripheralManagerDelegate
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
            // getAndSet is atomic, so only the first caller sees false and calls nativeDestroy;
            // later calls from finalize or other threads do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object on collection unless that already happened.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void didUpdateBluetoothState(BtPeripheralManager peripheral)
        {
            native_didUpdateBluetoothState(this.nativeRef, peripheral);
        }
        private native void native_didUpdateBluetoothState(long _nativeRef, BtPeripheralManager peripheral);

        @Override
        public void didUpdateGattState(BtPeripheralManager peripheral, BtCentral central, BtConnectionState state)
        {
            native_didUpdateGattState(this.nativeRef, peripheral, central, state);
        }
        private native void native_didUpdateGattState(long _nativeRef, BtPeripheralManager peripheral, BtCentral central, BtConnectionState state);

        @Override
        public void didStartAdvertising(BtPeripheralManager peripheral, BtError error)
        {
            native_didStartAdvertising(this.nativeRef, peripheral, error);
        }
        private native void native_didStartAdvertising(long _nativeRef, BtPeripheralManager peripheral, BtError error);

        @Override
        public boolean didRequestReadCharacteristic(BtCentral central, BtCharacteristic characteristic)
        {
            // Returns the native handler's answer directly, so the Java caller gets the same
            // boolean the native delegate produced.
            return native_didRequestReadCharacteristic(this.nativeRef, central, characteristic);
        }
        private native boolean native_didRequestReadCharacteristic(long _nativeRef, BtCentral central, BtCharacteristic characteristic);

        @Override
        public boolean didRequestWriteCharacteristic(BtCentral central, BtAttRequest attRequest)
        {
            return native_didRequestWriteCharacteristic(this.nativeRef, central, attRequest);
        }
        private native boolean native_didRequestWriteCharacteristic(long _nativeRef, BtCentral central, BtAttRequest attRequest);

        @Override
        public boolean didRequestWriteDescriptor(BtCentral central, BtDesRequest desRequest)
        {
            return native_didRequestWriteDescriptor(this.nativeRef, central, desRequest);
        }
        private native boolean native_didRequestWriteDescriptor(long _nativeRef, BtCentral central, BtDesRequest desRequest);

        @Override
        public void didUpdateMtu(BtCentral central, int mtu)
        {
            native_didUpdateMtu(this.nativeRef, central, mtu);
        }
        private native void native_didUpdateMtu(long _nativeRef, BtCentral central, int mtu);
    }
}
