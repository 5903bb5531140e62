/*
 * Exposes the meeting-scheduling settings of a native controller to Java: personal meeting ID
 * values, host and participant options, password and alias, screen sharing, per-user-type join
 * rules, waiting room, end-to-end encryption and a reset. The abstract class is the type callers
 * use. Its private CppProxy subclass implements every method by passing the stored nativeRef, plus
 * any argument, to a matching native method. No setting is held or cached in Java, so each getter
 * returns whatever the native side reports at the moment of the call. Native resources are freed
 * at most once, either by an explicit _djinni_private_destroy or when the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers program against this abstract type. Several options have a separate *Lock getter, and
 * this layer reads each lock only when asked; no Java setter checks it first.
 */
public abstract class IScheduleRcvSettingsUiController {
    /**
     * getPMI, getPMIConferenceId and getFormattedPMI are three separate native queries. The
     * formatted text comes from native code and is not built from getPMI in Java.
     */
    public abstract String getPMI();

    public abstract String getPMIConferenceId();

    public abstract String getFormattedPMI();

    public abstract boolean getEnableUsePMI();

    public abstract void setEnableUsePMI(boolean enable);

    public abstract boolean getAllowJoinBeforeHost();

    public abstract void setAllowJoinBeforeHost(boolean allow);

    public abstract boolean getMuteAudioForParticipants();

    public abstract void setMuteAudioForParticipants(boolean mute);

    public abstract boolean getDisableVideoForParticipants();

    public abstract void setDisableVideoForParticipants(boolean disable);

    public abstract String getPassword();

    public abstract void setPassword(String password);

    public abstract String getAlias();

    public abstract void setAlias(String alias);

    /**
     * The delegate object is handed straight to native code. To switch callbacks, call this again
     * with another IScheduleRcvSettingDelegate.
     */
    public abstract void setDelegate(IScheduleRcvSettingDelegate iScheduleRcvSettingDelegate);

    /**
     * Returns a string from native code and stores nothing in Java. Nothing here passes it to
     * setPassword, so the value stays with the caller.
     */
    public abstract String getRandomMeetingPassword();

    public abstract boolean getAllowSharingScreen();

    public abstract void setAllowSharingScreen(boolean allow);

    public abstract ERcvMeetingUserType getSpecifiedUserCanJoin();

    public abstract void setSpecifiedUserCanJoin(ERcvMeetingUserType eRcvMeetingUserType);

    public abstract void setRequirePassword(boolean require);

    public abstract boolean getRequirePassword();

    public abstract boolean getRequirePasswordLock();

    public abstract boolean getAllowJoinBeforeHostLock();

    public abstract boolean getAllowSharingScreenLock();

    /**
     * Unlike the other lock getters, this one takes an ERcvMeetingUserType, so the lock is asked
     * about one user type at a time rather than as a single flag.
     */
    public abstract boolean getSpecifiedUserCanJoinLock(ERcvMeetingUserType eRcvMeetingUserType);

    public abstract EWaitingRoomMode getWaitingRoomMode();

    /**
     * Show and selectable state are asked per EWaitingRoomMode, so a UI needs one call per mode it
     * lists.
     */
    public abstract boolean getWaitingRoomItemShow(EWaitingRoomMode eWaitingRoomMode);

    public abstract boolean getWaitingRoomItemSelectable(EWaitingRoomMode eWaitingRoomMode);

    public abstract boolean getWaitingRoomFeatureOn();

    public abstract boolean getWaitingRoomLock();

    /**
     * Turning the waiting room on or off and choosing its mode are separate native calls. This
     * class does not order or combine them.
     */
    public abstract void setWaitingRoomEnable(boolean enable);

    public abstract void setWaitingRoomMode(EWaitingRoomMode eWaitingRoomMode);

    public abstract void setE2eeStatus(boolean enabled);

    public abstract boolean isE2eeEnabled();

    public abstract boolean isE2eeLocked();

    public abstract boolean getDefaultPmiValue();

    public abstract boolean hasE2eeFeaturePermission();

    /**
     * The resetPMI flag is passed through unchanged. What gets reset beyond that is decided
     * natively.
     */
    public abstract void resetSetting(boolean resetPMI);

    private static final class CppProxy extends IScheduleRcvSettingsUiController {
        /**
         * Guards nativeDestroy. getAndSet(true) lets exactly one caller see false, even when an
         * explicit destroy races the finalizer thread.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native object, fixed at construction and never zero. It still holds the
         * same value after destroy, and every forwarding method keeps passing it, so the proxy
         * must not be used after _djinni_private_destroy.
         */
        private final long nativeRef;

