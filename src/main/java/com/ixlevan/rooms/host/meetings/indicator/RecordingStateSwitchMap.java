/*
 * Holds two tables with identical contents that map a RecordStatus ordinal to a code: RECORDING is
 * 1, PAUSE is 2, and any other status is 0.
 */
package com.ixlevan.rooms.host.meetings.indicator;

public final class RecordingStateSwitchMap {

    public static final int[] recordStatusMap = new int[RecordStatus.values().length];

    /**
     * Has the same contents as recordStatusMap, but it is a separate array, so a write to one
     * leaves the other unchanged.
     */
    public static final int[] recordStatusMap2 = new int[RecordStatus.values().length];

    static {
        recordStatusMap[RecordStatus.RECORDING.ordinal()] = 1;
        recordStatusMap[RecordStatus.PAUSE.ordinal()] = 2;

        recordStatusMap2[RecordStatus.RECORDING.ordinal()] = 1;
        recordStatusMap2[RecordStatus.PAUSE.ordinal()] = 2;
    }
}
