/*
 * Exposes a static factory for UI controller objects whose implementations live in native code:
 * each public static method forwards its arguments unchanged to a same-named static native method
 * on the nested CppProxy class and returns that result without any Java-side checks, caching or
 * wrapping. CppProxy also wraps a nonzero native handle and frees it through nativeDestroy at most
 * once, either on an explicit _djinni_private_destroy call or when the finalizer runs. No factory
 * instance is needed. The native library that provides these methods must be loaded before the
 * first call, or the JVM throws UnsatisfiedLinkError.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Declared abstract yet has no abstract methods, so it can't be instantiated directly; all of its
 * public API is static, and the private CppProxy is its only subclass here.
 */
public abstract class RcvUiFactory
{
    /**
     * Forwards straight to the native method of the same name and returns its result as is;
     * nothing is cached on the Java side, so every call crosses into native code.
     */
    public static IIncomingCallUiController createIncomingCallUiController()
    {
        return CppProxy.createIncomingCallUiController();
    }

    /**
     * phoneNumber is passed through with no null or format check in Java, so any validation is
     * left to the native implementation.
     */
    public static IActiveMeetingUiController createActiveMeetingUiController(String phoneNumber)
    {
        return CppProxy.createActiveMeetingUiController(phoneNumber);
    }

    /**
     * Same return type as createActiveMeetingUiController, but the native call receives a bridgeId
     * string instead of a phone number.
     */
    public static IActiveMeetingUiController createActiveMeetingUiControllerWithBridgeId(String bridgeId)
    {
        return CppProxy.createActiveMeetingUiControllerWithBridgeId(bridgeId);
    }

