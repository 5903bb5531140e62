/* Stand-in for the native core (see StandIn): voice commands: the room's switch, kept in the settings; nothing listens here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class VoiceCommandUiController extends com.selvedex.rse.core.IVoiceCommandUiController {
    VoiceCommandProcess vcStatus = VoiceCommandProcess.IDLE; // no speech engine runs here
    IVoiceCommandDelegate delegate;
    private final StandIn core = StandIn.get();
    private boolean micPermissionGranted;

    @Override public void setDelegate(IVoiceCommandDelegate delegate) { this.delegate = delegate; }
    @Override public void enableVoiceCommandSetting(boolean enable) { core.settingsProvider.setVoiceCommandSetting(enable); }
    @Override public boolean hostGetVoiceCommandSetting() { return core.settingsProvider.getVoiceCommandSetting(); }
    @Override public boolean clientGetVoiceCommandSetting() { return core.settingsProvider.getVoiceCommandSetting(); }
    @Override public void setMicPermission(boolean permission) { micPermissionGranted = permission; }
    @Override public boolean isMicPermissionGranted() { return micPermissionGranted; }
    @Override public boolean shouldInitVoiceCommand() { return micPermissionGranted && core.settingsProvider.getVoiceCommandSetting(); }
    @Override public VoiceCommandProcess getVcStatus() { return vcStatus; }
    @Override public void setBrandKeyword(ArrayList<String> brandKeywords) {  }
}
