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

import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.LoginStatus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class StandIn {

    private static StandIn current;
    private static Application owner;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** The state of the running app; a new Application (a new test) gets a fresh room. */
    public static synchronized StandIn get() {
        Application app = ActivityThread.currentApplication();
        if (current == null || app != owner) {
            current = new StandIn();
            owner = app;
        }
        return current;
    }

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
    final List<ILoginViewModelDelegate> loginDelegates = new ArrayList<>();

    // The last pairing screen shown, and whether the user chose to skip pairing.
    com.selvedex.core.rcv.EUiScreenType lastScreen = com.selvedex.core.rcv.EUiScreenType.NONE;
    boolean skipPair;

    // Meetings: the one the room is in, and the room's own mute choices.
    ActiveMeetingUiController activeMeeting;
    final PresentationUiController presentation = new PresentationUiController();
    boolean audioMute;
    boolean videoMute;

    // Phone: the call the room dialled or answered.
    String callNumber;
    boolean callMuted;
    boolean callOnHold;
    final StringBuilder dtmfSent = new StringBuilder();
    PhoneCallConnector calls;

    public String getPairCode() { return pairCode; }
    public boolean isPaired() { return paired; }
    public boolean isLoggedIn() { return loggedIn; }
    public ActiveMeetingUiController getActiveMeeting() { return activeMeeting; }
    public String getCallNumber() { return callNumber; }

    /** The room starts or joins a meeting (leaving the one it was in): it becomes the active one. */
    ActiveMeetingUiController startMeeting(String meetingId, Boolean videoMute) {
        if (videoMute != null) this.videoMute = videoMute;
        if (activeMeeting != null) activeMeeting.leave();
        activeMeeting = new ActiveMeetingUiController(meetingId, meetingId);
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

    /** Signs the room in and tells every login delegate, and the pairing, about it. */
    void signIn() {
        if (!loggedIn) {
            loggedIn = true;
            userId = 1 + RANDOM.nextInt(Integer.MAX_VALUE);
            accountId = 1 + RANDOM.nextInt(Integer.MAX_VALUE);
            extensionId = 1 + RANDOM.nextInt(Integer.MAX_VALUE);
            displayName = "Room " + extensionId % 1000;
        }
        reportLogin(LoginStatus.LOGGED_IN);
        if (paired) {
            forEachPairDelegate(d -> d.onDeviceCodeVerifyResult(true));
            forEachPairDelegate(d -> d.onHostSignInResult(true));
        }
    }

    void signOut() {
        loggedIn = false;
        roomAdminLoggedIn = false;
        if (activeMeeting != null) activeMeeting.leave();
        reportLogin(LoginStatus.NOT_LOGGED_IN);
    }

    private void reportLogin(LoginStatus status) {
        for (ILoginViewModelDelegate d : new ArrayList<>(loginDelegates)) {
            post(() -> d.onLoginStatusUpdated(status, null));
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
}
