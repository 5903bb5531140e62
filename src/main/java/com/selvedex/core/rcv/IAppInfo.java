/*
 * Supplies the application version, the platform type and a list of IBlackVersion entries, each
 * read through a private proxy that passes its native handle to a matching native method. The
 * handle must be nonzero at construction. The native object is released at most once, either
 * through the explicit destroy method or when the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAppInfo {
    /**
     *  Get application version.
     */
    public abstract String getAppVersion();

    /**
     *  Get platform type.
     */
    public abstract EPlatformType getPlatformType();

    public abstract ArrayList<IBlackVersion> getBlackList();

    private static final class CppProxy extends IAppInfo
    {
        /**
         * Handle to the native object; every call below passes it as the first argument.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller sees false from getAndSet and releases the native object;
            // later calls, including the one from finalize, do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native side if no one destroyed it explicitly before garbage
            // collection, then runs the superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getAppVersion()
        {
            return native_getAppVersion(this.nativeRef);
        }
        private native String native_getAppVersion(long _nativeRef);

        @Override
        public EPlatformType getPlatformType()
        {
            return native_getPlatformType(this.nativeRef);
        }
        private native EPlatformType native_getPlatformType(long _nativeRef);

        @Override
        public ArrayList<IBlackVersion> getBlackList()
        {
            return native_getBlackList(this.nativeRef);
        }
        private native ArrayList<IBlackVersion> native_getBlackList(long _nativeRef);
    }
}
