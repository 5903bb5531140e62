/*
 * Mutable snapshot of two connection flags, HDMI input and USB device mode, whose toString prints
 * both values.
 */
package com.poly.polyos.system;

public class DevicePluginState {

    public boolean hdmiInPluggedIn;
    public boolean deviceModeUsbPluggedIn;

    @Override
    public String toString() {
        return "DevicePluginState{" +
                "hdmiInPluggedIn=" + hdmiInPluggedIn +
                ", deviceModeUsbPluggedIn=" + deviceModeUsbPluggedIn +
                '}';
    }
}
