/*
 * Fourteen hardware connection kinds, from UNKNOWN and BUILTIN through USB, BLUETOOTH and HDMI to
 * THUNDERBOLT.
 */
package com.selvedex.core.rcv;

public enum EHardwareConnectionInterface {
    UNKNOWN,
    BUILTIN,
    AGGREGATE,
    VIRTUAL,
    PCI,
    USB,
    FIREWIRE,
    BLUETOOTH,
    BLUETOOTHLE,
    HDMI,
    DISPLAYPORT,
    AIRPLAY,
    AVB,
    THUNDERBOLT
}
