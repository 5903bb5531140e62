/*
 * Controls host proximity sharing: one delegate receives IHostProximityShareDelegate events, and
 * action handling can be switched off and on. CppProxy forwards all three operations with its
 * native handle and keeps no on/off flag in Java, so the current setting exists only on the native
 * side.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHostProximityShareUiController
{
    public abstract void setDelegate(IHostProximityShareDelegate delegate);

    public abstract void disableHandleAction();

    public abstract void enableHandleAction();

    private static final class CppProxy extends IHostProximityShareUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException, so no proxy exists without a
            // native object reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The first call flips destroyed and releases the handle; later calls, including the
            // one from finalize, find the flag already set and skip nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
        @Override
        public void setDelegate(IHostProximityShareDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IHostProximityShareDelegate delegate);

        @Override
        public void disableHandleAction()
        {
            native_disableHandleAction(this.nativeRef);
        }
        private native void native_disableHandleAction(long _nativeRef);

        @Override
        public void enableHandleAction()
        {
            native_enableHandleAction(this.nativeRef);
        }
        private native void native_enableHandleAction(long _nativeRef);
    }
}
