/* Stand-in for the native core (see StandIn): the voice command service. No speech engine runs
 * here; the service keeps the setting, permissions and keywords the app sets and tells its
 * listeners when the setting or a permission changes. */
package com.selvedex.core.standin;

import com.selvedex.rse.core.*;
import java.util.ArrayList;

final class VoiceCommandService extends com.selvedex.rse.core.IVoiceCommandService {
    static final VoiceCommandService INSTANCE = new VoiceCommandService();
    private final ArrayList<IVoiceCommandListener> listeners = new ArrayList<>();
    private boolean micPermission, counterpartMicPermission, shouldInitSdk;
    private ArrayList<String> brandKeywords = new ArrayList<>();

    private void tell(java.util.function.Consumer<IVoiceCommandListener> call) { for (IVoiceCommandListener l : new ArrayList<>(listeners)) StandIn.post(() -> call.accept(l)); }

    @Override public void addListener(IVoiceCommandListener listener) { listeners.add(listener); }
    @Override public void removeListener(IVoiceCommandListener listener) { listeners.remove(listener); }
    @Override public boolean hostGetVoiceCommandSetting() { return StandIn.get().settingsProvider.getVoiceCommandSetting(); }
    @Override public boolean clientGetVoiceCommandSetting() { return StandIn.get().settingsProvider.getVoiceCommandSetting(); }
    @Override public void enableVoiceCommandSetting(boolean enable) { StandIn.get().settingsProvider.setVoiceCommandSetting(enable); tell(IVoiceCommandListener::onSettingUpdate); }
    @Override public void setProvider(IVoiceCommandSdkProvider provider) { }
    @Override public void setMicPermission(boolean permission) { micPermission = permission; tell(IVoiceCommandListener::onMicPermissionUpdate); }
    @Override public boolean getMicPermission() { return micPermission; }
    @Override public void setCounterpartMicPermission(boolean permission) { counterpartMicPermission = permission; tell(IVoiceCommandListener::onMicPermissionUpdate); }
    @Override public boolean getCounterpartMicPermission() { return counterpartMicPermission; }
    @Override public boolean getShouldInitVoiceCommandSdk() { return shouldInitSdk; }
    @Override public void setShouldInitVoiceCommandSdk(boolean should) { shouldInitSdk = should; }
    @Override public VoiceCommandStatus getVcStatus() { return VoiceCommandStatus.IDLE; }
    @Override public ArrayList<MeetingItem> getMeetingItemList() { return new ArrayList<>(); }
    @Override public void setBrandKeyword(ArrayList<String> brandKeywords) { this.brandKeywords = brandKeywords; }
}
