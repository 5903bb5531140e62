/* Stand-in for the native core (see StandIn): phone calls: dialling, mute, DTMF, hang-up, incoming calls,
 * the far end answering or hanging up, the room's call permission (it has one while signed in), the
 * caller's name matched to the number. One call at a time: a second caller is not put through. */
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
    String info;
    CallState callState;
    long connectedTime; // when the call was answered, in seconds on the app's clock (System.currentTimeMillis, as PhoneCallingPresenter reads it)
    private CallErrorHandleDelegate errorDelegate;
    private CallStateChangeHandleDelegate stateDelegate;
    private GetMuteStateDelegate muteDelegate;
    private GetCallDetailsDelegate detailsDelegate;
    private OnManagedCallAppearDelegate appearDelegate;
    private OnManagedCallDisappearDelegate disappearDelegate;
    private OnIncomingCallAppearDelegate incomingDelegate;
    private OnIncomingCallDisappearDelegate incomingGoneDelegate;
    private CallPermissionUpdateDelegate permissionDelegate;
    IsNotifyCallingDelegate notifyDelegate; // the host's own checks before a call rings
    OnSendDigitsDelegate digitsDelegate; // the host plays the tones sent on the call

    /** The current call's detail, or null when there is none. */
    CallDetail current() { return callId == null ? null : detail(callState); }

    private boolean isCall(String id) { return callId != null && callId.equals(id); }

    private CallDetail detail(CallState s) {
        return new CallDetail(callId, s, state.callMuted, connectedTime, state.callNumber, state.callName == null ? "" : state.callName, info == null ? "" : info);
    }

    private boolean report(CallState s) {
        if (s == CallState.CONNECTED) connectedTime = System.currentTimeMillis() / 1000;
        CallDetail d = detail(s);
        // a ringing call stops ringing, answered or not
        OnIncomingCallDisappearDelegate r = incomingGoneDelegate;
        if (callState == CallState.IDLE && r != null) StandIn.post(() -> r.onIncomingCallDisappearInMainThread(d));
        callState = s;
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

    /** A call comes in from "number [name]"; the room's app hears it (if its own checks let it ring) until it is answered or ends. */
    boolean ring(String caller) {
        if (state.callNumber != null) return false;
        String[] c = caller.trim().split("\\s+", 2);
        state.callNumber = c[0];
        state.callName = c.length > 1 ? c[1] : null;
        callId = "call-" + StandIn.randomCode(6, "0123456789");
        callState = CallState.IDLE;
        CallDetail d = detail(CallState.IDLE);
        OnIncomingCallAppearDelegate in = incomingDelegate;
        IsNotifyCallingDelegate n = notifyDelegate;
        if (in != null) StandIn.post(() -> { if (n == null || n.IsNotifyCalling(d)) in.onIncomingCallAppearInMainThread(d); });
        return true;
    }

    /** The far end answers the room's call (or the ringing call is answered on the room's other side). */
    boolean answered() { return callId != null && callState != CallState.CONNECTED && connect(); }

    /** An answered call connects: a ringing one passes CONNECTING (it stops ringing, the call appears) on its way to CONNECTED. */
    private boolean connect() { if (callState == CallState.IDLE) report(CallState.CONNECTING); return report(CallState.CONNECTED); }

    /** The far end hangs up: a ringing call stops ringing, a running one ends. */
    boolean ended() { return callId != null && end(callId); }

    private boolean end(String id) {
        if (!isCall(id)) return false;
        report(CallState.DISCONNECTED);
        state.callNumber = state.callName = null; callId = null; state.callMuted = false; connectedTime = 0;
        return true;
    }

    /** The contact for a number: the caller's name for the call's number, as the room knows it from the call; no name for any other. */
    ContactInfo contact(String number) {
        if (number == null) return null;
        return new ContactInfo(null, null, number, number.equals(state.callNumber) && state.callName != null ? state.callName : "", false);
    }

    @Override public void init() {  }
    @Override public void uninit() {  }
    @Override public boolean makeCall(String phoneNumber) { return makeCallWithInfo(phoneNumber, null); }
    @Override public boolean makeCallWithInfo(String phoneNumber, String info) { if (phoneNumber == null || phoneNumber.isEmpty() || state.callNumber != null) return false; state.callNumber = phoneNumber; callId = "call-" + StandIn.randomCode(6, "0123456789"); this.info = info; report(CallState.CONNECTING); return true; }
    @Override public boolean hangup(String id) { return end(id); }
    @Override public boolean mute(String id) { return setMuted(id, true); }
    @Override public boolean unMute(String id) { return setMuted(id, false); }
    @Override public boolean sendDigits(String id, String digits) { if (!isCall(id)) return false; state.dtmfSent.append(digits); OnSendDigitsDelegate dd = digitsDelegate; if (dd != null) StandIn.post(() -> dd.onSendDigits(id, digits)); return true; }
    @Override public void setCallErrorHandleDelegate(CallErrorHandleDelegate callback) { errorDelegate = callback; }
    @Override public void setCallStateChangeHandleDelegate(CallStateChangeHandleDelegate callback) { stateDelegate = callback; }
    @Override public boolean getMuteState(String id) { return isCall(id) && state.callMuted; }
    @Override public void setMuteStateDelegate(GetMuteStateDelegate callback) { muteDelegate = callback; }
    @Override public boolean acceptCall(String id) { return isCall(id) && callState == CallState.IDLE && connect(); }
    @Override public boolean rejectCall(String id) { return hangup(id); }
    @Override public boolean ignoreCall(String id) { return hangup(id); }
    @Override public boolean sendCallToVocieMail(String id) { return hangup(id); }
    @Override public boolean listCallDetails() { GetCallDetailsDelegate dd = detailsDelegate; if (dd == null) return false; ArrayList<CallDetail> all = new ArrayList<>(); if (callId != null) all.add(detail(callState)); StandIn.post(() -> dd.onLisCallDetailsInMainThread(all)); return true; }
    @Override public boolean getCallDetails(String id) { GetCallDetailsDelegate dd = detailsDelegate; if (dd == null || !isCall(id)) return false; CallDetail d = detail(callState); StandIn.post(() -> dd.onGetCallDetailsInMainThread(d)); return true; }
    @Override public void setCallDetailsDelegate(GetCallDetailsDelegate callback) { detailsDelegate = callback; }
    @Override public void setOnIncomingCallAppearDelegate(OnIncomingCallAppearDelegate callback) { incomingDelegate = callback; }
    @Override public void setOnIncomingCallDisappearDelegate(OnIncomingCallDisappearDelegate callback) { incomingGoneDelegate = callback; }
    @Override public void setOnManagedCallAppearDelegate(OnManagedCallAppearDelegate callback) { appearDelegate = callback; }
    @Override public void setOnManagedCallDisappearDelegate(OnManagedCallDisappearDelegate callback) { disappearDelegate = callback; }
    @Override public void getPhonePermission() { StandIn.post(() -> { CallPermissionUpdateDelegate p = permissionDelegate; if (p != null) p.callPermissionUpdateInMainThread(state.loggedIn); }); }
    @Override public void setCallPermissionUpdateDelegate(CallPermissionUpdateDelegate callback) { permissionDelegate = callback; }
}
