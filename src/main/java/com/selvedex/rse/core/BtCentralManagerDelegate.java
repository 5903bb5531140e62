/*
 * Callbacks a central manager raises about power state, discovered peripherals and connection
 * results. CppProxy is the concrete form. Each of its callbacks forwards to a native object
 * identified by a long handle, passing that handle first so native code knows which object gets
 * the call. The handle is released at most once, by an explicit _djinni_private_destroy call or
 * when the proxy is finalized.
 */
package com.selvedex.rse.core;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/*abstract*/ public abstract class BtCentralManagerDelegate {
    public abstract void didUpdateState(BtCentralManager central);

    /**
     * advData carries advertisement fields as string pairs, and rssi is the received signal
     * strength reading for this sighting.
     */
    public abstract void didDiscoverPeripheral(BtCentralManager central, BtPeripheral peripheral, HashMap<String, String> advData, int rssi);

    public abstract void didConnect(BtCentralManager central, BtPeripheral peripheral);

    /**
     * error describes why the connection attempt failed.
     */
    public abstract void didFailToConnect(BtCentralManager central, BtPeripheral peripheral, BtError error);

    public abstract void didDisconnectPeripheral(BtCentralManager central, BtPeripheral peripheral, BtError error);


    private static final class CppProxy extends BtCentralManagerDelegate
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every proxy that exists holds a nonzero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so only the first caller sees false and frees
            // the native object; later calls from finalize or another thread do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native side if no one did so explicitly before the proxy was collected.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void didUpdateState(BtCentralManager central)
        {
            native_didUpdateState(this.nativeRef, central);
        }
        private native void native_didUpdateState(long _nativeRef, BtCentralManager central);

        @Override
        public void didDiscoverPeripheral(BtCentralManager central, BtPeripheral peripheral, HashMap<String,String> advData, int rssi)
        {
            native_didDiscoverPeripheral(this.nativeRef, central, peripheral, advData, rssi);
        }
        private native void native_didDiscoverPeripheral(long _nativeRef, BtCentralManager central, BtPeripheral peripheral, HashMap<String,String> advData, int rssi);

        @Override
        public void didConnect(BtCentralManager central, BtPeripheral peripheral)
        {
            native_didConnect(this.nativeRef, central, peripheral);
        }
        private native void native_didConnect(long _nativeRef, BtCentralManager central, BtPeripheral peripheral);

        @Override
        public void didFailToConnect(BtCentralManager central, BtPeripheral peripheral, BtError error)
        {
            native_didFailToConnect(this.nativeRef, central, peripheral, error);
        }
        private native void native_didFailToConnect(long _nativeRef, BtCentralManager central, BtPeripheral peripheral, BtError error);

        @Override
        public void didDisconnectPeripheral(BtCentralManager central, BtPeripheral peripheral, BtError error)
        {
            native_didDisconnectPeripheral(this.nativeRef, central, peripheral, error);
        }
        private native void native_didDisconnectPeripheral(long _nativeRef, BtCentralManager central, BtPeripheral peripheral, BtError error);
    }
}
