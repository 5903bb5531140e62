/*
 * Builds the UI controllers for the rooms app, taking each one either from the controller
 * interface's own static create method or from RcvUiFactory. Methods that accept a delegate and an
 * AliveCheckable pass both to DelegateProxyFactory and hand only the returned object onward. The
 * class keeps no state, so its methods may be called in any number and order. The only required
 * sequence of steps is inside createRoomsUiController, where the controller is built before its
 * delegate is set. Some methods forward a string argument unchanged, and getAudioProcessConfig
 * reads a configuration instead of building a controller.
 */
package com.ixlevan.rooms.common.delegates;

import com.selvedex.core.common.IConnectionNotificationUiController;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.IDebugDelegate;
import com.selvedex.core.common.IDebugUiController;
import com.selvedex.core.common.IDynamicBrandController;
import com.selvedex.core.common.IEnvSettingUiController;
import com.selvedex.core.common.IForceLogoutUiController;
import com.selvedex.core.common.IJoinNowUiController;
import com.selvedex.core.common.IJoinNowViewModelDelegate;
import com.selvedex.core.common.ILoginUiController;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.IMyProfileUiController;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.core.common.IPresenceDelegate;
import com.selvedex.core.common.IPresenceUiController;
import com.selvedex.core.common.IRoomAdminLoginUiController;
import com.selvedex.core.common.IRoomAdminLogoutUiController;
import com.selvedex.core.common.IRoomExtensionUiController;
import com.selvedex.core.common.IRoomExtensionViewModelDelegate;
import com.selvedex.core.rcv.IActiveMeetingDelegate;
import com.selvedex.core.rcv.IActiveMeetingUiController;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.IClientPairCodeUiController;
import com.selvedex.core.rcv.IClientPdUiController;
import com.selvedex.core.rcv.ICustomTransportDelegate;
import com.selvedex.core.rcv.ICustomTransportUiController;
import com.selvedex.core.rcv.IFeatureCompatibilityUiController;
import com.selvedex.core.rcv.IHardwareDelegate;
import com.selvedex.core.rcv.IHardwareUiController;
import com.selvedex.core.rcv.IHostPairCodeUiController;
import com.selvedex.core.rcv.IHostPdUiController;
import com.selvedex.core.rcv.IHostProximityShareUiController;
import com.selvedex.core.rcv.IInMeetingBubbleDelegate;
import com.selvedex.core.rcv.IInMeetingChatBubbleUiController;
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate;
import com.selvedex.core.rcv.ILocalCommunicationUiController;
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate;
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController;
import com.selvedex.core.rcv.IMeetingsUiController;
import com.selvedex.core.rcv.IMultipleDisplaysUiController;
import com.selvedex.core.rcv.IPairStatusSyncUpUiController;
import com.selvedex.core.rcv.IPasscodeUiController;
import com.selvedex.core.rcv.IPresentationUiController;
import com.selvedex.core.rcv.IPtzUiController;
import com.selvedex.core.rcv.IRcvUiController;
import com.selvedex.core.rcv.IRecoverStatusUiController;
import com.selvedex.core.rcv.IRoomIncomingVideoCallUiController;
import com.selvedex.core.rcv.IRoomsActionDelegate;
import com.selvedex.core.rcv.IRoomsConnectionStatusUiController;
import com.selvedex.core.rcv.IRoomsEventUiController;
import com.selvedex.core.rcv.IRoomsLifecycleUiController;
import com.selvedex.core.rcv.IRoomsLifecycleViewModelDelegate;
import com.selvedex.core.rcv.IRoomsSettingsUiController;
import com.selvedex.core.rcv.IRoomsUiController;
import com.selvedex.core.rcv.IRoomsUpgradeUiController;
import com.selvedex.core.rcv.IRrcInviteParticipantUiController;
import com.selvedex.core.rcv.IScheduledMeetingUiController;
import com.selvedex.core.rcv.IScreenSaverUiController;
import com.selvedex.core.rcv.IShareRecordingUiController;
import com.selvedex.core.rcv.ITestSettingUiController;
import com.selvedex.core.rcv.RcvUiFactory;
import com.selvedex.rse.core.IClientProximityShareUiController;
import com.selvedex.rse.core.IRcvRoomsPairCodeUiController;
import com.selvedex.rse.core.IVoiceCommandUiController;
import com.selvedex.uikit.base.AliveCheckable;

