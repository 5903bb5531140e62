/*
 * Callbacks for a pair-code flow: the code becoming ready and being refreshed, pairing and
 * unpairing results, host sign-in and sign-out events, device code verification, and room
 * selection.
 */
package com.selvedex.rse.core;

public abstract class IRcvRoomsPairCodeDelegate {
    public abstract void onPairCodeReady();

    public abstract void onControllerSignedIn();

    public abstract void onPairCodeRefreshed(String pairCode);

    public abstract void onPairResult(boolean succ);

    public abstract void onUnpair();

    public abstract void onHostSignInResult(boolean succ);

    public abstract void onDeviceCodeVerifyResult (boolean succ);

    public abstract void onHostSignOutByAccident();

    public abstract void onSelectRoom();
}
