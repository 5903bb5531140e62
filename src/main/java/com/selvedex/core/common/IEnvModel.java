/*
 * Presents one environment, with its numeric id, name, EEnvType, production flag and linked
 * XRcvEnvModel, whose data lives in a native object. No Java factory exists: instances reach Java
 * as return values of native methods such as IEnvSettingUiController.currentEnv, loadEnvById and
 * loadEnvList. Every accessor goes back to native code on each call and nothing is cached in Java,
 * so values follow the native object's state.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEnvModel {
    public abstract long getId();

    /**
     * The only mutator here writes through to the native object instead of a Java field.
     */
    public abstract void setId(long id);

    public abstract String getName();

    public abstract boolean isProductionEnv();

    public abstract EEnvType getEnvType();

    /**
     * Returns a separate XRcvEnvModel object taken from the native side; that type's behavior is
     * defined outside this class.
     */
    public abstract XRcvEnvModel getRcvEnv();

    private static final class CppProxy extends IEnvModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // The private constructor is never called from Java, so every proxy starts from native
            // code, and a zero handle is refused.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Only the first destroy call, explicit or from the finalizer, passes the handle to
            // nativeDestroy.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public void setId(long id) {
            native_setId(this.nativeRef, id);
        }
        private native void native_setId(long _nativeRef, long id);

        @Override
        public String getName() {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public boolean isProductionEnv() {
            return native_isProductionEnv(this.nativeRef);
        }
        private native boolean native_isProductionEnv(long _nativeRef);

        @Override
        public EEnvType getEnvType() {
            return native_getEnvType(this.nativeRef);
        }
        private native EEnvType native_getEnvType(long _nativeRef);

        @Override
        public XRcvEnvModel getRcvEnv() {
            return native_getRcvEnv(this.nativeRef);
        }
        private native XRcvEnvModel native_getRcvEnv(long _nativeRef);
    }
}
