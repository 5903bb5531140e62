/*
 * Exposes a group's read-only attributes (id, display name, public flag, group type, self and
 * company-team flags) as abstract getters. A private proxy subclass answers each getter by calling
 * a native method with its stored handle. Nothing is cached in Java, so every getter crosses into
 * native code on each call. The handle is released at most once, either through the destroy method
 * or from the finalizer.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvGroup {
    public abstract long getId();

    public abstract String getDisplayName();

    public abstract boolean getIsPublic();

    public abstract ERcvGroupType getGroupType();

    public abstract boolean isSelf();

    public abstract boolean getIsCompanyTeam();

    private static final class CppProxy extends IRcvGroup
    {
        /**
         * Handle of the native group; the constructor checks it is non-zero, and it is handed
         * unchanged to every native call below.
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
            // Only the first caller gets false from getAndSet, so the native group is freed once
            // even if finalize and an explicit destroy run at the same time.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId()
        {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getDisplayName()
        {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public boolean getIsPublic()
        {
            return native_getIsPublic(this.nativeRef);
        }
        private native boolean native_getIsPublic(long _nativeRef);

        @Override
        public ERcvGroupType getGroupType()
        {
            return native_getGroupType(this.nativeRef);
        }
        private native ERcvGroupType native_getGroupType(long _nativeRef);

        @Override
        public boolean isSelf()
        {
            return native_isSelf(this.nativeRef);
        }
        private native boolean native_isSelf(long _nativeRef);

        @Override
        public boolean getIsCompanyTeam()
        {
            return native_getIsCompanyTeam(this.nativeRef);
        }
        private native boolean native_getIsCompanyTeam(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