        /**
         * Frees the native side of this proxy. It is called only from _djinni_private_destroy,
         * behind the destroyed guard.
         */
        private native void nativeDestroy(long nativeRef);

        private native String native_getAlias(long nativeRef);

        private native boolean native_getAllowJoinBeforeHost(long nativeRef);

        private native boolean native_getAllowJoinBeforeHostLock(long nativeRef);

        private native boolean native_getAllowSharingScreen(long nativeRef);

        private native boolean native_getAllowSharingScreenLock(long nativeRef);

        private native boolean native_getDefaultPmiValue(long nativeRef);

        private native boolean native_getDisableVideoForParticipants(long nativeRef);

        private native boolean native_getEnableUsePMI(long nativeRef);

        private native String native_getFormattedPMI(long nativeRef);

        private native boolean native_getMuteAudioForParticipants(long nativeRef);

        private native String native_getPMI(long nativeRef);

        private native String native_getPMIConferenceId(long nativeRef);

        private native String native_getPassword(long nativeRef);

        private native String native_getRandomMeetingPassword(long nativeRef);

        private native boolean native_getRequirePassword(long nativeRef);

        private native boolean native_getRequirePasswordLock(long nativeRef);

        private native ERcvMeetingUserType native_getSpecifiedUserCanJoin(long nativeRef);

        private native boolean native_getSpecifiedUserCanJoinLock(long nativeRef, ERcvMeetingUserType eRcvMeetingUserType);

        private native boolean native_getWaitingRoomFeatureOn(long nativeRef);

        private native boolean native_getWaitingRoomItemSelectable(long nativeRef, EWaitingRoomMode eWaitingRoomMode);

        private native boolean native_getWaitingRoomItemShow(long nativeRef, EWaitingRoomMode eWaitingRoomMode);

        private native boolean native_getWaitingRoomLock(long nativeRef);

        private native EWaitingRoomMode native_getWaitingRoomMode(long nativeRef);

        private native boolean native_hasE2eeFeaturePermission(long nativeRef);

        private native boolean native_isE2eeEnabled(long nativeRef);

        private native boolean native_isE2eeLocked(long nativeRef);

        private native void native_resetSetting(long nativeRef, boolean resetPMI);

        private native void native_setAlias(long nativeRef, String alias);

        private native void native_setAllowJoinBeforeHost(long nativeRef, boolean allow);

        private native void native_setAllowSharingScreen(long nativeRef, boolean allow);

        private native void native_setDelegate(long nativeRef, IScheduleRcvSettingDelegate iScheduleRcvSettingDelegate);

        private native void native_setDisableVideoForParticipants(long nativeRef, boolean disable);

        private native void native_setE2eeStatus(long nativeRef, boolean enabled);

        private native void native_setEnableUsePMI(long nativeRef, boolean enable);

        private native void native_setMuteAudioForParticipants(long nativeRef, boolean mute);

        private native void native_setPassword(long nativeRef, String password);

        private native void native_setRequirePassword(long nativeRef, boolean require);

        private native void native_setSpecifiedUserCanJoin(long nativeRef, ERcvMeetingUserType eRcvMeetingUserType);

        private native void native_setWaitingRoomEnable(long nativeRef, boolean enable);

        private native void native_setWaitingRoomMode(long nativeRef, EWaitingRoomMode eWaitingRoomMode);

