/*
 * Stand-in for the native meeting core (see StandIn): Robolectric shadows that supply the core's
 * static natives (the CppProxy factories) from Java. Each factory hands out a plain Java controller
 * of this package, so later calls run only Java code. Registered in robolectric.properties
 * (shadows=...); natives of these proxies that no shadow supplies return the default value.
 */
package com.selvedex.core.standin;

import com.selvedex.core.common.*;
import com.selvedex.core.common.ILoginUiController;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.rcf.CallConnector;
import com.selvedex.core.rcf.ContactConnector;
import com.selvedex.core.rcf.IControllerMaskConnector;
import com.selvedex.core.rcv.*;
import com.selvedex.rse.core.IClientProximityShareUiController;
import com.selvedex.rse.core.IRcvRoomsPairCodeUiController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

public final class CoreShadows {
    private CoreShadows() { }

    /** The signed-in user's profile, from what the sign-in set. */
    @Implements(className = "com.selvedex.core.common.CommonProfileInformation$CppProxy", isInAndroidSdk = false)
    public static class Profile {
        @Implementation public static boolean isLoggedIn() { return StandIn.get().loggedIn; }
        @Implementation public static boolean isRoomAdminLoggedIn() { return StandIn.get().roomAdminLoggedIn; }
        @Implementation public static boolean isOnCallOrInMeeting() { StandIn s = StandIn.get(); return s.activeMeeting != null || s.callNumber != null; }
        @Implementation public static boolean hasNetwork() { return true; }
        @Implementation public static long getUserId() { return StandIn.get().userId; }
        @Implementation public static long getRcAccountId() { return StandIn.get().accountId; }
        @Implementation public static long getCompanyId() { return StandIn.get().accountId; }
        @Implementation public static long getRcExtensionId() { return StandIn.get().extensionId; }
        @Implementation public static String getSegmentUserId() { StandIn s = StandIn.get(); return s.loggedIn ? String.valueOf(s.userId) : null; }
        @Implementation public static String getUserDisplayName() { return StandIn.get().displayName; }
        @Implementation public static String getUserEmail() { StandIn s = StandIn.get(); return s.loggedIn && s.email != null ? s.email : ""; }
        @Implementation public static String getUserMainNumber() { return ""; }
        @Implementation public static String getCompanyName() { StandIn s = StandIn.get(); return s.loggedIn && s.companyName != null ? s.companyName : ""; }
        @Implementation public static String getBrandId() { return ""; }
        @Implementation public static String getBrandName() { return ""; }
        @Implementation public static boolean isRcFeaturePermissionEnabled(RcServiceFeaturePermission type) { return StandIn.get().loggedIn; }
        @Implementation public static ArrayList<String> getAccountFederationIdsInCurrentCompany() { return new ArrayList<>(); }
    }

