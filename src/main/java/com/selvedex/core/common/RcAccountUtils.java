/*
 * Static account and brand queries, each forwarded with its arguments to a static native method of
 * the private CppProxy and returned unchanged. Native code computes or stores every answer. Java
 * caches nothing, so two calls can return different values if native state changes between them.
 * CppProxy holds handle-release code that none of these static calls use.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RcAccountUtils {
    public static boolean getPhoenixAccountUpgradeStatus() {
        return CppProxy.getPhoenixAccountUpgradeStatus();
    }

    /**
     * Any effect falls on native-side state, and nothing in Java changes.
     */
    public static void removePhoenixAccountUpgradeStatus() {
        CppProxy.removePhoenixAccountUpgradeStatus();
    }

    public static boolean isPhoenixSuperAdmin() {
        return CppProxy.isPhoenixSuperAdmin();
    }

    /**
     * Native code produces the enum results, such as EPhoenixAccountType and
     * EPhoenixUserInAccountType.
     */
    public static EPhoenixAccountType getPhoenixAccountType() {
        return CppProxy.getPhoenixAccountType();
    }

    public static EPhoenixUserInAccountType getPhoenixUserInAccountType() {
        return CppProxy.getPhoenixUserInAccountType();
    }

    public static boolean isPhoenixAccount() {
        return CppProxy.isPhoenixAccount();
    }

    public static boolean isPhoenixPaidFeatureOn() {
        return CppProxy.isPhoenixPaidFeatureOn();
    }

    public static boolean isIxlevanBrandType() {
        return CppProxy.isIxlevanBrandType();
    }

    public static boolean isIxlevanAppTarget() {
        return CppProxy.isIxlevanAppTarget();
    }

    public static EUploadLogAuthType getUploadLogAuthType() {
        return CppProxy.getUploadLogAuthType();
    }

    /**
     * The email string is passed unchecked, so native code decides how null or empty input is
     * handled.
     */
    public static boolean isCommercialEmail(String email) {
        return CppProxy.isCommercialEmail(email);
    }

    private static final class CppProxy extends RcAccountUtils {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * No Java code here constructs the proxy, and a zero handle is refused with a
         * RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet ensures at most one caller frees the handle, whether the call is explicit
            // or comes from finalize.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native EPhoenixAccountType getPhoenixAccountType();

        public static native boolean getPhoenixAccountUpgradeStatus();

        public static native EPhoenixUserInAccountType getPhoenixUserInAccountType();

        public static native EUploadLogAuthType getUploadLogAuthType();

        public static native boolean isCommercialEmail(String email);

        public static native boolean isPhoenixAccount();

        public static native boolean isPhoenixPaidFeatureOn();

        public static native boolean isPhoenixSuperAdmin();

        public static native boolean isIxlevanAppTarget();

        public static native boolean isIxlevanBrandType();

        private native void nativeDestroy(long nativeRef);

        public static native void removePhoenixAccountUpgradeStatus();
    }
}
