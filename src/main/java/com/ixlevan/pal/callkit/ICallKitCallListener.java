/*
 * Per-call events for the listener a client passes when placing or adding a call.
 */
package com.ixlevan.pal.callkit;

public interface ICallKitCallListener {
    void onDisconnect();

    void onHold();

    void onUnhold();

    void onReject();

    void onAnswer();

    void onCallkitReady();
}
