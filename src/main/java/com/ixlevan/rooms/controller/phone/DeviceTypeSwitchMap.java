/*
 * Lookup table from device type ordinal to case number: SPEAKER gives 1, MICROPHONE 2, and any
 * unlisted type 0.
 */
package com.ixlevan.rooms.controller.phone;

import com.selvedex.core.rcv.DeviceType;

public final class DeviceTypeSwitchMap {
    public static final int[] deviceTypeOrdinals = new int[DeviceType.values().length];

    static {
        deviceTypeOrdinals[DeviceType.SPEAKER.ordinal()] = 1;
        deviceTypeOrdinals[DeviceType.MICROPHONE.ordinal()] = 2;
    }
}
