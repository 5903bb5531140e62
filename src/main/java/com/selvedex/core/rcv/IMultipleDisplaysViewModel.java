/*
 * Read-only indexed list of IDisplayInfo entries held by native code: getCount gives the size and
 * getViewModelAtIndex returns one entry. The nested CppProxy forwards both calls through its
 * native handle and frees that handle once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface for multiple display view model
 *
 */
public abstract class IMultipleDisplaysViewModel {
    public abstract IDisplayInfo getViewModelAtIndex(int pos);

    public abstract int getCount();


    private static final class CppProxy extends IMultipleDisplaysViewModel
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
        public IDisplayInfo getViewModelAtIndex(int pos)
        {
            // pos is not range-checked here; it goes to native as given, so this method does no
            // bounds handling of its own.
            return native_getViewModelAtIndex(this.nativeRef, pos);
        }
        private native IDisplayInfo native_getViewModelAtIndex(long _nativeRef, int pos);

        @Override
        public int getCount()
        {
            // Each call asks native afresh; the count is not cached in the proxy.
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