    @Implements(className = "com.selvedex.core.rcv.RcvUiFactory$CppProxy", isInAndroidSdk = false)
    public static class UiFactory {
        @Implementation public static IMeetingsUiController createMeetingsUiController() { return new MeetingsUiController(); }
        @Implementation public static IRcvUiController createRcvUiController() { return new RcvUiController(); }
        @Implementation public static IPresentationUiController createPresentationUiController(String bridgeId) { return StandIn.get().presentation; }
        @Implementation public static IActiveMeetingUiController createActiveMeetingUiController(String phoneNumber) { return StandIn.get().meeting(phoneNumber); }
        @Implementation public static IActiveMeetingUiController createActiveMeetingUiControllerWithBridgeId(String bridgeId) { return StandIn.get().meeting(bridgeId); }
        @Implementation public static IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String bridgeId, IActiveMeetingDelegate delegate) {
            IActiveMeetingUiController m = StandIn.get().meeting(bridgeId);
            m.setDelegate(delegate);
            return m;
        }
        @Implementation public static IPairStatusSyncUpUiController createPairStatusSyncUpUiController() { return new PairStatusSyncUpUiController(); }
        @Implementation public static IRoomsConnectionStatusUiController createRoomsConnectionStatusUiController() { return new RoomsConnectionStatusUiController(); }
        @Implementation public static ILocalCommunicationUiController createLocalCommunicationUiController() { return new LocalCommunicationUiController(); }
        @Implementation public static IRecoverStatusUiController createRecoverStatusUiController() { return new RecoverStatusUiController(); }
        @Implementation public static IHardwareUiController createHardwareUiController(IHardwareDelegate delegate) { return new HardwareUiController(delegate); }
        @Implementation public static IPtzUiController createPtzUiController() { return new PtzUiController(); }
        @Implementation public static IClientPdUiController createClientPdUiController() { return new ClientPdUiController(); }
        @Implementation public static IRoomsUiController createRoomsUiController() { return new RoomsUiController(); }
        @Implementation public static IRoomsSettingsUiController createRoomsSettingsUiController() { return new RoomsSettingsUiController(); }
        @Implementation public static IScheduledMeetingUiController createScheduledMeetingUiController() { return new ScheduledMeetingUiController(); }
        @Implementation public static IMeetingLayoutConfigUiController createMeetingLayoutConfigUiController(IMeetingLayoutConfigDelegate d) { return new MeetingLayoutConfigUiController(d); }
        @Implementation public static IMultipleDisplaysUiController createMultipleDisplaysUiController() { return new MultipleDisplaysUiController(); }
        @Implementation public static IRoomIncomingVideoCallUiController createRoomIncomingVideoCallUiController() { return new RoomIncomingVideoCallUiController(); }
        @Implementation public static IScreenSaverUiController createScreenSaverUiController() { return new ScreenSaverUiController(); }
        @Implementation public static IRoomsEventUiController createRoomsEventUiController() { return new RoomsEventUiController(); }
        @Implementation public static IPasscodeUiController createPasscodeUiController() { return new PasscodeUiController(); }
        @Implementation public static IHostPdUiController createHostPdUiController() { return new HostPdUiController(); }
        @Implementation public static IHostPairCodeUiController createHostPairCodeUiController() { return new HostPairCodeUiController(); }
        @Implementation public static IClientPairCodeUiController createClientPairUiController() { return new ClientPairCodeUiController(); }
        @Implementation public static ICustomTransportUiController createCustomTransportUiController(ICustomTransportDelegate d) { return new CustomTransportUiController(d); }
        @Implementation public static IFeatureCompatibilityUiController createFeatureCompatibilityUiController() { return new FeatureCompatibilityUiController(); }
        @Implementation public static IRoomsUpgradeUiController createRoomsUpgradeUiController() { return new RoomsUpgradeUiController(); }
        @Implementation public static IHostProximityShareUiController createHostProximityShareUiController() { return new HostProximityShareUiController(); }
        @Implementation public static ISettingsProvider getSettingProvider() { return StandIn.get().settingsProvider; }
        @Implementation public static IShareRecordingUiController createShareRecordingUiController(String tsid) { return new ShareRecordingUiController(); }
        @Implementation public static IRrcInviteParticipantUiController createRrcInviteParticipantUiController(String bridgeId, IInviteParticipantViewModelDelegate d) { return new RrcInviteParticipantUiController(d); }
        @Implementation public static com.selvedex.core.rcv.IDebugSettingUiController createDebugSettingUiController() { return new DebugSettingUiController(); }
    }

    @Implements(className = "com.selvedex.rse.core.IRcvRoomsPairCodeUiController$CppProxy", isInAndroidSdk = false)
    public static class PairCode {
        @Implementation public static IRcvRoomsPairCodeUiController create() { return new PairCodeUiController(); }
    }

    @Implements(className = "com.selvedex.rse.core.IClientProximityShareUiController$CppProxy", isInAndroidSdk = false)
    public static class ProximityShare {
        @Implementation public static IClientProximityShareUiController create() { return new ClientProximityShareUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.ILoginUiController$CppProxy", isInAndroidSdk = false)
    public static class Login {
        @Implementation public static ILoginUiController create(ILoginViewModelDelegate delegate) { return new LoginUiController(delegate); }
    }

    @Implements(className = "com.selvedex.core.rcv.IRoomsLifecycleUiController$CppProxy", isInAndroidSdk = false)
    public static class Lifecycle {
        @Implementation public static IRoomsLifecycleUiController create(IRoomsLifecycleViewModelDelegate delegate) { return new RoomsLifecycleUiController(delegate); }
    }

    @Implements(className = "com.selvedex.core.rcv.IJoinMeetingOptions$CppProxy", isInAndroidSdk = false)
    public static class JoinOptions {
        @Implementation public static IJoinMeetingOptions create(String meetingId, EAudioConnectOption audio, EVideoConnectOption video) {
            return new JoinMeetingOptions(meetingId, audio, video);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IStatisticalDataManager$CppProxy", isInAndroidSdk = false)
    public static class Statistics {
        @Implementation public static IStatisticalDataManager sharedInstance() { return new StatisticalDataManager(); }
    }

    @Implements(className = "com.selvedex.core.rcf.CallConnector$CppProxy", isInAndroidSdk = false)
    public static class Calls {
        @Implementation public static CallConnector getInstance() {
            StandIn s = StandIn.get();
            if (s.calls == null) s.calls = new PhoneCallConnector();
            return s.calls;
        }
    }

    @Implements(className = "com.selvedex.core.rcf.ContactConnector$CppProxy", isInAndroidSdk = false)
    public static class Contacts {
        @Implementation public static ContactConnector getInstance() { return new PhoneContactConnector(); }
    }

    /** The contacts matched to phone numbers: the caller of the room's call, by its number (no other contacts are held). */
    @Implements(className = "com.selvedex.core.rcf.ContactController$CppProxy", isInAndroidSdk = false)
    public static class ContactMatch {
        @Implementation public static com.selvedex.core.rcf.ContactController getInstance() {
            return new com.selvedex.core.rcf.ContactController() {
                private com.selvedex.core.rcf.MatchContactByPhoneNumberDelegate delegate;
                @Override public void init() { }
                @Override public void uninit() { }
                @Override public void matchContactByPhoneNumber(String number, int requestUUID) {
                    com.selvedex.core.rcf.MatchContactByPhoneNumberDelegate d = delegate;
                    com.selvedex.core.rcf.ContactInfo info = ((PhoneCallConnector) Calls.getInstance()).contact(number);
                    if (d != null) StandIn.post(() -> d.onMatchContactInMainThread(info));
                }
                @Override public void setMatchContactByPhoneNumberDelegate(com.selvedex.core.rcf.MatchContactByPhoneNumberDelegate callback) { delegate = callback; }
            };
        }
    }

    @Implements(className = "com.selvedex.core.rcf.IControllerMaskConnector$CppProxy", isInAndroidSdk = false)
    public static class Mask {
        @Implementation public static IControllerMaskConnector getInstance() { return new ControllerMaskConnector(); }
    }

    @Implements(className = "com.selvedex.core.common.IJoinNowUiController$CppProxy", isInAndroidSdk = false)
    public static class JoinNow {
        @Implementation public static IJoinNowUiController create(IJoinNowViewModelDelegate d) { return new JoinNowUiController(d); }
    }

    @Implements(className = "com.selvedex.core.common.IConnectionNotificationUiController$CppProxy", isInAndroidSdk = false)
    public static class ConnectionNotification {
        @Implementation public static IConnectionNotificationUiController create(IConnectionNotificationUiControllerDelegate d) { return new ConnectionNotificationUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.IEnvSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class EnvSetting {
        @Implementation public static IEnvSettingUiController create() { return new EnvSettingUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.IDebugUiController$CppProxy", isInAndroidSdk = false)
    public static class Debug {
        @Implementation public static IDebugUiController create(IDebugDelegate d) { return new DebugUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.IMyProfileUiController$CppProxy", isInAndroidSdk = false)
    public static class MyProfile {
        @Implementation public static IMyProfileUiController create(IMyProfileViewModelDelegate d) { return new MyProfileUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.IRoomExtensionUiController$CppProxy", isInAndroidSdk = false)
    public static class RoomExtension {
        @Implementation public static IRoomExtensionUiController create(IRoomExtensionViewModelDelegate d) { return new RoomExtensionUiController(d); }
    }

    @Implements(className = "com.selvedex.core.common.IRoomAdminLoginUiController$CppProxy", isInAndroidSdk = false)
    public static class RoomAdminLogin {
        @Implementation public static IRoomAdminLoginUiController create() { return new RoomAdminLoginUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.IRoomAdminLogoutUiController$CppProxy", isInAndroidSdk = false)
    public static class RoomAdminLogout {
        @Implementation public static IRoomAdminLogoutUiController create() { return new RoomAdminLogoutUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.IForceLogoutUiController$CppProxy", isInAndroidSdk = false)
    public static class ForceLogout {
        @Implementation public static IForceLogoutUiController create() { return new ForceLogoutUiController(); }
    }

    @Implements(className = "com.selvedex.core.common.IPresenceUiController$CppProxy", isInAndroidSdk = false)
    public static class Presence {
        @Implementation public static IPresenceUiController create(IPresenceDelegate d) { return new PresenceUiController(); }
    }

    @Implements(className = "com.selvedex.rse.core.IVoiceCommandUiController$CppProxy", isInAndroidSdk = false)
    public static class VoiceCommand {
        @Implementation public static com.selvedex.rse.core.IVoiceCommandUiController create() { return new VoiceCommandUiController(); }
    }

    @Implements(className = "com.selvedex.rse.core.IVoiceCommandService$CppProxy", isInAndroidSdk = false)
    public static class VoiceCommandServiceShadow {
        @Implementation public static com.selvedex.rse.core.IVoiceCommandService instance() { return StandIn.get().voiceCommandService; }
    }

    @Implements(className = "com.selvedex.core.common.IDynamicBrandController$CppProxy", isInAndroidSdk = false)
    public static class DynamicBrand {
        @Implementation public static IDynamicBrandController create() { return new DynamicBrandController(); }
    }

    @Implements(className = "com.selvedex.core.rcv.ITestSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class TestSetting {
        @Implementation public static ITestSettingUiController create() { return new TestSettingUiController(); }
    }

    @Implements(className = "com.selvedex.core.rcv.IInMeetingChatBubbleUiController$CppProxy", isInAndroidSdk = false)
    public static class ChatBubble {
        @Implementation public static IInMeetingChatBubbleUiController createInMeetingChatBubbleUiController(String bubbleId, IInMeetingBubbleDelegate d) { return new InMeetingChatBubbleUiController(d); }
    }

    @Implements(className = "com.selvedex.core.rcv.RcvPalInternal$CppProxy", isInAndroidSdk = false)
    public static class RcvPal {
        @Implementation public static void setPalBundle(IRcvPalBundle b) { StandIn.get().pal.put("rcv", b); }
        @Implementation public static IRcvPalBundle getPalBundle() { return (IRcvPalBundle) StandIn.get().pal.get("rcv"); }
    }

    @Implements(className = "com.ixlevan.pal.core.PalFactoryBuilder$CppProxy", isInAndroidSdk = false)
    public static class PalFactory {
        @Implementation public static void setPalFactory(com.ixlevan.pal.core.IPalFactory f) { StandIn.get().pal.put("factory", f); }
        @Implementation public static com.ixlevan.pal.core.IPalFactory getPalFactory() { return (com.ixlevan.pal.core.IPalFactory) StandIn.get().pal.get("factory"); }
    }

    @Implements(className = "com.ixlevan.pal.core.ThreadModelBuilder$CppProxy", isInAndroidSdk = false)
    public static class ThreadModel {
        @Implementation public static void setThreadModelBuilder(com.ixlevan.pal.core.IThreadModelBuilder b) { StandIn.get().pal.put("threads", b); }
        @Implementation public static com.ixlevan.pal.core.IThreadModelBuilder threadModelBuilder() { return (com.ixlevan.pal.core.IThreadModelBuilder) StandIn.get().pal.get("threads"); }
    }

    @Implements(className = "com.ixlevan.pal.core.BackgroundModeBuilder$CppProxy", isInAndroidSdk = false)
    public static class BackgroundMode {
        @Implementation public static void setBackgroundModeBuilder(com.ixlevan.pal.core.IBackgroundModeBuilder b) { StandIn.get().pal.put("background", b); }
        @Implementation public static com.ixlevan.pal.core.IBackgroundModeBuilder backgroundModeBuilder() { return (com.ixlevan.pal.core.IBackgroundModeBuilder) StandIn.get().pal.get("background"); }
    }

    @Implements(className = "com.ixlevan.rtc.RtcPalInternal$CppProxy", isInAndroidSdk = false)
    public static class RtcPal {
        @Implementation public static void setPalBundle(com.ixlevan.rtc.IRtcPalBundle b) { StandIn.get().pal.put("rtc", b); }
        @Implementation public static com.ixlevan.rtc.IRtcPalBundle getPalBundle() { return (com.ixlevan.rtc.IRtcPalBundle) StandIn.get().pal.get("rtc"); }
    }

    @Implements(className = "com.ixlevan.rtc.PalInternal$CppProxy", isInAndroidSdk = false)
    public static class Pal {
        @Implementation public static void setPalBundle(com.ixlevan.rtc.IPalBundle b) { StandIn.get().pal.put("pal", b); }
        @Implementation public static com.ixlevan.rtc.IPalBundle getPalBundle() { return (com.ixlevan.rtc.IPalBundle) StandIn.get().pal.get("pal"); }
        @Implementation public static void initPal() {  }
    }

    @Implements(className = "com.selvedex.core.common.IXplatformApplication$CppProxy", isInAndroidSdk = false)
    public static class Application {
        @Implementation public static IXplatformApplication sharedApplication() { return StandIn.get().application; }
    }

    @Implements(className = "com.selvedex.core.common.IFeatureFlagManager$CppProxy", isInAndroidSdk = false)
    public static class FeatureFlags {
        @Implementation public static IFeatureFlagManager sharedInstance() { return StandIn.get().featureFlags; }
    }

    @Implements(className = "com.selvedex.core.rcv.IEventLogger$CppProxy", isInAndroidSdk = false)
    public static class EventLogs {
        @Implementation public static IEventLogger create(String identifier) { return EventLogger.named(identifier); }
        @Implementation public static IEventLogger getGlobalLogger(String identifier) { return EventLogger.named(identifier); }
        @Implementation public static void close(IEventLogger logger) { StandIn.get().eventLoggers.values().remove(logger); }
        @Implementation public static void metadata(java.util.HashMap<String, String> data) { EventLogger.write(LogLevel.INFO_LEVEL, "metadata", String.valueOf(data)); }
        @Implementation public static void warn(String msg) { EventLogger.write(LogLevel.WARNING_LEVEL, "event", msg); }
        @Implementation public static void error(String msg) { EventLogger.write(LogLevel.ERROR_LEVEL, "event", msg); }
    }

    @Implements(className = "com.selvedex.core.common.ITracerController$CppProxy", isInAndroidSdk = false)
    public static class Tracer {
        @Implementation public static ITracerController sharedInstance() { return StandIn.get().tracer; }
    }

    @Implements(className = "com.selvedex.core.common.IMultiInstanceBetaHelper$CppProxy", isInAndroidSdk = false)
    public static class MultiInstanceBeta {
        @Implementation public static IMultiInstanceBetaHelper sharedInstance() { return StandIn.get().multiInstanceBeta; }
    }

    @Implements(className = "com.selvedex.core.rcv.IRcvModule$CppProxy", isInAndroidSdk = false)
    public static class Module {
        @Implementation public static IRcvModule instance() { return StandIn.get().module; }
    }

    @Implements(className = "com.selvedex.core.rcv.IRmxAppInfo$CppProxy", isInAndroidSdk = false)
    public static class RmxAppInfo {
        @Implementation public static IRmxAppInfo create() { return new RcvModule.AppInfo(); }
    }

    @Implements(className = "com.selvedex.core.rcv.IRmxOsInfo$CppProxy", isInAndroidSdk = false)
    public static class RmxOsInfo {
        @Implementation public static IRmxOsInfo create() { return new RcvModule.OsInfo(); }
    }

    @Implements(className = "com.selvedex.core.common.IOutputWritter$CppProxy", isInAndroidSdk = false)
    public static class Output {
        @Implementation public static IOutputWritter shared() { return StandIn.get().log; }
    }

    /** The account's beta features: all on, except those the run turns off (-Dstandin.betaOff=NAME,NAME with EBetaType names). */
    @Implements(className = "com.selvedex.core.common.BetaInformation$CppProxy", isInAndroidSdk = false)
    public static class Beta {
        @Implementation public static boolean isBetaEnable(EBetaType type) { return !java.util.Arrays.asList(System.getProperty("standin.betaOff", "").split(",")).contains(type.name()); }
        @Implementation public static int betaEnableType(EBetaType type) { return isBetaEnable(type) ? 1 : 0; }
    }

    @Implements(className = "com.selvedex.core.common.MeetingCommonUtils$CppProxy", isInAndroidSdk = false)
    public static class MeetingUtils {
        @Implementation public static boolean checkIsRcvMeetingById(String meetingId) { return Numbers.meetingId(meetingId) != null; }
        @Implementation public static EMeetingType checkMeetingTypeById(String meetingId) { return Numbers.meetingId(meetingId) != null ? EMeetingType.RCV : EMeetingType.UNKNOWN; }
        @Implementation public static boolean clearMeetingIdHistory() { StandIn.get().history.clear(); return true; }
        @Implementation public static String convertToEmbeddedUniversalLink(String link, boolean embedded) { return link; }
        @Implementation public static String createRandomMeetingPassword() { return StandIn.randomCode(8, "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"); }
        @Implementation public static boolean deleteMeetingIdHistory(String meetingId, String meetingUrl) { return StandIn.get().history.removeIf(r -> r.getMeetingId().equals(meetingId)); }
        @Implementation public static void enterMeeting() { }
        @Implementation public static void exitMeeting() { }
        @Implementation public static String getMeetingBrandID(String link) { return null; }
        @Implementation public static String getMeetingIdFromLink(String link) { String id = Numbers.meetingIdFromLink(link); return id == null ? "" : id; }
        @Implementation public static String getMeetingPasswordFromLink(String link) { return Numbers.passwordFromLink(link); }
        @Implementation public static String getMeetingTokenFromLink(String link) { return null; }
        @Implementation public static String getMeetingTypeName(String link) { return Numbers.meetingIdFromLink(link) != null ? "RCV" : ""; }
        @Implementation public static boolean isAudioMute() { return StandIn.get().audioMute; }
        @Implementation public static boolean isVideoMute() { return StandIn.get().videoMute; }
        @Implementation public static void setAudioMute(boolean mute) { StandIn.get().audioMute = mute; }
        @Implementation public static void setVideoMute(boolean mute) { StandIn.get().videoMute = mute; }
        @Implementation public static boolean isRcMeetingLink(String link) { return Numbers.meetingIdFromLink(link) != null; }
        @Implementation public static boolean isRcvLink(String link) { return Numbers.meetingIdFromLink(link) != null; }
        @Implementation public static boolean isRcwAudienceLink(String link) { return false; }
        @Implementation public static boolean isRcwHostLink(String link) { return false; }
        @Implementation public static boolean isValidRCVMeetingId(String meetingId) { return Numbers.meetingId(meetingId) != null; }
        @Implementation public static boolean isValidZoomMeetingId(String meetingId) { return false; }
        @Implementation public static ArrayList<MeetingIdHistoryRecord> queryMeetingIdHistory(int count) { ArrayList<MeetingIdHistoryRecord> h = StandIn.get().history; return new ArrayList<>(h.subList(0, Math.min(count, h.size()))); }
        @Implementation public static boolean updateMeetingIdHistory(String meetingId, String meetingName, String meetingUrl) {
            ArrayList<MeetingIdHistoryRecord> h = StandIn.get().history;
            h.removeIf(r -> r.getMeetingId().equals(meetingId));
            h.add(0, new MeetingIdHistoryRecord(meetingId, meetingName, meetingUrl));
            return true;
        }
    }

    @Implements(className = "com.selvedex.core.rcv.AvUtils$CppProxy", isInAndroidSdk = false)
    public static class Av {
        @Implementation public static boolean checkIsRcvMeetingById(String meeting_id) { return Numbers.meetingId(meeting_id) != null; }
        @Implementation public static String formatMeetingId(String meetingId) { return Numbers.groups(meetingId, "-"); }
        @Implementation public static String formatMeetingIdWithSeparator(String meetingId, String separator) { return Numbers.groups(meetingId, separator); }
        @Implementation public static XRegionInfo getRegionInfoByCode(String regionCode) { return null; }
        @Implementation public static XRegionInfo getRegionInfoByName(String regionName) { return null; }
        @Implementation public static void invalidMeetingCheck(String meeting_id, ICheckMeetingIdCallback callback) {
            String id = Numbers.meetingId(meeting_id);
            if (id == null) id = Numbers.meetingIdFromLink(meeting_id);
            String found = id;
            StandIn.post(() -> callback.onCheckResult(found, found != null ? MeetingErrorType.STATUS_OK : MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR));
        }
        @Implementation public static boolean isIncomingCallValid(String meetingId, long startTime) { return false; }
        @Implementation public static boolean needShowMeetingUpgradedDialog() { return false; }
        @Implementation public static void setMeetingUpgradedDialogShowed() { }
        @Implementation public static void validateIncomingCall(String number, long timestamp, IValidateIncomingCallCallback callback) { }
    }

    @Implements(className = "com.selvedex.core.rcf.PhoneNumberFormatUtil$CppProxy", isInAndroidSdk = false)
    public static class PhoneNumbers {
        @Implementation public static String formatE164ToLocalCanonical(String e164Number) { return Numbers.toLocal(e164Number, "1"); }
        @Implementation public static String formatE164ToLocalCanonicalByCountryCode(String numString, String numCountryCode) { return Numbers.toLocal(numString, numCountryCode); }
        @Implementation public static String formatRawToE164(String rawNumber) { return Numbers.toE164(rawNumber, "1"); }
        @Implementation public static String formatRawToE164ByCountryCode(String numString, String countryCode) { return Numbers.toE164(numString, countryCode); }
        @Implementation public static String getAreaCodeFromPhoneNumber(String e164) { String cc = Numbers.callingCode(e164); return cc.equals("1") && e164.length() == 12 ? e164.substring(2, 5) : ""; }
        @Implementation public static String getCountryCodeFromPhoneNumber(String e164PhoneNumber) { return Numbers.callingCode(e164PhoneNumber); }
        @Implementation public static String getFormatedPhoneNumber(String number) { String e = Numbers.toE164(number, "1"); return e.isEmpty() ? number : Numbers.toLocal(e, "1"); }
    }

    @Implements(className = "com.selvedex.rse.core.RoomConnectionUiController$CppProxy", isInAndroidSdk = false)
    public static class RoomConnection {
        @Implementation public static com.selvedex.rse.core.RoomConnectionUiController create() { return new RoomConnectionUiController(); }
    }

    @Implements(className = "com.selvedex.core.rcv.IRcvEventController$CppProxy", isInAndroidSdk = false)
    public static class RcvEvents {
        @Implementation public static IRcvEventController sharedInstance() { return StandIn.get().eventController; }
    }

    @Implements(className = "com.selvedex.core.rcf.CallController$CppProxy", isInAndroidSdk = false)
    public static class HostCalls {
        @Implementation public static com.selvedex.core.rcf.CallController getInstance() { return new CallController(); }
    }

    /** The media module: the PAL bundle is registered as on a device; WebRTC's native library,
     *  which this machine can't load, is not started (no media flows here). */
    @Implements(className = "com.ixlevan.media.MediaModulePal", isInAndroidSdk = false)
    public static class Media {
        @Implementation public static void init(android.content.Context context) {
            com.ixlevan.rtc.PalInternal.setPalBundle(com.ixlevan.media.PalBundleImpl.getInstance());
        }
    }

    /** The platform layer's logger, written to the core's log. */
    @Implements(className = "com.selvedex.rcvutils.core.RseLogger$CppProxy", isInAndroidSdk = false)
    public static class PlatformLogger {
        @Implementation public static com.selvedex.rcvutils.core.RseLogger shared() {
            return new com.selvedex.rcvutils.core.RseLogger() {
                @Override public void log(com.selvedex.rcvutils.core.LogLevel level, String tag, String message) { StandIn.get().log.writeToLog(LogLevel.INFO_LEVEL, tag, level + " " + message); }
            };
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRcvEventSource$CppProxy", isInAndroidSdk = false)
    public static class EventSource {
        @Implementation public static IRcvEventSource sharedInstance() { return StandIn.get().eventSource; }
    }

    /** A display's identity, as the app sets it. */
    @Implements(className = "com.selvedex.core.rcv.IDisplayInfo$CppProxy", isInAndroidSdk = false)
    public static class DisplayInfo {
        @Implementation public static IDisplayInfo createDisplayInfo() {
            return new IDisplayInfo() {
                private String id, slotId;
                @Override public String getId() { return id; }
                @Override public String getSlotId() { return slotId; }
                @Override public void setId(String identifier) { id = identifier; }
                @Override public void setSlotId(String slot) { slotId = slot; }
            };
        }
    }

    /** Sampled tracing data, written to the core's log. */
    @Implements(className = "com.selvedex.core.common.ITracerHandler$CppProxy", isInAndroidSdk = false)
    public static class Tracing {
        @Implementation public static ITracerHandler sharedInstance() {
            return new ITracerHandler() {
                @Override public void traceDataBySampleInterval(String feature, String data) { EventLogger.write(LogLevel.INFO_LEVEL, feature, data); }
            };
        }
    }

    /** Downloads: there is no server session here, so no URL needs a token and URLs stay as given. */
    @Implements(className = "com.selvedex.core.common.CommonDownloadUtils$CppProxy", isInAndroidSdk = false)
    public static class Downloads {
        @Implementation public static String getDownloadTokenByUrl(String url) { return ""; }
        @Implementation public static TokenType getDownloadTokenTypeByUrl(String url) { return TokenType.NONE; }
        @Implementation public static boolean isDownloadNeedGlipToken(String url) { return false; }
        @Implementation public static String formatDownloadUrl(String url) { return url; }
    }

    /** The debug screen's native crashes: the stand-in crashes the Java way. */
    @Implements(className = "com.selvedex.core.common.CrashProducer$CppProxy", isInAndroidSdk = false)
    public static class Crashes {
        @Implementation public static void produceCppCrash(ECppCrashType type) { throw new IllegalStateException("native crash " + type); }
        @Implementation public static void produceCppException() { throw new IllegalStateException("native exception"); }
        @Implementation public static void produceObjcCrash() { throw new IllegalStateException("native crash"); }
    }

    /** The media engine's settings: none are held, so no downloaded setting matches this device. */
    @Implements(className = "com.ixlevan.rtc.IMediaSettingProvider$CppProxy", isInAndroidSdk = false)
    public static class MediaSettings {
        @Implementation public static com.ixlevan.rtc.IMediaSettingProvider shareInstance() {
            return new com.ixlevan.rtc.IMediaSettingProvider() {
                @Override public com.ixlevan.rtc.AudioConfig getAudioConfigByRoute(com.ixlevan.rtc.XAudioRoute route) { return null; }
                @Override public boolean setMediaSetting(String configName, String config, String type) { return false; }
            };
        }
    }

    /** The platform's Bluetooth (rse.pal) the app hands the core; the core's proximity advertises through it. */
    @Implements(className = "com.selvedex.rse.core.BtFactoryBuilder$CppProxy", isInAndroidSdk = false)
    public static class Bluetooth {
        @Implementation public static void setBtFactory(com.selvedex.rse.core.BtFactory factory) { StandIn.get().btFactory = factory; }
    }

    /** The media module's camera preview: a stand-in source (CameraPreviewSource) instead of WebRTC's, one per media manager. */
    @Implements(className = "com.selvedex.pal.rcv.MediaManager", isInAndroidSdk = false)
    public static class CameraPreview {
        private CameraPreviewSource source;
        @Implementation public IVideoPreviewSource createCameraPreviewSource(android.content.Context context) { return createCameraPreviewSourceWithCamera(context, null); }
        @Implementation public IVideoPreviewSource createCameraPreviewSourceWithCamera(android.content.Context context, String cameraId) {
            if (source == null) source = new CameraPreviewSource(cameraId);
            return source;
        }
        @Implementation public void close() { if (source != null) source.close(); source = null; }
    }

    /** Fresco's image pipeline: its native memory chunks (libimagepipeline) and transcoder (native-imagetranscoder), which
     *  this machine can't load, give way to Fresco's own pure-Java ones (memory-type-java's BufferMemoryChunk, the
     *  SimpleImageTranscoder); the app's config stays as it builds it. */
    @Implements(className = "com.facebook.imagepipeline.core.ImagePipelineConfig", isInAndroidSdk = false)
    public static class FrescoMemory {
        /**
         * Always returns BUFFER_MEMORY and ignores whatever memory chunk type the app's builder
         * set; Fresco's own getter reports the type the config was built with.
         */
        @Implementation public int getMemoryChunkType() { return com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY; }
        /**
         * Always returns JAVA_TRANSCODER and never null; Fresco's own getter returns the
         * transcoder type set on the builder, which is null when none was set.
         */
        @Implementation public Integer getImageTranscoderType() { return com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER; }
    }

    /** The media module's peer connection factory: WebRTC's native library, which this machine can't load, is not started
     *  (no media flows here); the factory holds no native one, so its mute and dispose have nothing to reach. */
    @Implements(className = "com.selvedex.pal.rcv.RcvPeerConnectionFactory", isInAndroidSdk = false)
    public static class PeerConnections {
        @Implementation protected void __constructor__(android.content.Context context) { }
    }
}
