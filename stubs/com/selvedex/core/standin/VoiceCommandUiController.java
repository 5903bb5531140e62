/*
 * Stand-in for the native core (see StandIn): voice commands: the room's switch, kept in the
 * settings, the room's microphone permission (a controller's is the paired room's), kept by the voice command service, and the status
 * of the voice engine, one for the room (StandIn); a change of the switch or the permission reaches
 * every delegate. No speech engine runs
 * here: what the room hears while the app's engine listens comes from the run (CoreEvents.voice), and every delegate hears it.
 */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class VoiceCommandUiController extends com.selvedex.rse.core.IVoiceCommandUiController {
    private final StandIn core = StandIn.get();

    @Override public void setDelegate(IVoiceCommandDelegate delegate) { if (delegate != null && !core.voiceDelegates.contains(delegate)) core.voiceDelegates.add(delegate); }
    @Override public void enableVoiceCommandSetting(boolean enable) { core.settingsProvider.setVoiceCommandSetting(enable); tell(IVoiceCommandDelegate::onSettingUpdate); }
    @Override public boolean hostGetVoiceCommandSetting() { return core.settingsProvider.getVoiceCommandSetting(); }
    @Override public boolean clientGetVoiceCommandSetting() { return core.settingsProvider.getVoiceCommandSetting(); }
    @Override public void setMicPermission(boolean permission) { core.voiceCommandService.setMicPermission(permission); tell(IVoiceCommandDelegate::onMicPermissionUpdate); }
    /** The room's microphone: on the room (host) its own permission, on a controller (the PAL factory the app registered says which) the paired room's. */
    @Override public boolean isMicPermissionGranted() {
        com.ixlevan.pal.core.IPalFactory factory = (com.ixlevan.pal.core.IPalFactory) core.pal.get("factory");
        return factory != null && factory.isControllerMode() ? core.voiceCommandService.getCounterpartMicPermission() : core.voiceCommandService.getMicPermission();
    }
    @Override public boolean shouldInitVoiceCommand() { return isMicPermissionGranted() && core.settingsProvider.getVoiceCommandSetting(); }
    @Override public VoiceCommandProcess getVcStatus() { return core.vcStatus; }
    @Override public void setBrandKeyword(ArrayList<String> brandKeywords) {  }

    /**
     * The room hears someone ask to join the meeting: the engine listens with it as the one
     * meeting in view (titled and dialled as on the room's calendar, if it is there), two seconds
     * later joins it, and five seconds after that is idle again. With the room's switch off, or
     * while the app's engine does not listen (in a meeting, with nothing on the calendar), it hears nothing (false).
     */
    static boolean heard(String meetingId) {
        StandIn core = StandIn.get();
        if (!core.settingsProvider.getVoiceCommandSetting() || !core.voiceCommandService.listening) return false;
        String title = meetingId;
        String dialIn = null;
        for (IJoinNowEvent e : core.calendar) {
            IJoinNowEventAction join = e.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN);
            IJoinNowEventAction dial = e.getEventActionByType(EJoinNowEventActionType.ACTION_DIALIN);
            if (join != null && meetingId.equals(join.getMeetingCode())) title = e.getTitle();
            // dialled as the app's get3rdPartyDialInNumbers builds it: the number's digits, then ",," the access code and "#"
            if (dial != null && dial.getActionExecuteInfo().contains(meetingId)) { title = e.getTitle(); dialIn = meetingId.replaceAll("[^0-9+]", "") + ",," + dial.getDialinPostfix().replaceAll("\\s", "") + "#"; }
        }
        MeetingItem item = new MeetingItem(meetingId, title, null, null, dialIn, dialIn != null);
        java.util.Map<String, Object> params = new HashMap<>();
        params.put("meetingItems", java.util.List.of(item));
        String payload = new com.google.gson.Gson().toJson(params);
        core.voiceCommandService.meetingItems.clear();
        core.voiceCommandService.meetingItems.add(item);
        android.os.Handler later = new android.os.Handler(android.os.Looper.getMainLooper());
        report(VoiceCommandProcess.LISTENING, payload);
        later.postDelayed(() -> report(VoiceCommandProcess.JOINSUCCESS, payload), 2000);
        later.postDelayed(() -> { core.voiceCommandService.meetingItems.clear(); report(VoiceCommandProcess.IDLE, null); }, 7000);
        return true;
    }

    /** A change of the room's switch or of this side's microphone permission reaches every delegate (the app's other controllers too). */
    private void tell(java.util.function.Consumer<IVoiceCommandDelegate> call) {
        for (IVoiceCommandDelegate d : new ArrayList<>(core.voiceDelegates)) StandIn.post(() -> call.accept(d));
    }

    static void report(VoiceCommandProcess status, String payload) {
        StandIn core = StandIn.get();
        StandIn.post(() -> core.vcStatus = status);
        for (IVoiceCommandDelegate d : new ArrayList<>(core.voiceDelegates)) StandIn.post(() -> d.notifyVoiceCommandStatus(status, payload));
    }
}
