/*
 * Stand-in for the native core (see StandIn): the voice command service. It keeps the room's
 * switch (in the settings, as the voice command controller does), the microphone permissions of
 * this side and its counterpart and the speech provider, and tells its listeners when a setting or
 * permission changes. No speech engine runs here: its status and the meetings in view are what the
 * run made the room hear (VoiceCommandUiController.heard), while the app's own engine listens (its
 * provider's listener hears it enter standby with its meetings, and stop); the provider set (the
 * engine ready) with meetings on the calendar, or the engine entering standby with meetings in view, reports STANDBY.
 */
package com.selvedex.core.standin;

import com.selvedex.rse.core.*;

import java.util.ArrayList;
import java.util.List;

final class VoiceCommandService extends IVoiceCommandService {
    private final StandIn core = StandIn.get();
    private final List<IVoiceCommandListener> listeners = new ArrayList<>();
    private IVoiceCommandSdkProvider provider;
    private boolean micPermission;
    private boolean counterpartMicPermission;
    private boolean shouldInitSdk;
    final ArrayList<MeetingItem> meetingItems = new ArrayList<>();
    boolean listening; // the app's engine listens: from its standby with the meetings in view until it stops
    private final IVoiceCommandSdkListener engine = new IVoiceCommandSdkListener() {
        @Override public void didStartSpeaking() { }
        @Override public void pocketSphinxDidReceiveHypothesis(String hypothesis) { }
        /** With meetings in view the core stands by, reported as its other statuses (once: not again while it stands by). */
        @Override public void onEnterStandbyMode(ArrayList<MeetingItem> items) {
            listening = true;
            if (!items.isEmpty() && core.vcStatus != VoiceCommandProcess.STANDBY) VoiceCommandUiController.report(VoiceCommandProcess.STANDBY, null);
        }
        /** The engine stops: a core that stood by is idle again (it stands by anew at the engine's next standby). */
        @Override public void onStopVoiceCommandSdk() {
            listening = false;
            if (core.vcStatus == VoiceCommandProcess.STANDBY) VoiceCommandUiController.report(VoiceCommandProcess.IDLE, null);
        }
    };

    @Override public void addListener(IVoiceCommandListener l) { if (!listeners.contains(l)) listeners.add(l); }
    @Override public void removeListener(IVoiceCommandListener l) { listeners.remove(l); }
    @Override public boolean hostGetVoiceCommandSetting() { return core.settingsProvider.getVoiceCommandSetting(); }
    @Override public boolean clientGetVoiceCommandSetting() { return core.settingsProvider.getVoiceCommandSetting(); }
    @Override public void enableVoiceCommandSetting(boolean enable) {
        core.settingsProvider.setVoiceCommandSetting(enable);
        for (IVoiceCommandListener l : new ArrayList<>(listeners)) l.onSettingUpdate();
    }
    /** The app's engine is ready (its provider comes with it): with meetings on the room's calendar the core stands by, reported as its other statuses. */
    @Override public void setProvider(IVoiceCommandSdkProvider provider) {
        this.provider = provider;
        if (provider == null) return;
        provider.addListener(engine);
        if (!core.calendar.isEmpty()) VoiceCommandUiController.report(VoiceCommandProcess.STANDBY, null);
    }
    @Override public void setMicPermission(boolean permission) {
        micPermission = permission;
        for (IVoiceCommandListener l : new ArrayList<>(listeners)) l.onMicPermissionUpdate();
    }
    @Override public boolean getMicPermission() { return micPermission; }
    @Override public void setCounterpartMicPermission(boolean permission) {
        counterpartMicPermission = permission;
        for (IVoiceCommandListener l : new ArrayList<>(listeners)) l.onMicPermissionUpdate();
    }
    @Override public boolean getCounterpartMicPermission() { return counterpartMicPermission; }
    @Override public boolean getShouldInitVoiceCommandSdk() { return shouldInitSdk; }
    @Override public void setShouldInitVoiceCommandSdk(boolean should) { shouldInitSdk = should; }
    @Override public VoiceCommandStatus getVcStatus() { return VoiceCommandStatus.valueOf(core.vcStatus.name()); }
    @Override public ArrayList<MeetingItem> getMeetingItemList() { return meetingItems; }
    @Override public void setBrandKeyword(ArrayList<String> brandKeywords) { }
}
