/*
 * Defines a unit of work that can run in background mode. It carries an id, a settable name, a
 * parent IBackgroundTaskWrapper and a background-support flag, and it is driven through execute,
 * expired and completed. CppProxy is the implementation backed by a native object: each method
 * forwards to a native method together with the stored handle, so all task state lives in native
 * code. The handle is released once, either by an explicit destroy call or by finalize.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBackgroundTask {
    public abstract long taskId();

    public abstract void setName(String name);

    public abstract String name();

    public abstract void setParent(IBackgroundTaskWrapper parent);

    public abstract void setSupportBackgroundMode(boolean supportBackgroundMode);

    public abstract boolean isBackgroundModeSupported();

    public abstract void execute();

    public abstract void expired();

    public abstract void completed();

    private static final class CppProxy extends IBackgroundTask
    {
        /**
         * Native handle passed to every native call; the constructor refuses zero, so a proxy
         * always holds a non-zero handle.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so nativeDestroy runs at most once even when an
            // explicit call and finalize both run.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release for when the proxy is garbage collected without an explicit destroy;
         * super.finalize still runs afterwards.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public long taskId()
        {
            return native_taskId(this.nativeRef);
        }
        public void setName(String name)
        {
            native_setName(this.nativeRef, name);
        }
        public String name()
        {
            return native_name(this.nativeRef);
        }
        public void setParent(IBackgroundTaskWrapper parent)
        {
            native_setParent(this.nativeRef, parent);
        }
        public void setSupportBackgroundMode(boolean supportBackgroundMode)
        {
            native_setSupportBackgroundMode(this.nativeRef, supportBackgroundMode);
        }
        public boolean isBackgroundModeSupported()
        {
            return native_isBackgroundModeSupported(this.nativeRef);
        }
        public void execute()
        {
            native_execute(this.nativeRef);
        }
        public void expired()
        {
            native_expired(this.nativeRef);
        }
        public void completed()
        {
            native_completed(this.nativeRef);
        }

        private native long native_taskId(long _nativeRef);
        private native void native_setName(long _nativeRef, String name);
        private native String native_name(long _nativeRef);
        private native void native_setParent(long _nativeRef, IBackgroundTaskWrapper parent);
        private native void native_setSupportBackgroundMode(long _nativeRef, boolean supportBackgroundMode);
        private native boolean native_isBackgroundModeSupported(long _nativeRef);
        private native void native_execute(long _nativeRef);
        private native void native_expired(long _nativeRef);
        private native void native_completed(long _nativeRef);
        private native void nativeDestroy(long nativeRef);
    }
}