        /**
         * Private, so only this class, JNI or reflection can build it. A zero handle is rejected
         * with a RuntimeException, which keeps later native_* calls from receiving zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Idempotent: the first call flips destroyed from false to true and frees native memory. A
         * second call, or the finalizer after an explicit call, sees true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Backstop release when the garbage collector reclaims an undestroyed proxy. If destroy
         * already ran, only super.finalize has an effect.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public String getPMI() {
            // Same pattern for every getter here: no Java-side caching, just one native call with
            // nativeRef per invocation.
            return native_getPMI(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public String getPMIConferenceId() {
            return native_getPMIConferenceId(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public String getFormattedPMI() {
            return native_getFormattedPMI(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getEnableUsePMI() {
            return native_getEnableUsePMI(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setEnableUsePMI(boolean enable) {
            // Forwarded as is. Java does not compare it with getDefaultPmiValue or any other
            // setting.
            native_setEnableUsePMI(this.nativeRef, enable);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getAllowJoinBeforeHost() {
            return native_getAllowJoinBeforeHost(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setAllowJoinBeforeHost(boolean allow) {
            // Sent regardless of what getAllowJoinBeforeHostLock reports. Any lock enforcement has
            // to happen natively.
            native_setAllowJoinBeforeHost(this.nativeRef, allow);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getMuteAudioForParticipants() {
            return native_getMuteAudioForParticipants(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setMuteAudioForParticipants(boolean mute) {
            native_setMuteAudioForParticipants(this.nativeRef, mute);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getDisableVideoForParticipants() {
            return native_getDisableVideoForParticipants(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setDisableVideoForParticipants(boolean disable) {
            native_setDisableVideoForParticipants(this.nativeRef, disable);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public String getPassword() {
            return native_getPassword(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setPassword(String password) {
            // The string goes to native code untouched. Java applies no length, format or null
            // check.
            native_setPassword(this.nativeRef, password);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public String getAlias() {
            return native_getAlias(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setAlias(String alias) {
            native_setAlias(this.nativeRef, alias);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setDelegate(IScheduleRcvSettingDelegate delegate) {
            // Passes the delegate to native code. The proxy keeps no Java reference to it.
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public String getRandomMeetingPassword() {
            return native_getRandomMeetingPassword(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getAllowSharingScreen() {
            return native_getAllowSharingScreen(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setAllowSharingScreen(boolean allow) {
            // Forwarded without consulting getAllowSharingScreenLock.
            native_setAllowSharingScreen(this.nativeRef, allow);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public ERcvMeetingUserType getSpecifiedUserCanJoin() {
            return native_getSpecifiedUserCanJoin(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setSpecifiedUserCanJoin(ERcvMeetingUserType userType) {
            native_setSpecifiedUserCanJoin(this.nativeRef, userType);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setRequirePassword(boolean require) {
            // Independent of setPassword and getRequirePasswordLock. Java sends only the boolean.
            native_setRequirePassword(this.nativeRef, require);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getRequirePassword() {
            return native_getRequirePassword(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getRequirePasswordLock() {
            return native_getRequirePasswordLock(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getAllowJoinBeforeHostLock() {
            return native_getAllowJoinBeforeHostLock(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getAllowSharingScreenLock() {
            return native_getAllowSharingScreenLock(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getSpecifiedUserCanJoinLock(ERcvMeetingUserType userType) {
            // The user type is forwarded together with the handle, so results for different types
            // come from separate native lookups.
            return native_getSpecifiedUserCanJoinLock(this.nativeRef, userType);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public EWaitingRoomMode getWaitingRoomMode() {
            return native_getWaitingRoomMode(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getWaitingRoomItemShow(EWaitingRoomMode mode) {
            // Mode is passed through to native code; each mode is queried separately.
            return native_getWaitingRoomItemShow(this.nativeRef, mode);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getWaitingRoomItemSelectable(EWaitingRoomMode mode) {
            return native_getWaitingRoomItemSelectable(this.nativeRef, mode);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getWaitingRoomFeatureOn() {
            return native_getWaitingRoomFeatureOn(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getWaitingRoomLock() {
            return native_getWaitingRoomLock(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setWaitingRoomEnable(boolean enable) {
            // Separate from setWaitingRoomMode below. Nothing in Java requires one to precede the
            // other.
            native_setWaitingRoomEnable(this.nativeRef, enable);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setWaitingRoomMode(EWaitingRoomMode mode) {
            native_setWaitingRoomMode(this.nativeRef, mode);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void setE2eeStatus(boolean enabled) {
            // Java does not check hasE2eeFeaturePermission or isE2eeLocked before forwarding this.
            native_setE2eeStatus(this.nativeRef, enabled);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean isE2eeEnabled() {
            return native_isE2eeEnabled(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean isE2eeLocked() {
            return native_isE2eeLocked(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean getDefaultPmiValue() {
            return native_getDefaultPmiValue(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public boolean hasE2eeFeaturePermission() {
            return native_hasE2eeFeaturePermission(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IScheduleRcvSettingsUiController
        public void resetSetting(boolean resetPMI) {
            // Forwards resetPMI unchanged. The Java proxy holds no settings, so it has nothing of
            // its own to clear.
            native_resetSetting(this.nativeRef, resetPMI);
        }
    }
}
