/*
 * Stand-in for the native core (see StandIn): what reaches the room from outside, as the core
 * would report it: an incoming phone call, the meeting ending from elsewhere, a controller entering
 * the host's pair code, the room being signed in or out, the sign-in page's code or token, the passcode the
 * account's admin sets; in a meeting, its holds, the people in it and waiting, its host muting all, the account's people,
 * breakout rooms, shares, who speaks, its scheduled end or cancelation, a denial from its waiting room; the paired
 * controller's call on the room, its pairing news and the paired room's version. Used by the start runner (StartRoom).
 */
package com.selvedex.core.standin;

public final class CoreEvents {
    private CoreEvents() { }

    /** A phone call from the number comes in; false when the room is already on a call. */
    public static boolean incomingCall(String number) {
        StandIn s = StandIn.get();
        if (s.calls == null) s.calls = new PhoneCallConnector();
        return s.calls.ring(number);
    }

    /** The room's meeting is ended by its host elsewhere; false when no meeting runs. */
    public static boolean endMeeting() {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        if (m == null) return false;
        m.end();
        return true;
    }

    /** A controller enters the code the host shows (the controller's pairing command reaches the host). */
    public static boolean pairController() {
        StandIn s = StandIn.get();
        if (s.pairCode == null) return false;
        new PairCodeUiController().inputPairCode(s.pairCode);
        return true;
    }

    /** The room is signed in (as the sign-in page or a paired controller's sign-in does). */
    public static void signIn() { StandIn.get().signIn(null); }

    /** The room is signed in as the first of the account's rooms, named here ("Room A,Room B", else as before), the account's email and company as given ("email=… company=…"). */
    public static void signIn(String rooms) {
        account(rooms);
        signIn();
    }

    /**
     * The sign-in page took the user's password and redirects with this one-time code: for the
     * account's room admin ("admin ...") or its first room; names ("Room A,Room B") are the
     * account's rooms. False when there is no room to sign in as.
     */
    public static boolean authCode(String code, String who) {
        StandIn s = StandIn.get();
        if (account(who)) return s.adminAuthCodes.add(code);
        if (s.rooms.isEmpty()) return false;
        s.authCodes.put(code, s.rooms.get(0));
        return true;
    }

    /** The sign-in page's result carries this token (its `?t=`), as authCode() issues a code: for the account's room admin or its first room. */
    public static boolean authToken(String token, String who) {
        StandIn s = StandIn.get();
        boolean admin = account(who);
        if (!admin && s.rooms.isEmpty()) return false;
        s.authTokens.put(token, admin ? null : s.rooms.get(0));
        return true;
    }

