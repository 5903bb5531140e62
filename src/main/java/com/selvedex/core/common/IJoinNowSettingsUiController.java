/*
 * Exposes join-now alert timing, calendar source selection, device calendar permission and
 * calendar presence status to Java, while the work itself runs in native code behind a long
 * handle. Callers get an instance from create, which hands the IJoinNowSettingsDelegate to native
 * code and returns the controller. Each CppProxy method passes its arguments unchanged, together
 * with the stored handle, to a matching native method. The native object is released at most once,
 * either through _djinni_private_destroy or when the garbage collector finalizes the proxy.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Join now setting ui controller
 */
public abstract class IJoinNowSettingsUiController {
    /**
     * Get alert time
     *
     * @return alert time
     */
    public abstract EJoinNowAlertTime getAlertTime() ;

    /**
     * Set alert time
     *
     * @param alertTime - alert time
     */
    public abstract void setAlertTime(EJoinNowAlertTime alertTime);

    /**
     * Check if need to alert
     *
     * @return true if we need to alert
     */
    public abstract boolean needToAlert();

    /**
     * Java does no checking of the id list before it crosses to native code, and the answer comes
     * entirely from native_hasAnyCalendarSourceSelected.
     */
    public abstract boolean hasAnyCalendarSourceSelected(ArrayList<String> uncheckedSourceIds);

    /**
     * Check if needs to show the duplication banner
     *
     * @return true if needs to show the duplication banner
     */
    public abstract boolean shoudShowDuplicationBanner();

    public abstract void onDeviceCalendarPermissionChanged(boolean hasPermission);

    public abstract ArrayList<String> getUncheckedCalendarSources(ECalendarProviderId providerId);

    /**
     * Both this method and getUncheckedCalendarSources take an ECalendarProviderId, so a list read
     * for one provider can be edited and written back under the same id.
     */
    public abstract void uncheckCalendarSources(ArrayList<String> uncheckedSources, ECalendarProviderId providerId);

    public abstract void enableCalendarPresenceStatus(boolean enabled);

    public abstract boolean getCalendarPresenceStatus();

    /**
     * This only forwards a call to the native object. It does not set the destroyed flag or
     * release the handle, so nativeDestroy still runs later through _djinni_private_destroy or
     * finalize.
     */
    public abstract void onDestroy();

    /**
     * Create view controller from settings delegate
     *
     * @param delegate settings delegate implement
     * @return new view controller
     */
    public static IJoinNowSettingsUiController create(
            IJoinNowSettingsDelegate delegate) {
        // The delegate is passed straight to the native create, with no Java-side null check.
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IJoinNowSettingsUiController {
        /**
         * Opaque handle sent as the first argument of every native call. It is final and never
         * zero once the constructor returns, even after nativeDestroy has run.
         */
        private final long nativeRef;
        /**
         * Starts false and only ever changes to true, so an explicit destroy followed by
         * finalization frees the native object once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so construction fails with a RuntimeException and no
            // proxy is built without a native object.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet is atomic, so if two threads call this at once, or finalize runs after an
            // explicit call, only the first caller sees false and calls nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Runs when the garbage collector reclaims the proxy, so a native object that was never
         * destroyed explicitly is still released before super.finalize runs.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public EJoinNowAlertTime getAlertTime() {
            return native_getAlertTime(this.nativeRef);
        }

        public void setAlertTime(EJoinNowAlertTime alertTime) {
            native_setAlertTime(this.nativeRef, alertTime);
        }

        public boolean needToAlert() {
            return native_needToAlert(this.nativeRef);
        }

        public boolean hasAnyCalendarSourceSelected(ArrayList<String> uncheckedSourceIds) {
            return native_hasAnyCalendarSourceSelected(this.nativeRef, uncheckedSourceIds);
        }

        public boolean shoudShowDuplicationBanner() {
            return native_shoudShowDuplicationBanner(this.nativeRef);
        }

        public void onDeviceCalendarPermissionChanged(boolean hasPermission) {
            native_onDeviceCalendarPermissionChanged(this.nativeRef, hasPermission);
        }

        public java.util.ArrayList<String> getUncheckedCalendarSources(ECalendarProviderId providerId) {
            return native_getUncheckedCalendarSources(this.nativeRef, providerId);
        }

        public void uncheckCalendarSources(ArrayList<String> uncheckedSources, ECalendarProviderId providerId) {
            native_uncheckCalendarSources(this.nativeRef, uncheckedSources, providerId);
        }

        public void enableCalendarPresenceStatus(boolean enabled) {
            native_enableCalendarPresenceStatus(this.nativeRef, enabled);
        }

        public boolean getCalendarPresenceStatus() {
            return native_getCalendarPresenceStatus(this.nativeRef);
        }

        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        public static native IJoinNowSettingsUiController create(IJoinNowSettingsDelegate delegate);

        /**
         * Call this only through _djinni_private_destroy, so that the destroyed flag keeps the
         * release to a single call.
         */
        private native void nativeDestroy(long nativeRef);

        private native EJoinNowAlertTime native_getAlertTime(long nativeRef);

        private native void native_setAlertTime(long nativeRef, EJoinNowAlertTime alertTime);

        private native boolean native_needToAlert(long nativeRef);

        private native boolean native_hasAnyCalendarSourceSelected(long nativeRef, ArrayList<String> uncheckedSourceIds);

        private native boolean native_shoudShowDuplicationBanner(long nativeRef);

        private native java.util.ArrayList<String> native_getUncheckedCalendarSources(
                long nativeRef, ECalendarProviderId providerId);

        private native void native_uncheckCalendarSources(
                long nativeRef, ArrayList<String> uncheckedSources, ECalendarProviderId providerId);

        private native void native_onDeviceCalendarPermissionChanged(long nativeRef, boolean hasPermission);

        private native void native_enableCalendarPresenceStatus(long nativeRef, boolean enabled);

        private native boolean native_getCalendarPresenceStatus(long nativeRef);

        private native void native_onDestroy(long nativeRef);
    }
}
