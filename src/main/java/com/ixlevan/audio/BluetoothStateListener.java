/*
 * Callbacks reporting a Bluetooth link as connected, disconnected or broken.
 */
package com.ixlevan.audio;

public interface BluetoothStateListener {
    void reportBluetoothBroken();

    void reportBluetoothConnected();

    void reportBluetoothDisconnected();
}