    /** "[admin] [name,name…] [email=<address>] [company=<name>]": the account's rooms, when named, and its email and company, when given; true when its room admin is meant. */
    private static boolean account(String who) {
        java.util.regex.Matcher o = java.util.regex.Pattern.compile("\\s*\\b(email|company)=(.*?)(?=\\s+(?:email|company)=|$)").matcher(who);
        while (o.find()) {
            if (o.group(1).equals("email")) StandIn.get().email = o.group(2).trim();
            else StandIn.get().companyName = o.group(2).trim();
        }
        who = o.replaceAll("");
        String[] w = who.trim().split("\\s+", 2);
        boolean admin = w[0].equals("admin");
        String names = admin ? (w.length > 1 ? w[1] : "") : who.trim();
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String n : names.split(",")) if (!n.isBlank()) list.add(n.trim());
        if (!list.isEmpty()) StandIn.get().setRooms(list);
        return admin;
    }

    /** The paired controller signs the room out (its sign-out reaches the host); false with no one to tell. */
    public static boolean controllerSignOut() {
        StandIn s = StandIn.get();
        boolean heard = false;
        for (RoomsUiController c : new java.util.ArrayList<>(s.roomsControllers)) {
            com.selvedex.core.rcv.IRoomsActionDelegate d = c.roomsActionDelegate;
            if (d != null) { StandIn.post(d::onSimultaneousSignOut); heard = true; }
        }
        return heard;
    }

    /** The account's admin signs the room out from the cloud (a forced logout); false when it is not signed in. */
    public static boolean forceSignOut() {
        StandIn s = StandIn.get();
        if (!s.loggedIn && !s.roomAdminLoggedIn) return false;
        s.signOut(com.selvedex.core.rcv.ERoomsLifecycleErrorCode.FORCE_LOGOUT);
        return true;
    }

    /** The other side unpairs the room; false when it is not paired. */
    public static boolean unpair() {
        if (!StandIn.get().paired) return false;
        new PairCodeUiController().unpair();
        return true;
    }

    /** The account's admin sets the room's settings passcode (empty: none) and its lock time: "<passcode> [seconds]" (none: it never locks). */
    public static void passcode(String passcode) {
        String[] p = passcode.trim().split("\\s+");
        StandIn.get().settings.put(StandIn.PASSCODE_KEY, p[0]);
        StandIn.get().passcodeLockTime = p.length > 1 ? Long.parseLong(p[1]) * 1000 : 0;
    }

    /** The PubNub service of one side ("host" or "controller") goes down or recovers, as the core reports it:
     *  the controller hears an alert, the host a banner in the room's event list. */
    public static boolean pubnub(String side, boolean down) {
        if ("controller".equals(side)) {
            RoomsEventUiController.alert(down ? com.selvedex.core.rcv.RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE
                    : com.selvedex.core.rcv.RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER);
        } else if ("host".equals(side)) {
            RoomsEventUiController.post(com.selvedex.core.rcv.RcvEventName.ROOMS_HOST_PUBNUB_SERVICE_UNAVAILABLE, "", !down);
            RoomsEventUiController.post(com.selvedex.core.rcv.RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER, "", down);
        } else {
            return false;
        }
        return true;
    }

    /** The room's display shows this pair code (the host's code, given to a controller run): every pairing delegate hears it as a refresh. */
    public static boolean showPairCode(String code) {
        if (code == null || code.isEmpty()) return false;
        StandIn.get().pairCode = code;
        StandIn.get().forEachPairDelegate(d -> d.onPairCodeRefreshed(code));
        return true;
    }

    /**
     * A meeting goes on the room's calendar: one of this service (by its meeting id) or a
     * third-party one (dial-in numbers starting with "+", split by ",", optionally ",," and its access code),
     * starting the given minutes from now, private or not (shown as the room's settings show private
     * meetings); every join-now controller hears of it, and with auto start on the room starts it when its time comes.
     */
    public static boolean upcoming(String meetingIdOrNumber, String title, int minutesFromNow, boolean isPrivate) {
        StandIn s = StandIn.get();
        JoinNowViewModel.Event event = new JoinNowViewModel.Event(meetingIdOrNumber, title, minutesFromNow, isPrivate);
        s.calendar.add(event);
        s.calendar.sort(java.util.Comparator.comparingLong(com.selvedex.core.common.IJoinNowEvent::getStartTime));
        for (JoinNowUiController c : new java.util.ArrayList<>(s.joinNows)) c.notifyRefresh();
        ScheduledMeetingUiController.scheduleStart();
        return true;
    }

    /** Someone asks the room by voice to join the meeting: the voice command listens, then joins it; false when its switch is off or the app's engine does not listen. */
    public static boolean voice(String meetingId) {
        if (meetingId == null || meetingId.isEmpty()) return false;
        return VoiceCommandUiController.heard(meetingId);
    }

    /** Someone else (named) takes control of the room from this controller. */
    public static boolean controlTaken(String name) {
        if (name == null || name.isEmpty()) return false;
        ClientPdUiController.takenBy(name);
        return true;
    }

    /** The room's admin turns the controller's mask (digital signage: "title|content") on or off. */
    public static boolean mask(boolean on, String text) {
        String[] t = (text == null ? "" : text).split("\\|", 2);
        ControllerMaskConnector.set(new com.selvedex.core.rcf.ControllerMaskInfo(on, t.length > 1 ? t[1] : "", t[0],
                com.selvedex.core.rcf.ControllerMaskType.DS));
        return true;
    }

    /** The room's link to the service is lost or comes back. */
    public static boolean connection(boolean up) {
        RoomsConnectionStatusUiController.setConnected(up);
        return true;
    }

    /** The cloud offers the room's apps an upgrade, or forces one. */
    public static boolean upgrade(boolean force) {
        RoomsUpgradeUiController.offer(force ? com.selvedex.core.rcv.EVerifyUpgradeResult.FORCE_UPGRADE
                : com.selvedex.core.rcv.EVerifyUpgradeResult.AVAILABLE_UPGRADE);
        return true;
    }

    /** The same, for a version whose package is the given file: the cloud's rooms config names it first. */
    public static boolean upgrade(boolean force, String version, String packageFile) {
        RoomsUpgradeUiController.publish(version, packageFile);
        return upgrade(force);
    }

    /** The controller sends the room a command (an ERoomsAction name) for a meeting, with its password; false when no one hears it or there is no such command. */
    public static boolean roomAction(String action, String meetingId, String password) {
        StandIn s = StandIn.get();
        com.selvedex.core.rcv.ERoomsAction command;
        try { command = com.selvedex.core.rcv.ERoomsAction.valueOf(action); } catch (IllegalArgumentException e) { return false; }
        s.roomActionPassword = password;
        boolean heard = false;
        for (RoomsUiController c : new java.util.ArrayList<>(s.roomsControllers)) heard |= c.action(meetingId, command, new java.util.HashMap<>());
        return heard;
    }

    /** The controller picks the share instructions' tab (an EShareScreenTabPage name); false when no one hears it or there is no such tab. */
    public static boolean shareTab(String page) {
        StandIn s = StandIn.get();
        try { s.shareTabPage = com.selvedex.core.rcv.EShareScreenTabPage.valueOf(page); } catch (IllegalArgumentException e) { return false; }
        String meetingId = s.activeMeeting != null ? s.activeMeeting.getMeetingId() : "";
        boolean heard = false;
        for (RoomsUiController c : new java.util.ArrayList<>(s.roomsControllers)) heard |= c.action(meetingId, com.selvedex.core.rcv.ERoomsAction.SHARE_SCREEN_SET_TAB_PAGE, new java.util.HashMap<>());
        return heard;
    }

    /** A nearby laptop asks the room to present its shared meeting (a meeting link); false when no one hears it. */
    public static boolean proximityShare(String url) {
        boolean heard = false;
        for (HostProximityShareUiController c : new java.util.ArrayList<>(StandIn.get().proximityShares)) heard |= c.requestJoinSharing(url);
        return heard;
    }

    /** A paired phone app asks the room to join a meeting, with its password; false when no one hears it. */
    public static boolean pacJoin(String meetingId, String password) {
        boolean heard = false;
        for (HostPdUiController c : new java.util.ArrayList<>(StandIn.get().hostPds)) heard |= c.requestJoinMeeting(meetingId, password);
        return heard;
    }

    /**
     * The paired phone app's other requests to the room: "mute-audio", "unmute-audio", "mute-video",
     * "unmute-video", "leave" (the room's meeting), "password <pw>" (to go on joining), "volume
     * <0-100>" (the room's speakers), "upcoming" (the room's upcoming meeting), "share" (to share its
     * meeting), "stop-share" (its share); false when no one hears it or it asks none of these.
     */
    public static boolean pac(String request) {
        String[] r = request.trim().split("\\s+", 2);
        String arg = r.length > 1 ? r[1].trim() : "";
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        java.util.function.Consumer<com.selvedex.core.rcv.IPersonalDeviceActionDelegate> ask;
        switch (r[0]) {
            case "mute-audio": case "unmute-audio": ask = d -> d.onRequestSetAudioStatus(r[0].startsWith("mute"), false, false); break;
            case "mute-video": case "unmute-video": ask = d -> d.onRequestSetVideoStatus(r[0].startsWith("mute"), false, false); break;
            case "leave": ask = d -> d.onRequestLeaveMeeting(m == null ? "" : m.meetingId); break;
            case "password": ask = d -> d.onContinueJoinMeetingWithPwd(arg); break;
            case "volume": ask = d -> d.onSetSpeakerVolume(Integer.parseInt(arg) / 100f, true); break;
            case "upcoming": ask = d -> d.onQueryUpcomingEvent(); break;
            case "share": ask = d -> d.onStartSharingMeeting(); break;
            case "stop-share": ask = d -> d.onStopSharing(); break;
            default: return false;
        }
        boolean heard = false;
        for (HostPdUiController c : new java.util.ArrayList<>(StandIn.get().hostPds)) heard |= c.request(ask);
        return heard;
    }

    /**
     * The host reports its devices (a controller run has no host): "camera Main, USB; microphone
     * Table; speaker Room; volume 60; display Front, Side" (names by comma, the first in use; the
     * speaker's volume 0-100; the displays in their slots). False when it names no device.
     */
    public static boolean devices(String spec) {
        Float volume = null;
        java.util.List<String> displays = null;
        java.util.Map<com.selvedex.core.rcv.DeviceType, java.util.List<String>> report = new java.util.LinkedHashMap<>();
        for (String part : spec.split(";")) {
            String[] w = part.trim().split("\\s+", 2);
            if (w[0].equals("volume") && w.length > 1) { volume = Integer.parseInt(w[1].trim()) / 100f; continue; }
            if (w[0].equals("display") && w.length > 1) { displays = java.util.Arrays.asList(w[1].trim().split("\\s*,\\s*")); continue; }
            com.selvedex.core.rcv.DeviceType type = w[0].equals("camera") ? com.selvedex.core.rcv.DeviceType.CAMERA
                    : w[0].equals("microphone") ? com.selvedex.core.rcv.DeviceType.MICROPHONE
                    : w[0].equals("speaker") ? com.selvedex.core.rcv.DeviceType.SPEAKER : null;
            if (type == null || w.length < 2) continue;
            java.util.List<String> names = new java.util.ArrayList<>();
            for (String n : w[1].split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
            report.put(type, names);
        }
        if (displays != null) MultipleDisplaysUiController.report(displays);
        if (report.isEmpty()) return displays != null;
        for (java.util.Map.Entry<com.selvedex.core.rcv.DeviceType, java.util.List<String>> e : report.entrySet()) {
            HardwareUiController.report(e.getKey(), e.getValue(), e.getKey() == com.selvedex.core.rcv.DeviceType.SPEAKER ? volume : null);
        }
        return true;
    }

    /**
     * The controller moves the room's camera (a host run has no controller): pan-left, pan-right,
     * tilt-up, tilt-down, zoom-in, zoom-out (a click), stop, auto-framing on|off, preview on|off.
     * False for a word it doesn't know.
     */
    public static boolean ptz(String spec) {
        String[] w = spec.trim().split("\\s+");
        PtzUiController ptz = new PtzUiController();
        String[] moves = {"pan-left", "pan-right", "tilt-up", "tilt-down", "zoom-in", "zoom-out"};
        int move = java.util.Arrays.asList(moves).indexOf(w[0]);
        boolean on = w.length > 1 && w[1].equals("on");
        if (move >= 0) ptz.sendClickAction(1L << move, null);
        else if (w[0].equals("stop")) ptz.sendPressStopAction(null);
        else if (w[0].equals("auto-framing")) ptz.setAutoFramingTo(on, false, null);
        else if (w[0].equals("preview")) ptz.setHostPreviewTo(on, false, null);
        else return false;
        return true;
    }

    /** The far end answers the room's call; false when no call waits for it. */
    public static boolean callAnswered() { StandIn s = StandIn.get(); return s.calls != null && s.calls.answered(); }

    /** The far end hangs up the room's call (or stops ringing); false when there is no call. */
    public static boolean callEnded() { StandIn s = StandIn.get(); return s.calls != null && s.calls.ended(); }

    /** A video call inviting the room to the meeting comes in from the caller; false when one already rings. */
    public static boolean incomingVideoCall(String meetingId, String caller) { return RoomIncomingVideoCallUiController.ring(meetingId, caller); }

    /** The room's controller turns the ringing video call away (the room hears it stop); false when none rings. */
    public static boolean videoCallReject() {
        boolean ringing = StandIn.get().videoCall != null;
        new RoomIncomingVideoCallUiController().rejectVideoCall(null);
        return ringing;
    }

    /** The room's own phone number (its caller ID), as the account gives it. */
    public static void roomNumber(String number) { StandIn.get().roomNumber = number; }

    /**
     * The room's controller answers the video call ringing on the room: accepted, the core takes
     * the call and the controller joins its meeting (its CONNECT reaches the room); rejected, as
     * videoCallReject. False when none rings.
     */
    public static boolean videoCallAnswered(boolean accept) {
        StandIn s = StandIn.get();
        com.selvedex.core.rcv.IIncomingVideoCallViewModel call = s.videoCall;
        if (call == null || !accept) return videoCallReject();
        RoomIncomingVideoCallUiController.stop();
        return roomAction("CONNECT", call.getMeetingId(), call.getMeetingPassword());
    }

    /** The cloud holds the meeting's joiners: "password <pw>", "host" (until the host joins) or "waiting-room" (until admitted). */
    public static boolean meetingHold(String meetingId, String hold) {
        String[] h = hold.trim().split("\\s+", 2);
        String id = meetingId.replaceAll("[^0-9A-Za-z]", "");
        if (h[0].equals("password") && h.length == 2) StandIn.get().meetingHolds.put(id, "password:" + h[1]);
        else if (h[0].equals("host") || h[0].equals("waiting-room")) StandIn.get().meetingHolds.put(id, h[0]);
        else return false;
        return true;
    }

    /** The meeting's host joins (under the name given, if any, as its host): a room waiting for the host is let in. */
    public static boolean hostJoined(String name) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        if (!release(com.selvedex.core.rcv.MeetingErrorType.TAP_WAITING_HOST_CONFERENCE)) return false;
        if (!name.isBlank()) m.join(name.trim(), false, false).participant.host = true;
        return true;
    }

    /** The meeting's host, while the room isn't host, mutes everyone's audio or video, the room's too ("audio|video [block]": block takes away the right to unmute). */
    public static boolean muteAll(String spec) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        String[] a = spec.trim().split("\\s+");
        if (m == null || m.hold != null || m.local.participant.host || !(a[0].equals("audio") || a[0].equals("video")) || a.length > 2 || (a.length == 2 && !a[1].equals("block"))) return false;
        m.operations.hostMutesAll(a[0].equals("video"), a.length == 2);
        return true;
    }

    /** The meeting's moderator admits the room from the waiting room. */
    public static boolean admitted() { return release(com.selvedex.core.rcv.MeetingErrorType.WAITING_ROOM); }

    private static boolean release(com.selvedex.core.rcv.MeetingErrorType hold) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.release(hold);
    }

    /** Someone joins the room's meeting (or waits in its waiting room); false with no meeting or a locked one. */
    public static boolean participantJoin(String name, boolean waiting) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && !name.isBlank() && m.join(name.trim(), waiting, false) != null;
    }

    /** Someone leaves the room's meeting or its waiting room. */
    public static boolean participantLeave(String name) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.leave(name.trim());
    }

    /** Someone in the meeting is put on hold, has their media reconnecting, or is back ("<name> on-hold|reconnecting|back"). */
    public static boolean participantState(String spec) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        int cut = spec.trim().lastIndexOf(' ');
        ParticipantUiController p = m == null || cut < 0 ? null : m.named(spec.trim().substring(0, cut).trim());
        String state = spec.trim().substring(cut + 1);
        if (p == null || !java.util.List.of("on-hold", "reconnecting", "back").contains(state)) return false;
        p.participant.onHold = state.equals("on-hold");
        p.participant.reconnecting = state.equals("reconnecting");
        p.notifyUpdate();
        return true;
    }

    /** The people the account can invite or share a recording with (the directory), names separated by commas. */
    public static boolean people(String names) {
        StandIn s = StandIn.get();
        for (String n : names.split(",")) {
            if (n.isBlank() || s.people.stream().anyMatch(c -> c.name.equals(n.trim()))) continue;
            s.people.add(new Contact(Long.parseLong(StandIn.randomCode(9, "123456789")), n.trim()));
        }
        return !s.people.isEmpty();
    }

    /** The room is moved into a breakout room of its meeting. */
    public static boolean breakout(String room) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        if (m == null || room.isBlank()) return false;
        m.breakout.moveTo(room.trim());
        return true;
    }

    /** Someone in the meeting (or the room, by its name) starts sharing a screen. */
    public static boolean shareStart(String name) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        ParticipantUiController p = m == null ? null : m.named(name.trim());
        if (p == null) return false;
        m.sharing.start(p.participant);
        return true;
    }

    /** The meeting's screen share stops. */
    public static boolean shareStop() {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.sharing.stop();
    }

    /** The room's scheduled meeting ends in the given seconds. */
    public static boolean meetingEnding(int seconds) { return ScheduledMeetingUiController.meetingEnding(seconds); }

    /** The controller moves the room's speaker volume (0-100; a host run has no controller): the host hears it as the volume. */
    public static void volume(int percent) {
        new HardwareUiController(null).updateVolume(com.selvedex.core.rcv.DeviceType.SPEAKER, percent / 100f, false, null);
    }

    /** The controller changes the meeting's layout (an EMeetingLayoutType name the room lists), or swaps the room's displays ("swap"); false when nothing changes or the room lists no such layout. */
    public static boolean layout(String type) {
        StandIn s = StandIn.get();
        if (type.equals("swap")) {
            if (s.displays.controllers.isEmpty()) return false;
            s.displays.controllers.get(0).swap();
            return s.displays.multiple();
        }
        com.selvedex.core.rcv.EMeetingLayoutType layout;
        try { layout = com.selvedex.core.rcv.EMeetingLayoutType.valueOf(type); } catch (IllegalArgumentException e) { return false; }
        if (s.layout.modes.stream().noneMatch(m -> m.getType() == layout)) return false; // the room offers only the layouts it lists
        new MeetingLayoutConfigUiController(null).selectMeetingLayout(layout);
        return true;
    }

    /** A remote command ("<action> [message]") is published on the channels the app subscribed to, addressed to the signed-in user. */
    public static boolean remote(String command) {
        String[] c = command.trim().split("\\s+", 2);
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("type", "command");
        body.addProperty("action", c[0]);
        body.addProperty("email", com.selvedex.core.common.CommonProfileInformation.getUserEmail());
        body.addProperty("message", c.length > 1 ? c[1] : "");
        java.util.Map<String, com.selvedex.core.rcv.IPubnubNotificationClientDelegate> channels = StandIn.get().pubnubChannels;
        channels.forEach((channel, d) -> StandIn.post(() -> d.onAcceptNotification(channel, body.toString(), 0L)));
        return !c[0].isEmpty() && !channels.isEmpty();
    }

    /** The paired device sends a message ("[category/]action|payload") over the local channel. */
    public static boolean message(String message) {
        String[] m = message.split("\\|", 2);
        String[] ca = m[0].trim().split("/", 2);
        return CustomTransportUiController.receive(new com.selvedex.core.rcv.XCustomTransportMessage(
                ca.length > 1 ? ca[0] : "", ca[ca.length - 1], m.length > 1 ? m[1].trim() : ""));
    }

    /** A LaunchDarkly flag ("<key> <beta type> on|off") changes for the account. */
    public static boolean flag(String change) {
        String[] f = change.trim().split("\\s+");
        return f.length == 3 && FeatureFlagManager.change(f[0], f[1], "on".equals(f[2]));
    }

    /** The controller turns the room's dim-screen (screen saver) setting on or off; the host hears it through its kept delegates. */
    public static boolean dim(boolean on) {
        new ScreenSaverUiController().setScreenSaverEnable(on);
        return !StandIn.get().screenSaverDelegates.isEmpty();
    }

    /** The room's controller turns do not disturb on or off (calls are then turned away or only announced). */
    public static boolean doNotDisturb(boolean on) {
        new RoomIncomingVideoCallUiController().setDoNotDisturb(on);
        return true;
    }

    /** The controller turns the room's voice commands on or off (its general settings); every voice delegate hears the switch. */
    public static boolean voiceSetting(boolean on) {
        new VoiceCommandUiController().enableVoiceCommandSetting(on);
        return !StandIn.get().voiceDelegates.isEmpty();
    }

    /** The room's controller tells the host to upgrade itself (its Upgrade on the forced-upgrade screen); false when no one hears it. */
    public static boolean upgradeHost() {
        new RoomsUpgradeUiController().commandHostToUpgrade();
        return !StandIn.get().upgradeDelegates.isEmpty();
    }

    /** The controller picks the room's device in use: "<camera|microphone|speaker> <name>" (a name the room reported); false for another. */
    public static boolean device(String spec) {
        String[] w = spec.trim().split("\\s+", 2);
        return w.length == 2 && HardwareUiController.choose(com.selvedex.core.rcv.DeviceType.valueOf(w[0].toUpperCase(java.util.Locale.ROOT)), w[1].trim());
    }

    /** The controller starts or stops the room's device test: "<speaker|microphone> on|off". */
    public static boolean deviceTest(String spec) {
        String[] w = spec.trim().split("\\s+");
        return w.length == 2 && HardwareUiController.test(com.selvedex.core.rcv.DeviceType.valueOf(w[0].toUpperCase(java.util.Locale.ROOT)), "on".equals(w[1]));
    }

    /**
     * The controller's user sends feedback: the host hears the incident id with the webhook its report
     * goes to (a path is on the outside services' address, setting rooms.webhook); false when no host hears it.
     */
    public static boolean feedback(String incidentId, String webhook) {
        String url = webhook.startsWith("/") ? System.getProperty("rooms.webhook", "https://hooks.example") + webhook : webhook;
        boolean heard = false;
        for (RoomsUiController c : new java.util.ArrayList<>(StandIn.get().roomsControllers)) {
            com.selvedex.core.rcv.IRoomsActionDelegate d = c.roomsActionDelegate;
            if (d == null) continue;
            StandIn.post(() -> d.onUserSendFeedback(url, incidentId));
            heard = true;
        }
        return heard;
    }

    /** The paired room gives or takes its microphone (for voice commands): the voice command service's listeners and every voice delegate hear it. */
    public static boolean roomMic(boolean on) {
        StandIn s = StandIn.get();
        s.voiceCommandService.setCounterpartMicPermission(on);
        for (com.selvedex.rse.core.IVoiceCommandDelegate d : new java.util.ArrayList<>(s.voiceDelegates)) StandIn.post(d::onMicPermissionUpdate);
        return !s.voiceDelegates.isEmpty();
    }

    /** The paired controller dials a number on the room's phone: the room's call connects to it; false when the room is already on a call.
     *  With a title, as the controller's dial-in: the call carries its meeting info (the title, the number as its dial-in numbers). */
    public static boolean dial(String number, String title) {
        StandIn s = StandIn.get();
        if (s.calls == null) s.calls = new PhoneCallConnector();
        if (title == null) return s.calls.makeCall(number);
        return s.calls.makeCallWithInfo(number, new com.google.gson.Gson().toJson(java.util.Map.of("meetingTitle", title, "dialInNumber", number, "displayNumber", number, "displayRichDialInNumber", number)));
    }

    /** The paired controller mutes or unmutes the room's call; false when there is no call. */
    public static boolean callMute(boolean on) {
        PhoneCallConnector c = StandIn.get().calls;
        return c != null && c.callId != null && (on ? c.mute(c.callId) : c.unMute(c.callId));
    }

    /** The paired controller sends tones (DTMF digits) on the room's call, one key at a time as its dialpad does; false when there is no call. */
    public static boolean callDigits(String digits) {
        PhoneCallConnector c = StandIn.get().calls;
        if (c == null || c.callId == null || digits.isEmpty()) return false;
        for (char d : digits.toCharArray()) c.sendDigits(c.callId, String.valueOf(d));
        return true;
    }

    /** Someone in the room's meeting speaks: the core's active speaker, speaking indicator and gallery (ordered by recent speech) follow. */
    public static boolean speaking(String name) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.speaks(name.trim());
    }

    /** The meeting's moderator denies the room held in its waiting room; false when it is not held there. */
    public static boolean denied() {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        return m != null && m.deny();
    }

    /** The room's scheduled meeting is canceled while it ends; false when none is ending. */
    public static boolean meetingCanceled() { return ScheduledMeetingUiController.canceled(); }

    /** The paired room display fails to sign in: every pairing delegate hears it; false when not paired. */
    public static boolean hostSignInFailed() {
        StandIn s = StandIn.get();
        if (!s.paired) return false;
        s.forEachPairDelegate(d -> d.onHostSignInResult(false));
        return true;
    }

    /** The controller's admin is choosing the room (its room list): every pairing delegate hears it; false when not paired, or with none to tell. */
    public static boolean pairSelect() {
        StandIn s = StandIn.get();
        if (!s.paired) return false;
        s.forEachPairDelegate(com.selvedex.rse.core.IRcvRoomsPairCodeDelegate::onSelectRoom);
        return s.pairControllers.stream().anyMatch(c -> c.delegate != null);
    }

    /** The paired room's app version, as the core learns it from the room: the rooms-settings delegates hear it. */
    public static boolean roomVersion(String version) {
        if (version.isBlank()) return false;
        RoomsSettingsUiController.partnerVersion(version.trim());
        return true;
    }

    /** The paired controller turns the room's debug panel on or off: the rooms-settings delegates hear it. */
    public static boolean debugPanel(boolean on) {
        RoomsSettingsUiController.debugPanel(on);
        return true;
    }
}
