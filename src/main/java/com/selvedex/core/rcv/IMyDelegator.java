/*
 * Describes one delegator known to native code: whether it is the current user, its name, its
 * account and extension ids, and the IScheduleRcvSettingsUiController it hands out. The nested
 * CppProxy forwards each getter with its native handle, so every call reads from the native object
 * rather than from Java fields. It frees the handle at most once, on explicit destroy or
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface to state the information entity of delegator.<br>
 * Delegator refers to who the current user can manage and set meeting schedule of.
 *
 */
public abstract class IMyDelegator {
    public abstract boolean isMy();

    public abstract String getName();

    public abstract String getAccountId();

    public abstract String getExtensionId();

    /**
     * The controller comes straight from native for this delegator's handle; scheduling settings
     * are reached through it rather than through this type.
     */
    public abstract IScheduleRcvSettingsUiController getScheduleController();


    private static final class CppProxy extends IMyDelegator
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A non-zero handle is required; a zero value throws before any field is set.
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
        public boolean isMy()
        {
            return native_isMy(this.nativeRef);
        }
        private native boolean native_isMy(long _nativeRef);

        @Override
        public String getName()
        {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public String getAccountId()
        {
            return native_getAccountId(this.nativeRef);
        }
        private native String native_getAccountId(long _nativeRef);

        @Override
        public String getExtensionId()
        {
            return native_getExtensionId(this.nativeRef);
        }
        private native String native_getExtensionId(long _nativeRef);

        @Override
        public IScheduleRcvSettingsUiController getScheduleController()
        {
            return native_getScheduleController(this.nativeRef);
        }
        private native IScheduleRcvSettingsUiController native_getScheduleController(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
