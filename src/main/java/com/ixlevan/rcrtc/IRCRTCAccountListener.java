/*
 * Callbacks an account owner implements to learn of registration changes, calls that appear or
 * disappear, failed or terminated calls, and network, audio and reconnection reports.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.CallEvent;
import com.ixlevan.rtc.CallInfo;
import com.ixlevan.rtc.NoAudioReport;

public interface IRCRTCAccountListener {

    /**
     * Carries registration as a flag alongside the detailed state and a message.
     */
    void onAccountStateChanged(boolean isRegistered, RCRTCAccountState state, String message);

    void onIncomingCallAppear(RCRTCCall call);

    void onIncomingCallDisappear(RCRTCCall call);

    void onManagedCallAppear(RCRTCCall call);

    void onManagedCallDisappear(RCRTCCall call);

    void onMakeCallFailed();

    void onReportTerminatedCallInfo(CallInfo callInfo);

    void onSipProvisioningBecomeInvalid();

    void onReportCallEvent(CallEvent callEvent);

    void onReportNetworkState(com.ixlevan.rtc.NetworkState networkState, String extraInfo);

    void onReportNoAudio(NoAudioReport noAudioReport);

    void onReportReconnecting(boolean reconnecting, String extraInfo);
}
