/*
 * Declares PAC feature compatibility checks: exchanging a feature list with a callback, testing a
 * key, and reading or writing feature list text through loadFile and updateFile. A delegate is set
 * separately. The nested CppProxy forwards each call plus its native handle to a native method,
 * returns the result unchanged, and releases the handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Interface for PAC feature compatibility ui controller.
 *
 */
public abstract class IPACFeatureCompatibilityUiController {
    public abstract void setDelegate(IFeatureCompatibilityDelegate delegate);

    public abstract void exchangeFeatureList(ICommunicationActionCallback callback);

    public abstract boolean isFeatureCompatible(String compatible_key);

    public abstract String loadFile();

    /**
     * The boolean from native is returned as is; false is the only failure signal this method
     * gives the caller.
     */
    public abstract boolean updateFile(String feature_list);


    private static final class CppProxy extends IPACFeatureCompatibilityUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at construction, so every forwarded call carries a non-zero
            // reference.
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
        public void setDelegate(IFeatureCompatibilityDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IFeatureCompatibilityDelegate delegate);

        @Override
        public void exchangeFeatureList(ICommunicationActionCallback callback)
        {
            native_exchangeFeatureList(this.nativeRef, callback);
        }
        private native void native_exchangeFeatureList(long _nativeRef, ICommunicationActionCallback callback);

        @Override
        public boolean isFeatureCompatible(String compatible_key)
        {
            // The key string is forwarded without any Java-side check.
            return native_isFeatureCompatible(this.nativeRef, compatible_key);
        }
        private native boolean native_isFeatureCompatible(long _nativeRef, String compatible_key);

        @Override
        public String loadFile()
        {
            // Returns the string native produces on each call; nothing is cached here.
            return native_loadFile(this.nativeRef);
        }
        private native String native_loadFile(long _nativeRef);

        @Override
        public boolean updateFile(String feature_list)
        {
            return native_updateFile(this.nativeRef, feature_list);
        }
        private native boolean native_updateFile(long _nativeRef, String feature_list);

        private native void nativeDestroy(long nativeRef);
    }
}
