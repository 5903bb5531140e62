/*
 * Callback contract for a call's audio route, carrying the call number and flags for speaker,
 * earpiece, Bluetooth and wired headset.
 */
package com.ixlevan.pal.callkit;

public interface ICallKitAudioRouteListener {

    void onCallAudioStateChanged(int callNumber, boolean isSpeakerOn,
                                    boolean isRouteToEarpiece,
                                    boolean isRouteToBT,
                                    boolean isWiredHeadsetOn);

}
