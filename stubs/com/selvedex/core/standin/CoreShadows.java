/*
 * Stand-in for the native meeting core (see StandIn): Robolectric shadows that supply the core's
 * static natives (the CppProxy factories) from Java. Each factory hands out a plain Java controller
 * of this package, so later calls run only Java code. Registered in robolectric.properties
 * (shadows=...); natives of these proxies that no shadow supplies return the default value.
 */
package com.selvedex.core.standin;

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
        @Implementation public static String getUserEmail() { return ""; }
        @Implementation public static String getUserMainNumber() { return ""; }
        @Implementation public static String getCompanyName() { return ""; }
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
        @Implementation public static IHardwareUiController createHardwareUiController(IHardwareDelegate delegate) { return new HardwareUiController(); }
        @Implementation public static IPtzUiController createPtzUiController() { return new PtzUiController(); }
        @Implementation public static IClientPdUiController createClientPdUiController() { return new ClientPdUiController(); }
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
        @Implementation public static IRoomsLifecycleUiController create(IRoomsLifecycleViewModelDelegate delegate) { return new RoomsLifecycleUiController(); }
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

    @Implements(className = "com.selvedex.core.rcf.IControllerMaskConnector$CppProxy", isInAndroidSdk = false)
    public static class Mask {
        @Implementation public static IControllerMaskConnector getInstance() { return new ControllerMaskConnector(); }
    }
}
