package com.ixlevan.audio;

import java.util.Set;

/**
 * Route, Bluetooth device and audio focus events of {@link AudioRouteUtils}.
 */
public interface AudioEventListener {
    void onAvailableAudioRouteChange(AudioRouteUtils.AudioUsage usage, AudioRouteUtils.AudioRoute2 activeRoute,
                                     Set<AudioRouteUtils.AudioRoute2> availableRoutes);

    void onBluetoothDeviceChange(AudioRouteUtils.AudioUsage usage, Set<String> bluetoothDevices,
                                 String activeBluetoothDevice);

    void onExternalAudioDeviceDisconnected();

    void onAudioFocusChange(AudioRouteUtils.AudioUsage usage, boolean hasFocus);
}
