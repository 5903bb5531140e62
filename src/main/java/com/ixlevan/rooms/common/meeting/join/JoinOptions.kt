package com.ixlevan.rooms.common.meeting.join

import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.ERcvJoinType
import com.selvedex.core.rcv.EVideoConnectOption

/**
 * Fixed join presets; the three controller presets differ only in muteOverride (null, true,
 * false).
 */
sealed class JoinOptions(
    val audioOption: EAudioConnectOption,
    val videoOption: EVideoConnectOption,
    val joinType: ERcvJoinType,

    // Optional override of whether audio & video join muted; null means no override.
    val muteOverride: Boolean? = null
) {
    // Joins as host without connecting audio or video, muted.
    object HostNoConnect : JoinOptions(
        EAudioConnectOption.DONOT_CONNECT, EVideoConnectOption.DONOT_CONNECT, ERcvJoinType.HOST, muteOverride = true
    )

    // Joins as host, connecting audio and using the default video option.
    object HostJoin : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.USE_DEFAULT, ERcvJoinType.HOST
    )

    // Joins with controller type, connecting audio and video.
    object ControllerConnect : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.CONNECT, ERcvJoinType.CONTROLLER
    )

    // Joins with controller type, audio and video muted.
    object ControllerConnectMuted : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.CONNECT, ERcvJoinType.CONTROLLER, muteOverride = true
    )

    // Joins with controller type, audio and video unmuted.
    object ControllerConnectUnmuted : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.CONNECT, ERcvJoinType.CONTROLLER, muteOverride = false
    )

}
