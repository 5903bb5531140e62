/* Stand-in for the native core (see StandIn): the room's settings page, kept in the stand-in's settings. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomsSettingsUiController extends com.selvedex.core.rcv.IRoomsSettingsUiController {
    IRoomsSettingsDelegate delegate;
    private final StandIn core = StandIn.get();
    private final IRoomsSettingsViewModel viewModel = new RoomsSettingsViewModel();

    RoomsSettingsUiController() { core.roomsSettings.add(this); }

    /** The paired room's app version, as the core learns it from the room: every settings delegate hears it. */
    static void partnerVersion(String version) {
        StandIn.get().settingsProvider.setPartnerAppVerion(version);
        notifyEvery();
    }

    /** The paired controller turns the room's debug panel on or off: every settings delegate hears it. */
    static void debugPanel(boolean on) {
        StandIn.get().settingsProvider.setDebugPanelStatus(on);
        notifyEvery();
    }

    /** What the paired side changed: every settings delegate hears it. */
    private static void notifyEvery() {
        for (RoomsSettingsUiController c : new ArrayList<>(StandIn.get().roomsSettings)) c.notifyUpdate();
    }

    private void notifyUpdate() { IRoomsSettingsDelegate d = delegate; if (d != null) StandIn.post(d::onUpdate); }

    @Override public IRoomsSettingsViewModel getViewModel() { return viewModel; }
    @Override public void requireSettings() { notifyUpdate(); }
    @Override public void setDebugPanel(boolean enabled) { core.settingsProvider.setDebugPanelStatus(enabled); notifyUpdate(); }
    @Override public void setDelegate(IRoomsSettingsDelegate delegate) { this.delegate = delegate; }
    @Override public void setDisplayAsPrivateMeeting(boolean enabled) { core.settingsProvider.setDisplayAsPrivateMeetingOn(enabled); notifyUpdate(); }
    @Override public void setHideHostNameForPrivateMeetings(boolean enabled) { core.settingsProvider.setHideHostNameForPrivateMeetingsOn(enabled); notifyUpdate(); }
    @Override public void syncUpSettings() { IRoomsSettingsDelegate d = delegate; if (d != null) StandIn.post(() -> d.onSyncUpSettings(null)); }
    @Override public void updateAudioProcessing(boolean enabled) { core.audioProcessing = enabled; notifyUpdate(); }
}
