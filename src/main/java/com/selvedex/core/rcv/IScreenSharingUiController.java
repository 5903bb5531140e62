/*
 * Java handle on a native screen-sharing controller. It gives access to the current
 * IScreenSharingViewModel and an annotations controller, registers an IScreenSharingDelegate,
 * stops sharing with an IStopScreenSharingCallback, and has an onDestroy hook. The private
 * CppProxy forwards each call with its nativeRef.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScreenSharingUiController {
    public abstract IAnnotationsUiController getAnnotations();

    public abstract IScreenSharingViewModel getScreenShareViewModel();

    /**
     * onDestroy is a native call separate from _djinni_private_destroy. It leaves destroyed unset,
     * so the proxy's own native memory is freed only by destroy or finalization.
     */
    public abstract void onDestroy();

    public abstract void setDelegate(IScreenSharingDelegate iScreenSharingDelegate);

    /**
     * The callback object goes to native code with the request. This method returns nothing
     * itself, so any result reaches the caller through that callback.
     */
    public abstract void stopScreenSharing(IStopScreenSharingCallback iStopScreenSharingCallback);

    private static final class CppProxy extends IScreenSharingUiController {
        /**
         * Guards nativeDestroy so it runs once at most.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native IAnnotationsUiController native_getAnnotations(long nativeRef);

        private native IScreenSharingViewModel native_getScreenShareViewModel(long nativeRef);

        private native void native_onDestroy(long nativeRef);

        private native void native_setDelegate(long nativeRef, IScreenSharingDelegate iScreenSharingDelegate);

        private native void native_stopScreenSharing(long nativeRef, IStopScreenSharingCallback iStopScreenSharingCallback);

        /**
         * A zero handle is refused with RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The first call frees native memory; later calls, including the finalizer, do nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IScreenSharingUiController
        public IScreenSharingViewModel getScreenShareViewModel() {
            return native_getScreenShareViewModel(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingUiController
        public void setDelegate(IScreenSharingDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingUiController
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingUiController
        public IAnnotationsUiController getAnnotations() {
            // Returns another native-backed controller, obtained by a new native call on every
            // invocation.
            return native_getAnnotations(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScreenSharingUiController
        public void stopScreenSharing(IStopScreenSharingCallback callback) {
            native_stopScreenSharing(this.nativeRef, callback);
        }
    }
}
