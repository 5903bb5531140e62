/* Stand-in for the native core (see StandIn): the host's own phone calls. It runs on the same
 * calls as the controller's call connector (PhoneCallConnector), so a call rung or dialled there
 * reaches the host's delegates, and the host's hang-up and mutes act on it. */
package com.selvedex.core.standin;

import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;

final class CallController extends com.selvedex.core.rcf.CallController {
    private final PhoneCallConnector calls = (PhoneCallConnector) CoreShadows.Calls.getInstance();

    @Override public void initWithType(PlatformType type) { }
    @Override public void uninit() { }
    @Override public void onLogin() { }
    @Override public void cleanCallAfterLogout() { CallDetail d = calls.current(); if (d != null) calls.hangup(d.getId()); }
    @Override public void hangup(String callUUID) { calls.hangup(callUUID); }
    @Override public void ignoreCall(String callUUID) { calls.ignoreCall(callUUID); }
    @Override public boolean mute(String callUUID) { return calls.mute(callUUID); }
    @Override public boolean unMute(String callUUID) { return calls.unMute(callUUID); }
    @Override public void setCallErrorHandleDelegate(CallErrorHandleDelegate callback) { calls.setCallErrorHandleDelegate(callback); }
    @Override public void setCallStateChangeHandleDelegate(CallStateChangeHandleDelegate callback) { calls.setCallStateChangeHandleDelegate(callback); }
    @Override public boolean isMute(String callUUID) { return calls.getMuteState(callUUID); }
    @Override public void switchPlayoutDevice(String moduleName) { }
    @Override public void switchRecordingDevice(String moduleName) { }
    @Override public void setOnIncomingCallAppearDelegate(OnIncomingCallAppearDelegate callback) { calls.setOnIncomingCallAppearDelegate(callback); }
    @Override public void setOnIncomingCallDisappearDelegate(OnIncomingCallDisappearDelegate callback) { calls.setOnIncomingCallDisappearDelegate(callback); }
    @Override public void setOnManagedCallAppearDelegate(OnManagedCallAppearDelegate callback) { calls.setOnManagedCallAppearDelegate(callback); }
    @Override public void setOnManagedCallDisappearDelegate(OnManagedCallDisappearDelegate callback) { calls.setOnManagedCallDisappearDelegate(callback); }
    @Override public CallDetail getCallDetail(String callUUID) { CallDetail d = calls.current(); return d != null && d.getId().equals(callUUID) ? d : null; }
    @Override public void setOnSendDigitsDelegate(OnSendDigitsDelegate callback) { calls.digitsDelegate = callback; }
    @Override public void setIsNotifyCallingDelegate(IsNotifyCallingDelegate callback) { calls.notifyDelegate = callback; }
    @Override public boolean hasCallPermission() { return StandIn.get().loggedIn; }
    @Override public void setCallPermissionUpdateDelegate(CallPermissionUpdateDelegate callback) { calls.setCallPermissionUpdateDelegate(callback); }
    @Override public void setMuteStateDelegate(GetMuteStateDelegate callback) { calls.setMuteStateDelegate(callback); }
}
