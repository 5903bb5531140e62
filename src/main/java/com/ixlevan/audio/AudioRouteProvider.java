/*
 * Contract for listing, reading and switching audio routes, and for naming the active and known
 * Bluetooth devices.
 */
package com.ixlevan.audio;

import java.util.Set;

public interface AudioRouteProvider {
    Set<AudioRouteUtils.AudioRoute2> getAvailableRoutes();

    AudioRouteUtils.AudioRoute2 getCurrentRoute();

    void setAudioRoute(AudioRouteUtils.AudioRoute2 route);

    String getActiveBluetoothName();

    Set<String> getBluetoothDeviceList();
}