/**
 * Static factories that give each UI controller its delegate through DelegateProxyFactory, paired with
 * an AliveCheckable, instead of passing the raw delegate.
 */
public class RoomsUiControllers {

    /**
     * The wrapping is done before create is called, so the lifecycle controller is constructed
     * with its delegate already in place rather than receiving it later.
     */
    public static IRoomsLifecycleUiController createRoomsLifecycleUiController(IRoomsLifecycleViewModelDelegate delegate,
                                                AliveCheckable alive) {
        return IRoomsLifecycleUiController.create(DelegateProxyFactory.wrapRoomsLifecycleViewModelDelegate(delegate, alive));
    }

    public static IJoinNowUiController createJoinNowUiController(IJoinNowViewModelDelegate delegate, AliveCheckable alive) {
        return IJoinNowUiController.create(DelegateProxyFactory.wrapJoinNowViewModelDelegate(delegate, alive));
    }

    public static ILoginUiController createLoginUiController(ILoginViewModelDelegate delegate, AliveCheckable alive) {
        return ILoginUiController.create(DelegateProxyFactory.wrapLoginViewModelDelegate(delegate, alive));
    }

    /**
     * Takes no delegate, so the pair-code controller is returned straight from its interface's
     * create method with nothing to wrap.
     */
    public static IRcvRoomsPairCodeUiController createRcvRoomsPairCodeUiController() {
        return IRcvRoomsPairCodeUiController.create();
    }

    /**
     * Here the wrapped object is the notification controller's own delegate interface, but the
     * pairing with alive and the hand-off to create follow the same pattern as the other delegate
     * methods.
     */
    public static IConnectionNotificationUiController createConnectionNotificationUiController(IConnectionNotificationUiControllerDelegate delegate,
                                                        AliveCheckable alive) {
        return IConnectionNotificationUiController.create(DelegateProxyFactory.wrapConnectionNotificationUiControllerDelegate(delegate, alive));
    }

    public static IEnvSettingUiController createEnvSettingUiController() {
        return IEnvSettingUiController.create();
    }

    public static IDebugUiController createDebugUiController(IDebugDelegate delegate, AliveCheckable alive) {
        return IDebugUiController.create(DelegateProxyFactory.wrapDebugDelegate(delegate, alive));
    }

    /**
     * Returns whatever RcvUiFactory supplies; this class adds nothing to the controller and keeps
     * no reference to it.
     */
    public static IRcvUiController createRcvUiController() {
        return RcvUiFactory.createRcvUiController();
    }

