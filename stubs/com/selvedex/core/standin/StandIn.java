/*
 * Stand-in for the native meeting core (the libraries rcrtc, rcvcore and core_foundation, with
 * glipcorepal and media-module), which can't be had here. Robolectric supplies the core's static
 * native factories through the shadows in CoreShadows (registered in robolectric.properties); they
 * hand out the plain Java controllers of this package. This class is their shared in-memory state:
 * the room's pair code and pairing, who is signed in, the active meeting, the phone call. Nothing
 * here contacts anything outside this machine. State lives as long as the Application it was made
 * under, so each Robolectric test starts from a signed-out, unpaired room.
 */
package com.selvedex.core.standin;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.LoginStatus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class StandIn {

    private static StandIn current;
    private static Application owner;
    private static java.util.Map<String, String> kept; // what the last process left, for the next state made

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** The state of the running app; a new Application (a new test) gets a fresh room. */
    public static synchronized StandIn get() {
        Application app = ActivityThread.currentApplication();
        if (current == null || app != owner) {
            owner = app;
            current = null;
            new StandIn();
            if (kept != null) current.takeBack(kept);
            kept = null;
        }
        return current;
    }

    // Runs first: the controllers the state holds (account, settings) find it through get().
    { current = this; }

    // Pairing: the code the host shows, and whether a controller entered it.
    String pairCode;
    boolean paired;
    final List<PairCodeUiController> pairControllers = new ArrayList<>();

    // Sign-in and the profile the sign-in gives.
    boolean loggedIn;
    boolean roomAdminLoggedIn;
    long userId;
    long accountId;
    long extensionId;
    String displayName;
    String email; // the signed-in account's email and company, as the run gave them
    String companyName;
    final List<ILoginViewModelDelegate> loginDelegates = new ArrayList<>();
    final List<com.selvedex.core.rcv.IRoomsLifecycleViewModelDelegate> lifecycleDelegates = new ArrayList<>();
    final Account account = new Account();

    // The account's room extensions (the cloud's, from the run), the one-time auth codes issued
    // for them, and those the sign-in page issued for the account's room admin.
    final List<RoomExtensionUiController.Room> rooms = new ArrayList<>();
    final java.util.Map<String, RoomExtensionUiController.Room> authCodes = new java.util.HashMap<>();
    final java.util.Set<String> adminAuthCodes = new java.util.HashSet<>();
    final java.util.Map<String, RoomExtensionUiController.Room> authTokens = new java.util.HashMap<>(); // one-time tokens the sign-in page issued: for a room, or (null) the room admin
    // The local link between controller and host (a debug setting) and who listens to it.
    boolean localCommunication;
    boolean pubnubDebugMode;
    final List<com.selvedex.core.rcv.ILocalCommunicationDelegate> localCommunicationDelegates = new ArrayList<>();

    // Settings the app stores in the core (ISettingsProvider strings); the passcode lock reads
    // PASSCODE_KEY from them. With no passcode set, there is nothing to verify and nothing passes.
    static final String PASSCODE_KEY = "passcode";
    final java.util.Map<String, String> settings = new java.util.HashMap<>();
    final SettingsProvider settingsProvider = new SettingsProvider();
    boolean audioProcessing = true; // the room's audio processing (its audio settings' switch)
    final List<RoomsSettingsUiController> roomsSettings = new ArrayList<>(); // every rooms-settings controller the app made (each hears the paired room's version)
    boolean passcodeVerified;
    long passcodeLockTime; // how long (ms) verified settings stay unlocked without a touch, as the run set it with the passcode (0: no lock)
    long lockAt; // when the running lock timer locks
    Runnable lockTimer; // the lock timer's next step: the warning, then the lock
    final List<PasscodeUiController> passcodeLocks = new ArrayList<>(); // every lock controller the app gave a timer listener

    // The last pairing screen shown, and whether the user chose to skip pairing.
    com.selvedex.core.rcv.EUiScreenType lastScreen = com.selvedex.core.rcv.EUiScreenType.NONE;
    boolean skipPair;

    // What the start hands the core: the platform bundles and builders (by name), the app object, the log.
    final java.util.Map<String, Object> pal = new java.util.HashMap<>();
    final XplatformApplication application = new XplatformApplication();
    final RcvModule module = new RcvModule();
    final FeatureFlagManager featureFlags = new FeatureFlagManager();
    final TracerController tracer = new TracerController();
    final MultiInstanceBetaHelper multiInstanceBeta = new MultiInstanceBetaHelper();
    final VoiceCommandService voiceCommandService = new VoiceCommandService();
    final RcvEventSource eventSource = new RcvEventSource();
    final RcvEventController eventController = new RcvEventController();

    // Server environments: the built-in production one, current until the app picks another.
    final List<com.selvedex.core.common.IEnvModel> envs = new ArrayList<>(List.of(
            new EnvSettingUiController.Env(1, "Production", true, com.selvedex.core.common.EEnvType.ENV_STABLE)));
    com.selvedex.core.common.IEnvModel currentEnv = envs.get(0);
    final OutputWriter log = new OutputWriter();
    final java.util.Map<String, com.selvedex.core.rcv.IEventLogger> eventLoggers = new java.util.HashMap<>();

    // Feedback the room sent (subject and text); it stays on this machine.
    final List<String> feedback = new ArrayList<>();

    // Meeting ids the room joined, newest first.
    final ArrayList<com.selvedex.core.common.MeetingIdHistoryRecord> history = new ArrayList<>();

    // The room's devices: every hardware controller with a delegate, and per device type its
    // devices, the activated one and the volume. The controller that holds control (PAC).
    final List<HardwareUiController> hardware = new ArrayList<>();
    final java.util.Map<com.selvedex.core.rcv.DeviceType, java.util.Map<String, Object>> hardwareState = new java.util.HashMap<>();
    com.selvedex.core.rcv.SystemInfo systemInfo; // what the host reported of its device
    boolean devicesKept; // the devices came back from before a restart: each part of the app that listens again hears them
    com.selvedex.core.rcv.IControlLeader controlLeader;

    // Meetings: the one the room is in, and the room's own mute choices.
    ActiveMeetingUiController activeMeeting;
    final PresentationUiController presentation = new PresentationUiController();
    boolean audioMute;
    boolean videoMute;
    boolean silent; // the room's welcome message is off (the controller's general settings)

    // Phone: the call the room dialled or answered.
    String callNumber;
    boolean callMuted;
    boolean callOnHold;
    final StringBuilder dtmfSent = new StringBuilder();
    PhoneCallConnector calls;
    String callName; // the caller's name, when the call came with one
    String roomNumber; // the room's own number, its caller ID

    // Incoming video calls: the one ringing, and every incoming-video-call controller the app made.
    com.selvedex.core.rcv.IIncomingVideoCallViewModel videoCall;
    final List<RoomIncomingVideoCallUiController> videoCallControllers = new ArrayList<>();
    boolean videoCallAutoAccept;
    boolean videoCallDoNotDisturb;
    String previewCamera; // the camera the room's preview shows

    // The room's event banners (the core's list) with every event delegate, and the statistics listeners.
    final List<com.selvedex.core.rcv.RcvEvent> events = new ArrayList<>();
    final List<com.selvedex.core.rcv.IRcvEventDelegate> eventDelegates = new ArrayList<>();
    final List<com.selvedex.core.rcv.IStatisticalDataListener> statisticsListeners = new ArrayList<>();
    // Outside meetings: the room's calendar (soonest first) and the join-now controllers showing it;
    // the voice command status and its delegates; the meeting to recover, found when the app first
    // asks after starting; the screen
    // saver switch, its delegates and attract-mode timer; the link to the service; the controller
    // mask; the personal-device (control) and upgrade delegates and the upgrade the cloud offers.
    final List<JoinNowUiController> joinNows = new ArrayList<>();
    final List<com.selvedex.core.common.IJoinNowEvent> calendar = new ArrayList<>();
    final List<com.selvedex.rse.core.IVoiceCommandDelegate> voiceDelegates = new ArrayList<>();
    com.selvedex.rse.core.VoiceCommandProcess vcStatus = com.selvedex.rse.core.VoiceCommandProcess.IDLE;
    final List<com.selvedex.core.rcv.IRecoverStatusDelegate> recoverDelegates = new ArrayList<>();
    ActiveMeetingUiController toRecover;
    ActiveMeetingUiController rejoin; // the meeting the last process was in, its others and breakout room still there: the room's join of it goes back into it
    boolean screenSaverEnable;
    final List<com.selvedex.core.rcv.IScreenSaverDelegate> screenSaverDelegates = new ArrayList<>();
    Runnable attractTimer;
    boolean connected = true;
    boolean gracefulRecovery = true; // the core's own start: on (the controller turns it off while pairing, on at home; the host never sets it)
    boolean networkConnected = true; // the device's network, as the platform's network status provider reports it once watched
    boolean networkWatched;
    final List<com.selvedex.core.rcv.IRoomsConnectionStatusDelegate> connectionDelegates = new ArrayList<>();
    com.selvedex.core.rcf.ControllerMaskInfo mask;
    final List<com.selvedex.core.rcf.ControllerMaskInfoObserver> maskObservers = new ArrayList<>();
    final List<com.selvedex.core.rcv.IPersonalDeviceActionDelegate> pdDelegates = new ArrayList<>();
    final List<com.selvedex.core.rcv.IRoomsUpgradeDelegate> upgradeDelegates = new ArrayList<>();
    com.selvedex.core.rcv.EVerifyUpgradeResult upgrade = com.selvedex.core.rcv.EVerifyUpgradeResult.NONE;
    boolean autoStartScheduledMeeting;
    boolean autoStopScheduledMeeting;
    // The room's links to its controller (each with its action delegate), and the password the last command carried.
    final List<RoomsUiController> roomsControllers = new ArrayList<>();
    String roomActionPassword;
    com.selvedex.core.rcv.EShareScreenTabPage shareTabPage = com.selvedex.core.rcv.EShareScreenTabPage.SSTP_DESKTOP_APP; // the share instructions' tab the controller chose
    // The meeting's layout (shared by every layout controller) and the room's displays.
    final MeetingLayoutConfigUiController.Layout layout = new MeetingLayoutConfigUiController.Layout();
    final MultipleDisplaysUiController.Displays displays = new MultipleDisplaysUiController.Displays();
    com.selvedex.rse.core.BtFactory btFactory; // the platform's Bluetooth, as the app set it
    final List<HostProximityShareUiController> proximityShares = new ArrayList<>(); // nearby laptops' requests reach these
    final List<HostPdUiController> hostPds = new ArrayList<>(); // paired phone apps' requests reach these

    // In meetings, from the run: the holds the cloud puts on meeting ids ("password:<pw>", "host",
    // "waiting-room"), the people the account can invite, the scheduled-meeting controllers.
    final java.util.Map<String, String> meetingHolds = new java.util.HashMap<>();
    final List<Contact> people = new ArrayList<>();
    final List<ScheduledMeetingUiController> scheduled = new ArrayList<>();
    final java.util.Map<String, com.selvedex.core.rcv.IPubnubNotificationClientDelegate> pubnubChannels = new java.util.HashMap<>(); // remote commands reach these

    public String getPairCode() { return pairCode; }
    public boolean isPaired() { return paired; }
    public boolean isLoggedIn() { return loggedIn; }
    public ActiveMeetingUiController getActiveMeeting() { return activeMeeting; }
    public String getCallNumber() { return callNumber; }

    /** The room starts or joins a meeting (leaving the one it was in): it becomes the active one. */
    ActiveMeetingUiController startMeeting(String meetingId, Boolean videoMute) {
        if (videoMute != null) this.videoMute = videoMute;
        if (activeMeeting != null) activeMeeting.leave();
        activeMeeting = rejoin != null && rejoin.meetingId.equals(meetingId) ? rejoin : new ActiveMeetingUiController(meetingId, meetingId);
        ActiveMeetingUiController back = activeMeeting == rejoin && rejoin.breakout.isBreakoutRoom() ? rejoin : null; // a moment after the rejoin the room is moved back into its breakout room
        if (back != null) new Handler(Looper.getMainLooper()).postDelayed(() -> { if (activeMeeting == back) back.breakout.moveTo(back.breakout.room); }, 1000);
        rejoin = null;
        StatisticalDataManager.report();
        return activeMeeting;
    }

    /** The controller of the given meeting: the active one, or one that is not (or no longer) running. */
    ActiveMeetingUiController meeting(String meetingId) {
        ActiveMeetingUiController m = activeMeeting;
        if (m != null && (meetingId == null || meetingId.isEmpty() || m.meetingId.equals(meetingId))) return m;
        return new ActiveMeetingUiController(meetingId == null ? "" : meetingId, meetingId);
    }

    /** Makes the room's pair code once: 8 letters and digits, no look-alike characters. */
    String makePairCode() {
        if (pairCode == null) pairCode = randomCode(8, CODE_CHARS);
        return pairCode;
    }

    /** A new meeting id of 9 digits, as an instant meeting gets. */
    static String newMeetingId() {
        return randomCode(9, "0123456789").replaceFirst("^0", "1");
    }

    static String randomCode(int length, String chars) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    /** The account's room extensions, as the run named them. */
    List<RoomExtensionUiController.Room> rooms() { return rooms; }

    /** The account's rooms are these (names): each gets an extension id of the account. */
    void setRooms(List<String> names) {
        if (accountId == 0) accountId = 1 + RANDOM.nextInt(Integer.MAX_VALUE);
        rooms.clear();
        for (String n : names) rooms.add(new RoomExtensionUiController.Room(1 + RANDOM.nextInt(Integer.MAX_VALUE), n));
    }

    /** Signs the room in (as the given room extension, else the account's first room) and tells every login delegate, and the pairing, about it. */
    void signIn(RoomExtensionUiController.Room room) { signIn(room, null); }

    /** Signs the room in; a login's result reaches that login's delegate (the caller), one from outside every login delegate. */
    void signIn(RoomExtensionUiController.Room room, ILoginViewModelDelegate caller) {
        if (room == null && !loggedIn && !rooms.isEmpty()) room = rooms.get(0);
        if (room != null) {
            userId = extensionId = room.extensionId();
            displayName = room.displayName();
        }
        loggedIn = true;
        reportLogin(LoginStatus.LOGGED_IN, EErrorCodeType.NO_ERROR_CODE, com.selvedex.core.rcv.ERoomsLifecycleErrorCode.NO_ERROR_CODE, caller);
        if (paired) hostSignIn();
        if (calls != null) calls.getPhonePermission();
    }

    /** The paired room display verifies the room's login and signs in with it: every pairing delegate hears both (on signing in while paired, or pairing while signed in). */
    void hostSignIn() {
        forEachPairDelegate(d -> d.onDeviceCodeVerifyResult(true));
        // the room display signs in with this login a moment later: the controller's home, which the login starts, waits for it
        new Handler(Looper.getMainLooper()).postDelayed(() -> { if (loggedIn && paired) forEachPairDelegate(d -> d.onHostSignInResult(true)); }, 1000);
    }

    /** The account's room admin signs in (to pick the room): the login's delegate and the lifecycle hear it. */
    void signInAdmin(ILoginViewModelDelegate delegate) {
        roomAdminLoggedIn = true;
        if (delegate != null) post(() -> delegate.onLoginStatusUpdated(LoginStatus.LOGGED_IN, EErrorCodeType.NO_ERROR_CODE));
        for (com.selvedex.core.rcv.IRoomsLifecycleViewModelDelegate d : new ArrayList<>(lifecycleDelegates)) {
            post(() -> d.onRoomAdminStatusUpdated(com.selvedex.core.rcv.ELoginStatus.LOGGED_IN, com.selvedex.core.rcv.ERoomsLifecycleErrorCode.NO_ERROR_CODE));
        }
    }

    void signOut() { signOut(com.selvedex.core.rcv.ERoomsLifecycleErrorCode.NO_ERROR_CODE); }

    /** Signs the room (and its admin) out, for the reason given (a forced logout), its name, its session's control leader and the passcode check (with its lock timer) going with it; a room already signed out stays so, unreported. */
    void signOut(com.selvedex.core.rcv.ERoomsLifecycleErrorCode reason) {
        if (!loggedIn && !roomAdminLoggedIn) return;
        loggedIn = false;
        roomAdminLoggedIn = false;
        displayName = null;
        controlLeader = null;
        new PasscodeUiController().clearLockTimerAndVerification();
        if (activeMeeting != null) activeMeeting.leave();
        reportLogin(LoginStatus.NOT_LOGGED_IN, EErrorCodeType.NO_ERROR_CODE, reason, null);
        if (calls != null) calls.getPhonePermission();
    }

    /** A login that failed: only its delegate hears it (every login delegate when none is given), the room's status is unchanged. */
    void reportLogin(LoginStatus status, EErrorCodeType error, ILoginViewModelDelegate caller) {
        for (ILoginViewModelDelegate d : caller != null ? List.of(caller) : new ArrayList<>(loginDelegates)) {
            post(() -> d.onLoginStatusUpdated(status, error));
        }
    }

    void reportLogin(LoginStatus status, EErrorCodeType error, com.selvedex.core.rcv.ERoomsLifecycleErrorCode reason, ILoginViewModelDelegate caller) {
        reportLogin(status, error, caller);
        com.selvedex.core.rcv.ELoginStatus lifecycleStatus = com.selvedex.core.rcv.ELoginStatus.valueOf(status.name());
        for (com.selvedex.core.rcv.IRoomsLifecycleViewModelDelegate d : new ArrayList<>(lifecycleDelegates)) {
            post(() -> d.onStatusUpdated(lifecycleStatus, reason));
            // LaunchDarkly starts for the signed-in account: its flags are ready
            if (status == LoginStatus.LOGGED_IN) post(d::onLdFeatureInit);
            // the account's feature permissions come and go with the room's sign-in
            for (com.selvedex.core.common.RcServiceFeaturePermission p : com.selvedex.core.common.RcServiceFeaturePermission.values())
                post(() -> d.onRcFeaturePermissonChanged(p.name(), status == LoginStatus.LOGGED_IN));
        }
    }

    void forEachPairDelegate(Consumer<com.selvedex.rse.core.IRcvRoomsPairCodeDelegate> call) {
        for (PairCodeUiController c : new ArrayList<>(pairControllers)) {
            if (c.delegate != null) {
                com.selvedex.rse.core.IRcvRoomsPairCodeDelegate d = c.delegate;
                post(() -> call.accept(d));
            }
        }
    }

    /** Callbacks reach the app on its main thread after the call returns, as the core's do. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** What the core keeps on the device when the app's process ends: who is signed in (as which room) and the account, pairing, the settings and switches (the debug panel's too), the paired room's microphone, the room's devices and camera framing, the device's own mic mute, the calendar, the meeting (its others, breakout room and the room's mutes with it, its host and the host's mute-all and block), the call (with its mute), the environments. */
    public static java.util.Map<String, String> keep() {
        StandIn s = get();
        java.util.Map<String, String> m = new java.util.HashMap<>();
        m.put("user", s.userId + " " + s.accountId + " " + s.extensionId + " " + s.roomAdminLoggedIn + " " + s.loggedIn + " " + s.displayName);
        m.put("account", GSON.toJson(new String[] {s.email, s.companyName}));
        m.put("rooms", GSON.toJson(s.rooms));
        m.put("settings", GSON.toJson(s.settings));
        m.put("switches", s.autoStartScheduledMeeting + " " + s.autoStopScheduledMeeting + " " + s.videoCallAutoAccept + " "
                + s.videoCallDoNotDisturb + " " + s.screenSaverEnable + " " + s.silent + " " + s.passcodeLockTime);
        SettingsProvider p = s.settingsProvider;
        m.put("roomSettings", p.displayAsPrivateMeeting + " " + p.hideHostName + " " + p.pairCodeSetting + " " + p.voiceCommandSetting + " " + s.audioProcessing + " " + p.debugPanel);
        m.put("roomMic", String.valueOf(s.voiceCommandService.getCounterpartMicPermission())); // on a controller, what the paired room last gave
        m.put("devices", HardwareUiController.keep(s));
        m.put("cu360", GSON.toJson(com.camera.sdk.CameraSdk.autoFramings())); // the CU360 camera's own auto-framing, kept on the device
        m.put("deviceMute", com.poly.polyos.standin.PolyOsService.Audio.muted + " " + logitech.hardware.audio.LogitechAudioManager.micMute); // the Poly's and Logitech's own mic mute, kept on the device
        List<String[]> calendar = new ArrayList<>();
        for (com.selvedex.core.common.IJoinNowEvent e : s.calendar) calendar.add(new String[] {((JoinNowViewModel.Event) e).target, e.getTitle(), String.valueOf(e.getStartTime()), String.valueOf(((JoinNowViewModel.Event) e).isPrivate)});
        m.put("calendar", GSON.toJson(calendar));
        if (s.pairCode != null) m.put("pair", s.pairCode + " " + s.paired);
        if (s.activeMeeting != null) m.put("meeting", s.activeMeeting.meetingId + " " + s.activeMeeting.meetingName);
        if (s.activeMeeting != null) {
            List<String> others = new ArrayList<>();
            for (ParticipantUiController o : s.activeMeeting.others) others.add(o.participant.name);
            m.put("meetingOthers", GSON.toJson(others));
            if (s.activeMeeting.breakout.isBreakoutRoom()) m.put("breakout", s.activeMeeting.breakout.getBreakoutRoomName());
            m.put("meetingMutes", s.audioMute + " " + s.videoMute);
            if (!s.activeMeeting.local.participant.host) m.put("meetingHost", s.activeMeeting.others.stream().filter(h -> h.participant.host).map(h -> h.participant.name).findFirst().orElse("")); // the host, when the room isn't
            MeetingOperationUiController o = s.activeMeeting.operations;
            m.put("meetingMuteAll", o.muteAll + " " + o.allowUnmute + " " + o.muteVideoAll + " " + o.allowUnmuteVideo);
        }
        if (s.calls != null && s.calls.callId != null) m.put("call", GSON.toJson(new String[] {s.calls.callId, s.callNumber, s.calls.callState.name(), s.callName, s.calls.info, String.valueOf(s.calls.connectedTime), String.valueOf(s.callMuted)}));
        m.put("env", EnvSettingUiController.keep(s));
        return m;
    }

    /** The next process's core starts from what keep() gave (set before the app is created). */
    public static void restore(java.util.Map<String, String> state) {
        kept = state;
        if (state.containsKey("cu360")) com.camera.sdk.CameraSdk.autoFramings().putAll(GSON.fromJson(state.get("cu360"), new com.google.gson.reflect.TypeToken<java.util.Map<String, String>>() { }.getType()));
        if (state.containsKey("deviceMute")) { String[] d = state.get("deviceMute").split(" "); com.poly.polyos.standin.PolyOsService.Audio.muted = Boolean.parseBoolean(d[0]); logitech.hardware.audio.LogitechAudioManager.micMute = Boolean.parseBoolean(d[1]); }
    }

    private void takeBack(java.util.Map<String, String> m) {
        if (m.containsKey("user")) {
            String[] u = m.get("user").split(" ", 6);
            userId = Long.parseLong(u[0]);
            accountId = Long.parseLong(u[1]);
            extensionId = Long.parseLong(u[2]);
            roomAdminLoggedIn = Boolean.parseBoolean(u[3]);
            loggedIn = Boolean.parseBoolean(u[4]);
            displayName = "null".equals(u[5]) ? null : u[5];
        }
        if (m.containsKey("account")) {
            String[] a = GSON.fromJson(m.get("account"), String[].class);
            email = a[0];
            companyName = a[1];
        }
        if (m.containsKey("rooms")) rooms.addAll(List.of(GSON.fromJson(m.get("rooms"), RoomExtensionUiController.Room[].class)));
        if (m.containsKey("settings")) settings.putAll(GSON.fromJson(m.get("settings"), new com.google.gson.reflect.TypeToken<java.util.Map<String, String>>() { }.getType()));
        if (m.containsKey("switches")) {
            String[] w = m.get("switches").split(" ");
            autoStartScheduledMeeting = Boolean.parseBoolean(w[0]);
            autoStopScheduledMeeting = Boolean.parseBoolean(w[1]);
            videoCallAutoAccept = Boolean.parseBoolean(w[2]);
            videoCallDoNotDisturb = Boolean.parseBoolean(w[3]);
            screenSaverEnable = Boolean.parseBoolean(w[4]);
            silent = Boolean.parseBoolean(w[5]);
            passcodeLockTime = Long.parseLong(w[6]);
        }
        if (m.containsKey("roomSettings")) {
            String[] w = m.get("roomSettings").split(" ");
            settingsProvider.displayAsPrivateMeeting = Boolean.parseBoolean(w[0]);
            settingsProvider.hideHostName = Boolean.parseBoolean(w[1]);
            settingsProvider.pairCodeSetting = Boolean.parseBoolean(w[2]);
            settingsProvider.voiceCommandSetting = Boolean.parseBoolean(w[3]);
            audioProcessing = Boolean.parseBoolean(w[4]);
            settingsProvider.debugPanel = Boolean.parseBoolean(w[5]);
        }
        if (m.containsKey("roomMic")) voiceCommandService.setCounterpartMicPermission(Boolean.parseBoolean(m.get("roomMic")));
        if (m.containsKey("devices")) HardwareUiController.takeBack(this, m.get("devices"));
        if (m.containsKey("calendar")) {
            for (String[] e : GSON.fromJson(m.get("calendar"), String[][].class)) calendar.add(new JoinNowViewModel.Event(e[0], e[1], Long.parseLong(e[2]), Boolean.parseBoolean(e[3])));
        }
        if (m.containsKey("pair")) {
            pairCode = m.get("pair").split(" ")[0];
            paired = Boolean.parseBoolean(m.get("pair").split(" ")[1]);
        }
        if (m.containsKey("meeting")) {
            String[] a = m.get("meeting").split(" ", 2);
            String[] mutes = m.getOrDefault("meetingMutes", "false false").split(" "); // the room's mutes in it, for the rejoin
            audioMute = Boolean.parseBoolean(mutes[0]);
            videoMute = Boolean.parseBoolean(mutes[1]);
            toRecover = new ActiveMeetingUiController(a[0], "null".equals(a[1]) ? null : a[1]); // a new process runs no meeting: it rejoins
            // the others stayed in the meeting (and its breakout room) while the room's app restarted
            if (m.containsKey("meetingOthers")) for (String n : GSON.fromJson(m.get("meetingOthers"), String[].class)) toRecover.join(n, false, false).participant.host = n.equals(m.get("meetingHost"));
            toRecover.local.participant.host = !m.containsKey("meetingHost"); // the host stayed too, and its mute-all and block on the room
            String[] all = m.getOrDefault("meetingMuteAll", "false true false true").split(" ");
            MeetingOperationUiController o = toRecover.operations;
            o.muteAll = Boolean.parseBoolean(all[0]);
            o.allowUnmute = Boolean.parseBoolean(all[1]);
            o.muteVideoAll = Boolean.parseBoolean(all[2]);
            o.allowUnmuteVideo = Boolean.parseBoolean(all[3]);
            toRecover.local.participant.allowUnmuteAudio = toRecover.local.participant.host || !o.muteAll || o.allowUnmute;
            toRecover.local.participant.allowUnmuteVideo = toRecover.local.participant.host || !o.muteVideoAll || o.allowUnmuteVideo;
            toRecover.breakout.room = m.get("breakout");
            rejoin = toRecover;
        }
        if (m.containsKey("call")) {
            String[] c = GSON.fromJson(m.get("call"), String[].class);
            calls = new PhoneCallConnector();
            calls.callId = c[0];
            callNumber = c[1];
            calls.callState = com.selvedex.core.rcf.CallState.valueOf(c[2]);
            callName = c[3];
            calls.info = c[4];
            calls.connectedTime = Long.parseLong(c[5]);
            callMuted = Boolean.parseBoolean(c[6]);
        }
        if (m.containsKey("env")) EnvSettingUiController.takeBack(this, m.get("env"));
    }
}
