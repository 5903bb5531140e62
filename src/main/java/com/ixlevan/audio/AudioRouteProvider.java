package com.ixlevan.audio;

import java.util.Set;

/**
 * Lists available audio routes, reports the current one and switches it.
 */
public interface AudioRouteProvider {
    Set<AudioRouteUtils.AudioRoute> getAvailableRoutes();

    AudioRouteUtils.AudioRoute getCurrentRoute();

    void setAudioRoute(AudioRouteUtils.AudioRoute route);

    String getActiveBluetoothName();

    Set<String> getBluetoothDeviceList();
}
