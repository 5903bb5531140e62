/*
 * The Telecom side of the call flow: Android binds this ConnectionService for calls placed or
 * reported on CallKitManager's self-managed account. It then invokes the outgoing or incoming
 * create callback with the extras CallKitManager filled in. Each create callback recovers the call
 * ID, takes the listener stored under it, builds a CallKitCall through makeCallKitCall, sets it up
 * and returns it as the Connection. The failure callbacks remove the stored listener, so that no
 * stale entry is left behind.
 */
package com.ixlevan.pal.callkit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.RemoteConference;
import android.telecom.RemoteConnection;

import com.ixlevan.rcrtc.RCRTCEngine;

import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelDebug;
import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelError;

public class CallKitService extends ConnectionService {

    private String TAG;

    public CallKitService() {
        // The tag is built from the runtime class name, giving "RCRTCCallKitService" for this
        // class.
        TAG = "RCRTC" + getClass().getSimpleName();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public String extractCallID(ConnectionRequest request){
        // Returns null when the extras carry no call ID, and then no listener is found for the
        // request.
        return request.getExtras().getString(CallKitManager.CALLKIR_CALL_ID);
    }

    public boolean extractResume(ConnectionRequest request){
        // Requests built by placeOutgoingCall do not carry this key, so they read false and take
        // the dialing branch.
        return request.getExtras().getBoolean(CallKitManager.CALL_TYPE_RESUME, false);
    }

    private String extractFromNum(ConnectionRequest request){
        return request.getExtras().getString(CallKitManager.CALLKIT_CALL_FROM_NUM);
    }

    public String extractFromName(ConnectionRequest request) {
        return request.getExtras().getString(CallKitManager.CALLKIT_CALL_FROM_NAME, "");
    }

    public int extractAudioRoute(ConnectionRequest request) {
        return request.getExtras().getInt(CallKitManager.CALL_TYPE_AUDIO_ROUTE, 0);
    }

    private String extractToNum(ConnectionRequest request){
        return request.getExtras().getString(CallKitManager.CALLKIT_CALL_TO_NUM, "");
    }

    @SuppressLint("MissingPermission")
    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerAccount,
                                                 ConnectionRequest request) {
        // When no listener is stored for the ID, this returns null and creates no call.
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onCreateIncomingConnection");

        String callID = extractCallID(request);
        ICallKitCallListener listener = CallKitManager.getInstance().getCallListener(callID);
        if (null == listener) {
            RCRTCEngine.log(TAG, RCRTCLogLevelError, "No listener is found, failed to create incoming call");
            return null;
        }
        // The listener leaves the map here because the CallKitCall holds it from now on, so a
        // later destroyCall finds no map entry for this ID.
        CallKitManager.getInstance().removeCallListener(callID);
        CallKitCall call = CallKitManager.getInstance().makeCallKitCall(callID, extractFromNum(request));

        call.setCallListener(listener);
        call.setCallDirection(true);
        String fromName = extractFromName(request);
        String fromNum = extractFromNum(request);

        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onCreateIncomingConnection from: " + fromNum + " name: " + fromName);

        call.setDisplayName(fromName);
        call.setCallAddress(fromNum);

        // Initialized first and then ringing, the same order as CallKitManager.initializedCall
        // followed by startRing.
        call.initializedCall();
        call.setRinging();

        return call;
    }

    @Override
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerAccount, ConnectionRequest request) {
        String callID = extractCallID(request);
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onCreateIncomingConnectionFailed callID: " + callID);

        // No CallKitCall was created for a failed request, so only the stored listener needs
        // removing.
        CallKitManager.getInstance().removeCallListener(callID);
        super.onCreateIncomingConnectionFailed(connectionManagerAccount, request);
    }

    @Override
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerAccount, ConnectionRequest request) {
        String callID = extractCallID(request);
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onCreateOutgoingConnectionFailed callID: " + callID);

        CallKitManager.getInstance().removeCallListener(callID);
        super.onCreateOutgoingConnectionFailed(connectionManagerAccount, request);
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerAccount,
                                                 ConnectionRequest request) {
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onCreateOutgoingConnection");

        String callID = extractCallID(request);
        boolean isResuming = extractResume(request);
        ICallKitCallListener listener = CallKitManager.getInstance().getCallListener(callID);

        if (null == listener) {
            RCRTCEngine.log(TAG, RCRTCLogLevelError, "No listener is found, failed to create outgoing call");
            return null;
        }
        CallKitManager.getInstance().removeCallListener(callID);

        // A resumed call skips initializedCall and setDialing; its state is then moved through
        // CallKitManager's methods, such as activateCall.
        if (isResuming) {
            RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onCreateOutgoingConnection resuming call");

            CallKitCall resumingCall = CallKitManager.getInstance().makeCallKitCall(callID, extractToNum(request));

            resumingCall.setCallListener(listener);
            resumingCall.setCallAddress(extractToNum(request));

            return resumingCall;

        } else {
            // A new outgoing call is initialized and set to dialing before Telecom receives it.
            CallKitCall call = CallKitManager.getInstance().makeCallKitCall(callID, extractToNum(request));
            call.setCallListener(listener);
            call.setCallAddress((extractToNum(request)));
            call.initializedCall();
            call.setDialing();

            return call;
        }
    }

    @Override
    public void onConference(Connection connection1, Connection connection2) {
        super.onConference(connection1, connection2);
    }

    @Override
    public void onRemoteConferenceAdded(RemoteConference remoteConference) {
        super.onRemoteConferenceAdded(remoteConference);
    }

    @Override
    public void onRemoteExistingConnectionAdded(RemoteConnection remoteConnection) {
        super.onRemoteExistingConnectionAdded(remoteConnection);
    }

}
