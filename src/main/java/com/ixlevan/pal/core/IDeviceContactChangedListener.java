/*
 * Callback for device contact changes, registered through
 * IDeviceContactsProvider.registerDeviceContactChangedListener. CppProxy forwards
 * onDeviceContactChanged to a native object named by a handle. The handle must be non-zero, and
 * the native object is freed once, by explicit destroy or by finalize.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/*
* This interface defines a callback interface for notifying the app when device contact changed.
*/
public abstract class IDeviceContactChangedListener {
    public abstract void onDeviceContactChanged();

    private static final class CppProxy extends IDeviceContactChangedListener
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
            // The atomic getAndSet, rather than a plain boolean, keeps two threads from both
            // freeing the native object.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onDeviceContactChanged()
        {
            native_onDeviceContactChanged(this.nativeRef);
        }

        private native void native_onDeviceContactChanged(long _nativeRef);
        private native void nativeDestroy(long nativeRef);
    }
}
