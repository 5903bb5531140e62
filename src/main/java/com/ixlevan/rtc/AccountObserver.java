/*
 * Callback contract accepted by Account.setObserver. An implementation must override all thirteen
 * methods, which cover state changes, incoming and managed call appearance and disappearance,
 * failures, reconnection, and call, audio and network reports.
 */
package com.ixlevan.rtc;

public abstract class AccountObserver {
    public abstract void onStateChanged(boolean isValid, AccountState state, String error);

    public abstract void onIncomingCallAppear(Call call);

    public abstract void onIncomingCallDisappear(Call call);

    public abstract void onManagedCallAppear(Call call);

    public abstract void onManagedCallDisappear(Call call);

    public abstract void onMakeCallFailed();

    public abstract void onReportReconnecting(boolean ok, String message);

    public abstract void onRefreshSipInfo();

    public abstract void onSipProvisioningBecomeInvalid();

    public abstract void onReportCallEvent(CallEvent callEvent);

    public abstract void onReportNoAudioCall(NoAudioReport callInfo);

    public abstract void onReportNetworkState(NetworkState state, String callID);

    public abstract void onReportTerminatedCallInfo(CallInfo callInfo);
}
