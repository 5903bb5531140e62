/*
 * Debug switches: turn PubNub logging and the LC feature on or off, read each back, and set a
 * presentation timeout in seconds. The proxy passes every setter and getter through to native code
 * using its stored handle, so the Java side holds none of these values.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class IDebugSettingUiController
{
    public abstract void setPubNubLogging(boolean enable);

    public abstract boolean isPubNubLoggingEnable();

    public abstract void setLCFeatureEnable(boolean enable);

    public abstract boolean isLCFeatureEnable();

    public abstract void setPresentationTimeout(int second);

    private static final class CppProxy extends IDebugSettingUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero keeps the handle nonzero for all forwarded calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Only the first destroy, explicit or through finalize, reaches nativeDestroy, because
            // getAndSet returns the previous flag.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setPubNubLogging(boolean enable)
        {
            native_setPubNubLogging(this.nativeRef, enable);
        }

        @Override
        public boolean isPubNubLoggingEnable()
        {
            // The answer is read from native code on every call rather than cached.
            return native_isPubNubLoggingEnable(this.nativeRef);
        }

        @Override
        public void setLCFeatureEnable(boolean enable)
        {
            native_setLCFeatureEnable(this.nativeRef, enable);
        }

        @Override
        public boolean isLCFeatureEnable()
        {
            return native_isLCFeatureEnable(this.nativeRef);
        }

        @Override
        public void setPresentationTimeout(int second)
        {
            // The int seconds value is forwarded with no range check in Java, so zero or negative
            // values reach native code as given.
            native_setPresentationTimeout(this.nativeRef, second);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_setPubNubLogging(long _nativeRef, boolean enable);
        private native boolean native_isPubNubLoggingEnable(long _nativeRef);
        private native void native_setLCFeatureEnable(long _nativeRef, boolean enable);
        private native boolean native_isLCFeatureEnable(long _nativeRef);
        private native void native_setPresentationTimeout(long _nativeRef, int second);
    }
}