    /**
     * The string s goes to RcvUiFactory unchanged, alongside the wrapped delegate, in a single
     * call.
     */
    public static IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String s, IActiveMeetingDelegate delegate, AliveCheckable alive) {
        return RcvUiFactory.createActiveMeetingUiControllerWithDelegate(s, DelegateProxyFactory.wrapActiveMeetingDelegate(delegate, alive));
    }

    public static IPtzUiController createPtzUiController() {
        return RcvUiFactory.createPtzUiController();
    }

    /**
     * Counterpart of createActiveMeetingUiControllerWithDelegate that takes the same string s but
     * wraps and attaches no delegate at all.
     */
    public static IActiveMeetingUiController createActiveMeetingUiController(String s) {
        return RcvUiFactory.createActiveMeetingUiController(s);
    }

    public static IMeetingsUiController createMeetingsUiController() {
        return RcvUiFactory.createMeetingsUiController();
    }

    public static IMyProfileUiController createMyProfileUiController(IMyProfileViewModelDelegate delegate, AliveCheckable alive) {
        return IMyProfileUiController.create(DelegateProxyFactory.wrapMyProfileViewModelDelegate(delegate, alive));
    }

    /**
     * Unlike the other delegate methods, RcvUiFactory.createRoomsUiController accepts no delegate,
     * so the wrapped delegate has to be attached afterwards through setRoomsActionDelegate.
     */
    public static IRoomsUiController createRoomsUiController(IRoomsActionDelegate delegate, AliveCheckable alive) {
        // Wrapping comes first so that the controller is only ever given the proxy result, never
        // the caller's delegate.
        IRoomsActionDelegate wrappedDelegate = DelegateProxyFactory.wrapRoomsActionDelegate(delegate, alive);
        IRoomsUiController controller = RcvUiFactory.createRoomsUiController();
        // Until this call the controller has no action delegate; returning before it would hand
        // back a controller with none set.
        controller.setRoomsActionDelegate(wrappedDelegate);
        return controller;
    }

    public static IRecoverStatusUiController createRecoverStatusUiController() {
        return RcvUiFactory.createRecoverStatusUiController();
    }

    /**
     * Same wrapping as above, but the wrapped delegate goes to RcvUiFactory instead of an
     * interface create method.
     */
    public static ICustomTransportUiController createCustomTransportUiController(ICustomTransportDelegate delegate, AliveCheckable alive) {
        return RcvUiFactory.createCustomTransportUiController(DelegateProxyFactory.wrapCustomTransportDelegate(delegate, alive));
    }

    public static IRoomsSettingsUiController createRoomsSettingsUiController() {
        return RcvUiFactory.createRoomsSettingsUiController();
    }

    public static IRoomsConnectionStatusUiController createRoomsConnectionStatusUiController() {
        return RcvUiFactory.createRoomsConnectionStatusUiController();
    }

    public static IPairStatusSyncUpUiController createPairStatusSyncUpUiController() {
        return RcvUiFactory.createPairStatusSyncUpUiController();
    }

    public static IHardwareUiController createHardwareUiController(IHardwareDelegate delegate, AliveCheckable alive) {
        return RcvUiFactory.createHardwareUiController(DelegateProxyFactory.wrapHardwareDelegate(delegate, alive));
    }

    /**
     * s is forwarded unchanged, and no delegate is involved for the presentation controller.
     */
    public static IPresentationUiController createPresentationUiController(String s) {
        return RcvUiFactory.createPresentationUiController(s);
    }

    public static IRoomIncomingVideoCallUiController createRoomIncomingVideoCallUiController() {
        return RcvUiFactory.createRoomIncomingVideoCallUiController();
    }

    /**
     * Both s and the wrapped invite delegate go to RcvUiFactory in one call, so the controller is
     * built with them together.
     */
    public static IRrcInviteParticipantUiController createRrcInviteParticipantUiController(String s, IInviteParticipantViewModelDelegate delegate, AliveCheckable alive) {
        return RcvUiFactory.createRrcInviteParticipantUiController(s, DelegateProxyFactory.wrapInviteParticipantViewModelDelegate(delegate, alive));
    }

    /**
     * The admin login and logout controllers come from their own interface create methods and take
     * no arguments.
     */
    public static IRoomAdminLoginUiController createRoomAdminLoginUiController() {
        return IRoomAdminLoginUiController.create();
    }

    public static IRoomAdminLogoutUiController createRoomAdminLogoutUiController() {
        return IRoomAdminLogoutUiController.create();
    }

    public static IRoomExtensionUiController createRoomExtensionUiController(IRoomExtensionViewModelDelegate delegate, AliveCheckable alive) {
        return IRoomExtensionUiController.create(DelegateProxyFactory.wrapRoomExtensionViewModelDelegate(delegate, alive));
    }

    /**
     * The layout controller receives its wrapped delegate at construction through RcvUiFactory, so
     * it needs no later setter call like the one in createRoomsUiController.
     */
    public static IMeetingLayoutConfigUiController createMeetingLayoutConfigUiController(IMeetingLayoutConfigDelegate delegate, AliveCheckable alive) {
        return RcvUiFactory.createMeetingLayoutConfigUiController(DelegateProxyFactory.wrapMeetingLayoutConfigDelegate(delegate, alive));
    }

    public static ILocalCommunicationUiController createLocalCommunicationUiController() {
        return RcvUiFactory.createLocalCommunicationUiController();
    }

    public static IForceLogoutUiController createForceLogoutUiController() {
        return IForceLogoutUiController.create();
    }

    /**
     * Builds no controller: it fetches the setting provider from RcvUiFactory on every call and
     * returns that provider's audio process configuration, storing nothing here.
     */
    public static IAudioProcessConfiguration getAudioProcessConfig() {
        return RcvUiFactory.getSettingProvider().getAudioProcessConfig();
    }

    public static IMultipleDisplaysUiController createMultipleDisplaysUiController() {
        return RcvUiFactory.createMultipleDisplaysUiController();
    }

    public static IScheduledMeetingUiController createScheduledMeetingUiController() {
        return RcvUiFactory.createScheduledMeetingUiController();
    }

    public static IShareRecordingUiController createShareRecordingUiController(String s) {
        return RcvUiFactory.createShareRecordingUiController(s);
    }

    public static IRoomsEventUiController createRoomsEventUiController() {
        return RcvUiFactory.createRoomsEventUiController();
    }

    public static IPresenceUiController createPresenceUiController(IPresenceDelegate delegate, AliveCheckable alive) {
        return IPresenceUiController.create(DelegateProxyFactory.wrapPresenceDelegate(delegate, alive));
    }

    public static IPasscodeUiController createPasscodeUiController() {
        return RcvUiFactory.createPasscodeUiController();
    }

    /**
     * Takes no AliveCheckable and calls no DelegateProxyFactory method, so the delegate and s
     * reach the interface's static factory exactly as given.
     */
    public static IInMeetingChatBubbleUiController createInMeetingChatBubbleUiController(String s, IInMeetingBubbleDelegate delegate) {
        return IInMeetingChatBubbleUiController.createInMeetingChatBubbleUiController(s, delegate);
    }

    public static IFeatureCompatibilityUiController createFeatureCompatibilityUiController() {
        return RcvUiFactory.createFeatureCompatibilityUiController();
    }

    public static IRoomsUpgradeUiController createRoomsUpgradeUiController() {
        return RcvUiFactory.createRoomsUpgradeUiController();
    }

    public static IScreenSaverUiController createScreenSaverUiController() {
        return RcvUiFactory.createScreenSaverUiController();
    }

    public static IVoiceCommandUiController createVoiceCommandUiController() {
        return IVoiceCommandUiController.create();
    }

    /**
     * The host and client PD controllers are created separately, each by its own argument-free
     * RcvUiFactory method.
     */
    public static IHostPdUiController createHostPdUiController() {
        return RcvUiFactory.createHostPdUiController();
    }

    public static IHostPairCodeUiController createHostPairCodeUiController() {
        return RcvUiFactory.createHostPairCodeUiController();
    }

    public static IClientPdUiController createClientPdUiController() {
        return RcvUiFactory.createClientPdUiController();
    }

    public static IClientPairCodeUiController createClientPairCodeUiController() {
        return RcvUiFactory.createClientPairUiController();
    }

    /**
     * Created the same way as the delegate-free UI controllers, through its interface's create
     * method with no arguments.
     */
    public static IDynamicBrandController createDynamicBrandController() {
        return IDynamicBrandController.create();
    }

    public static ITestSettingUiController createTestSettingUiController() {
        return ITestSettingUiController.create();
    }

    public static IHostProximityShareUiController createHostProximityShareUiController() {
        return RcvUiFactory.createHostProximityShareUiController();
    }

    /**
     * The host proximity share controller comes from RcvUiFactory, while this client-side one
     * comes from its interface's create method.
     */
    public static IClientProximityShareUiController createClientProximityShareUiController() {
        return IClientProximityShareUiController.create();
    }

}
