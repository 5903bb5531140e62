/*
 * Value holder for audio route details: connection service status, available and selected routes,
 * connected and active Bluetooth strings, and whether Bluetooth is broken, with a reason. The
 * constructor stores every argument as given, each getter returns it, and toString prints all
 * seven fields.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;

public final class AudioRouteMetrics {
    /**
     * A boxed Boolean, unlike mBluetoothBroken, so it can hold null as well as true and false;
     * toString then shows null.
     */
    final Boolean mConnectionServiceStatus;
    /**
     * Both lists are kept by reference, not copied. A caller who later changes the list it passed,
     * or the one a getter returns, changes what this object reports.
     */
    final ArrayList<String> mAvailableAudioRoutes;
    final String mSelectedAudioRoute;
    final ArrayList<String> mConnectedBluetooth;
    final String mActiveBluetooth;
    final boolean mBluetoothBroken;
    final String mBrokenReason;

    public AudioRouteMetrics(
            Boolean connectionServiceStatus,
            ArrayList<String> availableAudioRoutes,
            String selectedAudioRoute,
            ArrayList<String> connectedBluetooth,
            String activeBluetooth,
            boolean bluetoothBroken,
            String brokenReason) {
        mConnectionServiceStatus = connectionServiceStatus;
        mAvailableAudioRoutes = availableAudioRoutes;
        mSelectedAudioRoute = selectedAudioRoute;
        mConnectedBluetooth = connectedBluetooth;
        mActiveBluetooth = activeBluetooth;
        mBluetoothBroken = bluetoothBroken;
        mBrokenReason = brokenReason;
    }

    public Boolean getConnectionServiceStatus() {
        return mConnectionServiceStatus;
    }

    public ArrayList<String> getAvailableAudioRoutes() {
        return mAvailableAudioRoutes;
    }

    public String getSelectedAudioRoute() {
        return mSelectedAudioRoute;
    }

    public ArrayList<String> getConnectedBluetooth() {
        return mConnectedBluetooth;
    }

    public String getActiveBluetooth() {
        return mActiveBluetooth;
    }

    public boolean getBluetoothBroken() {
        return mBluetoothBroken;
    }

    public String getBrokenReason() {
        return mBrokenReason;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, so two routes a and b appear as
        // mAvailableAudioRoutes=[a, b].
        return "AudioRouteMetrics" + "{" +
                "mConnectionServiceStatus=" + mConnectionServiceStatus +
                "," + "mAvailableAudioRoutes=" + mAvailableAudioRoutes +
                "," + "mSelectedAudioRoute=" + mSelectedAudioRoute +
                "," + "mConnectedBluetooth=" + mConnectedBluetooth +
                "," + "mActiveBluetooth=" + mActiveBluetooth +
                "," + "mBluetoothBroken=" + mBluetoothBroken +
                "," + "mBrokenReason=" + mBrokenReason +
                "}";
    }
}