    /**
     * The delegate reference is handed to native code together with the phone number; this class
     * keeps no reference of its own to either argument.
     */
    public static IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String phoneNumber, IActiveMeetingDelegate activeMeetingDelegate)
    {
        return CppProxy.createActiveMeetingUiControllerWithDelegate(phoneNumber, activeMeetingDelegate);
    }

    /**
     * Although named get rather than create, it works the same way as the factories: one native
     * call per invocation, with no Java-side caching of the provider.
     */
    public static ISettingsProvider getSettingProvider()
    {
        return CppProxy.getSettingProvider();
    }

    public static IMeetingsUiController createMeetingsUiController()
    {
        return CppProxy.createMeetingsUiController();
    }

    public static IRecentsUiController createRecentsListUiController()
    {
        return CppProxy.createRecentsListUiController();
    }

    public static IPersonalMeetingUiController createPersonalMeetingUiController()
    {
        return CppProxy.createPersonalMeetingUiController();
    }

    public static IScheduleRcvSettingsUiController createScheduleRcvSettingsUiController()
    {
        return CppProxy.createScheduleRcvSettingsUiController();
    }

    /**
     * Takes the delegate as its only argument and passes it across unchanged; the settings
     * controller itself comes back from native code.
     */
    public static IRcvSettingsUiController createRcvSettingsUiController(IRcvSettingsDelegate delegate)
    {
        return CppProxy.createRcvSettingsUiController(delegate);
    }

    /**
     * The two strings and the long are forwarded in this order; startTime is a primitive and so
     * can never be null, unlike tsid and bridgeId.
     */
    public static IMeetingInfoUiController createRcvMeetingInfoUiController(String tsid, String bridgeId, long startTime)
    {
        return CppProxy.createRcvMeetingInfoUiController(tsid, bridgeId, startTime);
    }

    public static IRoomsUiController createRoomsUiController()
    {
        return CppProxy.createRoomsUiController();
    }

    public static ICountryListUiController createCountryListUiController()
    {
        return CppProxy.createCountryListUiController();
    }

    public static IEmailNotificationUiController createEmailNotificationUiController(IEmailNotificationDelegate delegate)
    {
        return CppProxy.createEmailNotificationUiController(delegate);
    }

    public static IPresentationUiController createPresentationUiController(String bridgeId)
    {
        return CppProxy.createPresentationUiController(bridgeId);
    }

    public static IPlayTonesConfigureUiController createPlayTonesConfigureUiController(IPlayTonesConfigureDelegate delegate)
    {
        return CppProxy.createPlayTonesConfigureUiController(delegate);
    }

    /**
     * Returns IRecentsShareUiController; createShareRecordingUiController further down also takes
     * a tsid but returns IShareRecordingUiController, so the two are not interchangeable.
     */
    public static IRecentsShareUiController createShareRecording(String tsid)
    {
        return CppProxy.createShareRecording(tsid);
    }

    public static IMultipleDisplaysUiController createMultipleDisplaysUiController()
    {
        return CppProxy.createMultipleDisplaysUiController();
    }

    public static IRoomsSettingsUiController createRoomsSettingsUiController()
    {
        return CppProxy.createRoomsSettingsUiController();
    }

    public static ILocalCommunicationUiController createLocalCommunicationUiController()
    {
        return CppProxy.createLocalCommunicationUiController();
    }

    public static IManageDelegatesUiController createManageDelegatesUiController()
    {
        return CppProxy.createManageDelegatesUiController();
    }

    public static IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUiController()
    {
        return CppProxy.createMyScheduleDelegatorsUiController();
    }

    /**
     * As with the other delegate-taking factories, the argument is not checked here, so a null
     * delegate reaches native code as a null reference.
     */
    public static IHardwareUiController createHardwareUiController(IHardwareDelegate delegate)
    {
        return CppProxy.createHardwareUiController(delegate);
    }

    public static IMeetingLayoutConfigUiController createMeetingLayoutConfigUiController(IMeetingLayoutConfigDelegate meetingLayoutConfigDelegate)
    {
        return CppProxy.createMeetingLayoutConfigUiController(meetingLayoutConfigDelegate);
    }

    public static ICustomTransportUiController createCustomTransportUiController(ICustomTransportDelegate delegate)
    {
        return CppProxy.createCustomTransportUiController(delegate);
    }

    public static IDownloadUiController createDownloadUiController()
    {
        return CppProxy.createDownloadUiController();
    }

    public static ISwitchOverUiController createSwitchOverUiController()
    {
        return CppProxy.createSwitchOverUiController();
    }

    /**
     * This and the next two factories take the same (bridgeId, delegate) pair with the same
     * delegate type, but each returns a different controller interface.
     */
    public static IInviteParticipantUiController createInviteParticipantUiController(String bridgeId, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate)
    {
        return CppProxy.createInviteParticipantUiController(bridgeId, inviteParticipantViewModelDelegate);
    }

    public static IRrcInviteParticipantUiController createRrcInviteParticipantUiController(String bridgeId, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate)
    {
        return CppProxy.createRrcInviteParticipantUiController(bridgeId, inviteParticipantViewModelDelegate);
    }

    public static IInviteParticipantPmiMeetingUiController createInviteParticipantPmiMeetingUiController(String bridgeId, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate)
    {
        return CppProxy.createInviteParticipantPmiMeetingUiController(bridgeId, inviteParticipantViewModelDelegate);
    }

    public static IShareRecordingUiController createShareRecordingUiController(String tsid)
    {
        return CppProxy.createShareRecordingUiController(tsid);
    }

    public static IRcvUiController createRcvUiController()
    {
        return CppProxy.createRcvUiController();
    }

    public static IRoomsEventUiController createRoomsEventUiController()
    {
        return CppProxy.createRoomsEventUiController();
    }

    public static IRecoverStatusUiController createRecoverStatusUiController()
    {
        return CppProxy.createRecoverStatusUiController();
    }

    public static IPairActionUiController createPairActionUiController()
    {
        return CppProxy.createPairActionUiController();
    }

    public static IRoomsConnectionStatusUiController createRoomsConnectionStatusUiController()
    {
        return CppProxy.createRoomsConnectionStatusUiController();
    }

    public static IPairStatusSyncUpUiController createPairStatusSyncUpUiController()
    {
        return CppProxy.createPairStatusSyncUpUiController();
    }

    public static IScheduledMeetingUiController createScheduledMeetingUiController()
    {
        return CppProxy.createScheduledMeetingUiController();
    }

    public static IPasscodeUiController createPasscodeUiController()
    {
        return CppProxy.createPasscodeUiController();
    }

    /**
     * The second argument is named callbackListener but is typed ITry2JoinMeetingDelegate; it is
     * forwarded after phoneNumber, in that order.
     */
    public static ITry2JoinMeetingUiController createTry2JoinMeetingUiController(String phoneNumber, ITry2JoinMeetingDelegate callbackListener)
    {
        return CppProxy.createTry2JoinMeetingUiController(phoneNumber, callbackListener);
    }

    public static IRoomIncomingVideoCallUiController createRoomIncomingVideoCallUiController()
    {
        return CppProxy.createRoomIncomingVideoCallUiController();
    }

    public static IPtzUiController createPtzUiController()
    {
        return CppProxy.createPtzUiController();
    }

    public static IScreenSaverUiController createScreenSaverUiController()
    {
        return CppProxy.createScreenSaverUiController();
    }

    public static IDebugSettingUiController createDebugSettingUiController()
    {
        return CppProxy.createDebugSettingUiController();
    }

    public static IRoomsUpgradeUiController createRoomsUpgradeUiController()
    {
        return CppProxy.createRoomsUpgradeUiController();
    }

    public static IVbgLocalPreviewUiController createVbgLocalPreviewUiController()
    {
        return CppProxy.createVbgLocalPreviewUiController();
    }

    public static IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController()
    {
        return CppProxy.createClosedCaptionsConfigUiController();
    }

    public static IVbgUiController createVbgUiController()
    {
        return CppProxy.createVbgUiController();
    }

    public static IClientPdUiController createClientPdUiController()
    {
        return CppProxy.createClientPdUiController();
    }

    public static IHostPdUiController createHostPdUiController()
    {
        return CppProxy.createHostPdUiController();
    }

    public static IHostPairCodeUiController createHostPairCodeUiController()
    {
        return CppProxy.createHostPairCodeUiController();
    }

    /**
     * Returns IClientPairCodeUiController even though the method name omits Code, unlike
     * createHostPairCodeUiController; callers must use this exact name.
     */
    public static IClientPairCodeUiController createClientPairUiController()
    {
        return CppProxy.createClientPairUiController();
    }

    public static IPingerUiController createPingerUiController(IPingerDelegate delegate)
    {
        return CppProxy.createPingerUiController(delegate);
    }

    public static IFeatureCompatibilityUiController createFeatureCompatibilityUiController()
    {
        return CppProxy.createFeatureCompatibilityUiController();
    }

    public static IPACFeatureCompatibilityUiController createPACFeatureCompatibilityUiController()
    {
        return CppProxy.createPACFeatureCompatibilityUiController();
    }

    public static IHostProximityShareUiController createHostProximityShareUiController()
    {
        return CppProxy.createHostProximityShareUiController();
    }

    public static IBackgroundNoiseUiController createBackgroundNoiseUiController()
    {
        return CppProxy.createBackgroundNoiseUiController();
    }

    public static ICameraPreviewSourceUiController createCameraPreviewSourceUiController()
    {
        // Any new factory needs both a public wrapper like this one and a matching static native
        // declaration in CppProxy.
        return CppProxy.createCameraPreviewSourceUiController();
    }

    /**
     * Carries the native side of the binding: the static native methods that the public factories
     * call, plus an instance that owns one native handle. Because it extends RcvUiFactory, each
     * static native method here hides the public static method with the same signature, which is
     * why CppProxy.createX reaches native code instead of calling the wrapper again.
     */
    private static final class CppProxy extends RcvUiFactory
    {
        /**
         * Opaque native handle that Java only hands back to nativeDestroy; the constructor refuses
         * zero.
         */
        private final long nativeRef;
        /**
         * Set to true on the first destroy so the native handle is released at most once, whether
         * destroy is called by user code, by finalize, or by several threads at the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so within Java only RcvUiFactory can call it; JNI code can still reach it
         * because JNI does not apply Java access rules.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front with a RuntimeException, so nativeDestroy is
            // never asked to free a zero handle.
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet(true) returns the old value, so only the first caller sees false and calls
         * nativeDestroy; later calls, including the one from finalize, do nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the native handle when the object is collected, unless it was already destroyed
         * explicitly, then lets the superclass finalizer run.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Instance method that receives the handle as an argument rather than having native code
         * read the field.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Each declaration must keep the exact name, parameter types and order that the native
         * library provides, because JNI binds by name and signature; a mismatch shows up as
         * UnsatisfiedLinkError on the first call. If a declaration here were removed, the
         * wrapper's CppProxy.createX call would resolve to the inherited static wrapper and
         * recurse until StackOverflowError.
         */
        public static native IIncomingCallUiController createIncomingCallUiController();

        public static native IActiveMeetingUiController createActiveMeetingUiController(String phoneNumber);

        public static native IActiveMeetingUiController createActiveMeetingUiControllerWithBridgeId(String bridgeId);

        /**
         * Parameter names play no part in JNI binding, so this one may call its first argument
         * bridgeId while the public wrapper calls it phoneNumber; only the types and order must
         * agree.
         */
        public static native IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String bridgeId, IActiveMeetingDelegate activeMeetingDelegate);

        public static native ISettingsProvider getSettingProvider();

        public static native IMeetingsUiController createMeetingsUiController();

        public static native IRecentsUiController createRecentsListUiController();

        public static native IPersonalMeetingUiController createPersonalMeetingUiController();

        public static native IScheduleRcvSettingsUiController createScheduleRcvSettingsUiController();

        public static native IRcvSettingsUiController createRcvSettingsUiController(IRcvSettingsDelegate delegate);

        /**
         * The long parameter maps to a JNI jlong; changing it to int or Date would change the
         * signature and break the native binding.
         */
        public static native IMeetingInfoUiController createRcvMeetingInfoUiController(String tsid, String bridgeId, long startTime);

        public static native IRoomsUiController createRoomsUiController();

        public static native ICountryListUiController createCountryListUiController();

        public static native IEmailNotificationUiController createEmailNotificationUiController(IEmailNotificationDelegate delegate);

        public static native IPresentationUiController createPresentationUiController(String bridgeId);

        public static native IPlayTonesConfigureUiController createPlayTonesConfigureUiController(IPlayTonesConfigureDelegate delegate);

        public static native IRecentsShareUiController createShareRecording(String tsid);

        public static native IMultipleDisplaysUiController createMultipleDisplaysUiController();

        public static native IRoomsSettingsUiController createRoomsSettingsUiController();

        public static native ILocalCommunicationUiController createLocalCommunicationUiController();

        public static native IManageDelegatesUiController createManageDelegatesUiController();

        public static native IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUiController();

        public static native IHardwareUiController createHardwareUiController(IHardwareDelegate delegate);

        public static native IMeetingLayoutConfigUiController createMeetingLayoutConfigUiController(IMeetingLayoutConfigDelegate meetingLayoutConfigDelegate);

        public static native ICustomTransportUiController createCustomTransportUiController(ICustomTransportDelegate delegate);

        public static native IDownloadUiController createDownloadUiController();

        public static native ISwitchOverUiController createSwitchOverUiController();

        public static native IInviteParticipantUiController createInviteParticipantUiController(String bridgeId, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate);

        public static native IRrcInviteParticipantUiController createRrcInviteParticipantUiController(String bridgeId, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate);

        public static native IInviteParticipantPmiMeetingUiController createInviteParticipantPmiMeetingUiController(String bridgeId, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate);

        public static native IShareRecordingUiController createShareRecordingUiController(String tsid);

        public static native IRcvUiController createRcvUiController();

        public static native IRoomsEventUiController createRoomsEventUiController();

        public static native IRecoverStatusUiController createRecoverStatusUiController();

        public static native IPairActionUiController createPairActionUiController();

        public static native IRoomsConnectionStatusUiController createRoomsConnectionStatusUiController();

        public static native IPairStatusSyncUpUiController createPairStatusSyncUpUiController();

        public static native IScheduledMeetingUiController createScheduledMeetingUiController();

        public static native IPasscodeUiController createPasscodeUiController();

        public static native ITry2JoinMeetingUiController createTry2JoinMeetingUiController(String phoneNumber, ITry2JoinMeetingDelegate callbackListener);

        public static native IRoomIncomingVideoCallUiController createRoomIncomingVideoCallUiController();

        public static native IPtzUiController createPtzUiController();

        public static native IScreenSaverUiController createScreenSaverUiController();

        public static native IDebugSettingUiController createDebugSettingUiController();

        public static native IRoomsUpgradeUiController createRoomsUpgradeUiController();

        public static native IVbgLocalPreviewUiController createVbgLocalPreviewUiController();

        public static native IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController();

        public static native IVbgUiController createVbgUiController();

        public static native IClientPdUiController createClientPdUiController();

        public static native IHostPdUiController createHostPdUiController();

        public static native IHostPairCodeUiController createHostPairCodeUiController();

        public static native IClientPairCodeUiController createClientPairUiController();

        public static native IPingerUiController createPingerUiController(IPingerDelegate delegate);

        public static native IFeatureCompatibilityUiController createFeatureCompatibilityUiController();

        public static native IPACFeatureCompatibilityUiController createPACFeatureCompatibilityUiController();

        public static native IHostProximityShareUiController createHostProximityShareUiController();

        public static native IBackgroundNoiseUiController createBackgroundNoiseUiController();

        public static native ICameraPreviewSourceUiController createCameraPreviewSourceUiController();
    }
}
