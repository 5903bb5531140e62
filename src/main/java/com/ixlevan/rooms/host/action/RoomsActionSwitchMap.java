/*
 * Builds two ordinal-indexed tables. One gives MeetingStatus IDLE 1 and ONGOING 2; the other gives
 * the ERoomsAction audio mute/unmute and video on/off constants 1 to 4. Every other constant of
 * either enum reads 0.
 */
package com.ixlevan.rooms.host.action;

import com.selvedex.core.rcv.ERoomsAction;
import com.ixlevan.rooms.common.meeting3.MeetingStatus;

public final class RoomsActionSwitchMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$common$state$MeetingState = new int[MeetingStatus.values().length];
    public static final int[] $SwitchMap$com$glip$core$rcv$ERoomsAction;

    static {
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.IDLE.ordinal()] = 1;
        $SwitchMap$com$ixlevan$rooms$common$state$MeetingState[MeetingStatus.ONGOING.ordinal()] = 2;
        // Allocated in the static block because the field is blank final; VIDEO_OFF, for example,
        // lands at 4.
        $SwitchMap$com$glip$core$rcv$ERoomsAction = new int[ERoomsAction.values().length];
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.AUDIO_MUTE.ordinal()] = 1;
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.AUDIO_UNMUTE.ordinal()] = 2;
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.VIDEO_ON.ordinal()] = 3;
        $SwitchMap$com$glip$core$rcv$ERoomsAction[ERoomsAction.VIDEO_OFF.ordinal()] = 4;
    }
}
