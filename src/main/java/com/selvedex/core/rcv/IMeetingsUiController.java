/*
 * Single-operation controller that, given an IActiveMeetingDelegate, returns an
 * IActiveMeetingUiController obtained from native code through the nested CppProxy. The proxy
 * holds a non-zero native handle, forwards the call with it, and frees the native object once, on
 * explicit destroy or at finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base interface for the meeting UI controller to communicate with native.
 *
 */
public abstract class IMeetingsUiController {
    public abstract IActiveMeetingUiController getActiveMeetingUiController(IActiveMeetingDelegate delegate);


    private static final class CppProxy extends IMeetingsUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IActiveMeetingUiController getActiveMeetingUiController(IActiveMeetingDelegate delegate)
        {
            // The delegate is passed to native together with the handle, and the returned
            // controller object comes straight from the native method.
            return native_getActiveMeetingUiController(this.nativeRef, delegate);
        }
        private native IActiveMeetingUiController native_getActiveMeetingUiController(long _nativeRef, IActiveMeetingDelegate delegate);

        private native void nativeDestroy(long nativeRef);
    }
}
