/*
 * Translates ERoomsLifecycleErrorCode and DeviceType constants into case numbers by ordinal:
 * FORCE_LOGOUT 1, LOG_OUT 2, SPEAKER 1, MICROPHONE 2, and 0 for every unlisted constant.
 */
package com.ixlevan.rooms.host.analytics;

import com.selvedex.core.rcv.DeviceType;
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode;

public final class LifecycleErrorSwitchMap {
    public static final int[] $SwitchMap$com$glip$core$rcv$ERoomsLifecycleErrorCode = new int[ERoomsLifecycleErrorCode.values().length];
    public static final int[] $SwitchMap$com$glip$core$rcv$DeviceType;

    static {
        $SwitchMap$com$glip$core$rcv$ERoomsLifecycleErrorCode[ERoomsLifecycleErrorCode.FORCE_LOGOUT.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$ERoomsLifecycleErrorCode[ERoomsLifecycleErrorCode.LOG_OUT.ordinal()] = 2;
        // Created only after the first table is filled. The two tables share no storage, so both
        // can reuse the numbers 1 and 2.
        $SwitchMap$com$glip$core$rcv$DeviceType = new int[DeviceType.values().length];
        $SwitchMap$com$glip$core$rcv$DeviceType[DeviceType.SPEAKER.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$DeviceType[DeviceType.MICROPHONE.ordinal()] = 2;
    }
}
