/* Stand-in for the native core (see StandIn): phone calls: dialling, mute, DTMF, hang-up, incoming calls. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class PhoneCallConnector extends com.selvedex.core.rcf.CallConnector {
    private final StandIn state = StandIn.get();
    String callId;
    private String info;
    private CallErrorHandleDelegate errorDelegate;
    private CallStateChangeHandleDelegate stateDelegate;
    private GetMuteStateDelegate muteDelegate;
    private GetCallDetailsDelegate detailsDelegate;
    private OnManagedCallAppearDelegate appearDelegate;
    private OnManagedCallDisappearDelegate disappearDelegate;
    private OnIncomingCallAppearDelegate incomingDelegate;

    /** The current call's detail, or null when there is none. */
    CallDetail current() { return callId == null ? null : detail(CallState.CONNECTED); }

    private boolean isCall(String id) { return callId != null && callId.equals(id); }

    private CallDetail detail(CallState s) {
        return new CallDetail(callId, s, state.callMuted, System.currentTimeMillis(), state.callNumber, null, info);
    }

    private boolean report(CallState s) {
        CallDetail d = detail(s);
        CallStateChangeHandleDelegate sd = stateDelegate;
        if (sd != null) StandIn.post(() -> sd.onCallStateChangedInMainThread(d));
        OnManagedCallAppearDelegate a = appearDelegate;
        if (s == CallState.CONNECTING && a != null) StandIn.post(() -> a.onManagedCallAppear(d));
        OnManagedCallDisappearDelegate g = disappearDelegate;
        if (s == CallState.DISCONNECTED && g != null) StandIn.post(() -> g.onManagedCallDisappear(d));
        return true;
    }

    private boolean setMuted(String id, boolean mute) {
        if (!isCall(id)) return false;
        state.callMuted = mute;
        GetMuteStateDelegate md = muteDelegate;
        String cid = callId;
        if (md != null) StandIn.post(() -> md.onGetMuteStateInMainThread(cid, mute));
        return true;
    }

    /** A call comes in from the given number; the room's app hears it until it accepts or rejects. */
    boolean ring(String phoneNumber) {
        if (state.callNumber != null) return false;
        state.callNumber = phoneNumber;
        callId = "call-" + StandIn.randomCode(6, "0123456789");
        CallDetail d = detail(CallState.PENDING);
        OnIncomingCallAppearDelegate in = incomingDelegate;
        if (in != null) StandIn.post(() -> in.onIncomingCallAppearInMainThread(d));
        return true;
    }

    @Override public void init() {  }
    @Override public void uninit() {  }
    @Override public boolean makeCall(String phoneNumber) { return makeCallWithInfo(phoneNumber, null); }
    @Override public boolean makeCallWithInfo(String phoneNumber, String info) { if (phoneNumber == null || phoneNumber.isEmpty() || state.callNumber != null) return false; state.callNumber = phoneNumber; callId = "call-" + StandIn.randomCode(6, "0123456789"); this.info = info; report(CallState.CONNECTING); report(CallState.CONNECTED); return true; }
    @Override public boolean hangup(String id) { if (!isCall(id)) return false; report(CallState.DISCONNECTED); state.callNumber = null; callId = null; state.callMuted = false; return true; }
    @Override public boolean mute(String id) { return setMuted(id, true); }
    @Override public boolean unMute(String id) { return setMuted(id, false); }
    @Override public boolean sendDigits(String id, String digits) { if (!isCall(id)) return false; state.dtmfSent.append(digits); return true; }
    @Override public void setCallErrorHandleDelegate(CallErrorHandleDelegate callback) { errorDelegate = callback; }
    @Override public void setCallStateChangeHandleDelegate(CallStateChangeHandleDelegate callback) { stateDelegate = callback; }
    @Override public boolean getMuteState(String id) { return isCall(id) && state.callMuted; }
    @Override public void setMuteStateDelegate(GetMuteStateDelegate callback) { muteDelegate = callback; }
    @Override public boolean acceptCall(String id) { return isCall(id) && report(CallState.CONNECTED); }
    @Override public boolean rejectCall(String id) { return hangup(id); }
    @Override public boolean ignoreCall(String id) { return hangup(id); }
    @Override public boolean sendCallToVocieMail(String id) { return hangup(id); }
    @Override public boolean listCallDetails() { GetCallDetailsDelegate dd = detailsDelegate; if (dd == null) return false; ArrayList<CallDetail> all = new ArrayList<>(); if (callId != null) all.add(detail(CallState.CONNECTED)); StandIn.post(() -> dd.onLisCallDetailsInMainThread(all)); return true; }
    @Override public boolean getCallDetails(String id) { GetCallDetailsDelegate dd = detailsDelegate; if (dd == null || !isCall(id)) return false; CallDetail d = detail(CallState.CONNECTED); StandIn.post(() -> dd.onGetCallDetailsInMainThread(d)); return true; }
    @Override public void setCallDetailsDelegate(GetCallDetailsDelegate callback) { detailsDelegate = callback; }
    @Override public void setOnIncomingCallAppearDelegate(OnIncomingCallAppearDelegate callback) { incomingDelegate = callback; }
    @Override public void setOnIncomingCallDisappearDelegate(OnIncomingCallDisappearDelegate callback) {  }
    @Override public void setOnManagedCallAppearDelegate(OnManagedCallAppearDelegate callback) { appearDelegate = callback; }
    @Override public void setOnManagedCallDisappearDelegate(OnManagedCallDisappearDelegate callback) { disappearDelegate = callback; }
    @Override public void getPhonePermission() {  }
    @Override public void setCallPermissionUpdateDelegate(CallPermissionUpdateDelegate callback) {  }
}
