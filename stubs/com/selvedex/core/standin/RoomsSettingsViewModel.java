/* Stand-in for the native core (see StandIn): what the room's settings page shows. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomsSettingsViewModel extends com.selvedex.core.rcv.IRoomsSettingsViewModel {
    private final StandIn core = StandIn.get();

    @Override public String getControllerAppVersion() { return core.settingsProvider.getPartnerAppVerion(); }
    @Override public long getControllerVersionCode() { return 0; }
    @Override public String getHostAppVersion() { return core.settingsProvider.getPartnerAppVerion(); }
    @Override public long getHostVersionCode() { return 0; }
    @Override public boolean isAppVersionUpdated() { return false; }
    @Override public boolean isAudioProcessingOn() { return core.audioProcessing; }
    @Override public boolean isDebugPanelOn() { return core.settingsProvider.isDebugPanelOn(); }
    @Override public boolean isDisplayAsPrivateMeetingOn() { return core.settingsProvider.displayAsPrivateMeetingOn(); }
    @Override public boolean isHideHostNameForPrivateMeetingsOn() { return core.settingsProvider.hideHostNameForPrivateMeetingsOn(); }
    @Override public boolean isSoftwareAudioProcessingHiden() { return false; }
}
