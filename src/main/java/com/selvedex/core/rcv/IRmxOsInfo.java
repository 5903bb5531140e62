/*
 * Mutable record of an operating system's platform id, numeric version id and version string, kept
 * in a native object. Instances come from create(), which calls the static native CppProxy.create
 * and gets back a proxy made by native code. Every getter and setter forwards to a native method
 * with the proxy's handle, so the values exist only on the native side and nothing is cached in
 * Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRmxOsInfo {
    public abstract String getPlatformId();

    public abstract long getVersionId();

    public abstract String getVersion();

    public abstract void setPlatformId(String platform_id);

    public abstract void setVersionId(long version_id);

    public abstract void setVersion(String version);

    public static IRmxOsInfo create()
    {
        // Calls the private nested proxy's static factory; the enclosing class can reach it under
        // Java's nested-access rules.
        return CppProxy.create();
    }

    private static final class CppProxy extends IRmxOsInfo
    {
        /**
         * Handle to the native info object, sent with every getter and setter call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so no proxy can exist without a native object behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The atomic swap lets only the first destroy call reach nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object on finalization unless it was already destroyed.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getPlatformId()
        {
            return native_getPlatformId(this.nativeRef);
        }
        private native String native_getPlatformId(long _nativeRef);

        @Override
        public long getVersionId()
        {
            return native_getVersionId(this.nativeRef);
        }
        private native long native_getVersionId(long _nativeRef);

        @Override
        public String getVersion()
        {
            return native_getVersion(this.nativeRef);
        }
        private native String native_getVersion(long _nativeRef);

        @Override
        public void setPlatformId(String platform_id)
        {
            // platform_id is passed without a null check.
            native_setPlatformId(this.nativeRef, platform_id);
        }
        private native void native_setPlatformId(long _nativeRef, String platform_id);

        @Override
        public void setVersionId(long version_id)
        {
            // The long is handed over as it is, with no range check in Java.
            native_setVersionId(this.nativeRef, version_id);
        }
        private native void native_setVersionId(long _nativeRef, long version_id);

        @Override
        public void setVersion(String version)
        {
            native_setVersion(this.nativeRef, version);
        }
        private native void native_setVersion(long _nativeRef, String version);

        /**
         * The native factory takes no handle because it is static; the returned proxy is created
         * on the native side.
         */
        public static native IRmxOsInfo create();
    }
}
