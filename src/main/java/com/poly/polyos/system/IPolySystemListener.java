/*
 * Callback contract for system state, device mode and device plugin changes; none of its methods
 * returns a value.
 */
package com.poly.polyos.system;

public interface IPolySystemListener {

    void onSystemStateChanged(SystemState state);

    void onDeviceModeChanged(boolean enabled, boolean inDeviceMode);

    void onDevicePluginChanged(DevicePluginState devicePluginState);
}
