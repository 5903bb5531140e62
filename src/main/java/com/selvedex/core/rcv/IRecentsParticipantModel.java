/*
 * Exposes a meeting participant's identity and avatar data to Java while the data itself stays in
 * a native object. The abstract class fixes the set of accessors. The private CppProxy subclass
 * holds the native handle and forwards each accessor, and the isSelf setter, to a matching native
 * method keyed by that handle. The native object is released at most once, either by an explicit
 * _djinni_private_destroy call or when the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsParticipantModel {
    /**
     * person's identifier
     * @return identifier string
     */
    public abstract String getIdentifier();
    /**
     * get person full name
     * @return full name
     */
    public abstract String getFullName();

    public abstract String getAccountId();

    public abstract String getExtensionId();
    /**
     * @return caller id
     */
    public abstract String getCallerId();
    /**
     * @return headshot url
     */
    public abstract String getHeadshotUrlWithSize(int size);
    /**
     * get initials avatar name
     * @return Avatar name
     */
    public abstract String getInitialsAvatarName();

    /**
     * Colour comes back as a raw long from native code, with no conversion or masking in Java.
     */
    public abstract long getHeadshotColor();
    /**
     * @return Person id
     */
    public abstract Long getPersonId();

    /**
     * The proxy reads this flag from native state on every call; no Java field caches it.
     */
    public abstract boolean isSelf();

    public abstract void setIsSelf(boolean is_self);

    /**
     * Java face of a native object. The constructor is private and no Java code here calls it, so
     * proxies are built by native code that passes in the raw handle.
     */
    private static final class CppProxy extends IRecentsParticipantModel
    {
        /**
         * Opaque handle to the native object, passed as the first argument of every native call so
         * the native side can find its instance. It is final, so one proxy always refers to the
         * same native object.
         */
        private final long nativeRef;
        /**
         * Guards the release. It flips to true on the first destroy, so nativeDestroy runs only
         * once even if destroy is called explicitly and again from finalize, or from two threads
         * at once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle cannot name a native object, so it is rejected before any native
            // method could receive it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value atomically. The local name shadows the field, so
            // this.destroyed is the flag and destroyed is its previous state.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object if nothing released it explicitly. Because of the flag,
            // this does nothing after an earlier destroy.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getIdentifier()
        {
            return native_getIdentifier(this.nativeRef);
        }
        private native String native_getIdentifier(long _nativeRef);

        @Override
        public String getFullName()
        {
            return native_getFullName(this.nativeRef);
        }
        private native String native_getFullName(long _nativeRef);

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
        public String getCallerId()
        {
            return native_getCallerId(this.nativeRef);
        }
        private native String native_getCallerId(long _nativeRef);

        @Override
        public String getHeadshotUrlWithSize(int size)
        {
            return native_getHeadshotUrlWithSize(this.nativeRef, size);
        }
        private native String native_getHeadshotUrlWithSize(long _nativeRef, int size);

        @Override
        public String getInitialsAvatarName()
        {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public long getHeadshotColor()
        {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public Long getPersonId()
        {
            // The boxed Long return type lets the native side report a missing person id as null,
            // unlike the primitive returns of the other getters.
            return native_getPersonId(this.nativeRef);
        }
        private native Long native_getPersonId(long _nativeRef);

        @Override
        public boolean isSelf()
        {
            return native_isSelf(this.nativeRef);
        }
        private native boolean native_isSelf(long _nativeRef);

        @Override
        public void setIsSelf(boolean is_self)
        {
            // Writes straight into the native object; there is no Java-side copy of the flag to
            // keep in sync.
            native_setIsSelf(this.nativeRef, is_self);
        }
        private native void native_setIsSelf(long _nativeRef, boolean is_self);
    }
}
