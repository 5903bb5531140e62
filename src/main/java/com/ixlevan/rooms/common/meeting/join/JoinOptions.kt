package com.ixlevan.rooms.common.meeting.join

import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.ERcvJoinType
import com.selvedex.core.rcv.EVideoConnectOption

/**
 * Fixed join presets; the three controller presets differ only in connectOverride (null, true,
 * false).
 */
sealed class JoinOptions(
    val audioOption: EAudioConnectOption,
    val videoOption: EVideoConnectOption,
    val joinType: ERcvJoinType,

    // Optional override of whether audio & video get connected; null means no override.
    val connectOverride: Boolean? = null
) {
    // Joins as host without connecting audio or video.
    object HostNoConnect : JoinOptions(
        EAudioConnectOption.DONOT_CONNECT, EVideoConnectOption.DONOT_CONNECT, ERcvJoinType.HOST, connectOverride = true
    )

    // Joins as host, connecting audio and using the default video option.
    object HostJoin : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.USE_DEFAULT, ERcvJoinType.HOST
    )

    // Joins with controller type, connecting audio and video.
    object ControllerConnect : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.CONNECT, ERcvJoinType.CONTROLLER
    )

    // Joins with controller type and forces audio/video to connect.
    object ControllerConnectForced : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.CONNECT, ERcvJoinType.CONTROLLER, connectOverride = true
    )

    // Joins with controller type without forcing audio/video to connect.
    object ControllerConnectUnforced : JoinOptions(
        EAudioConnectOption.CONNECT, EVideoConnectOption.CONNECT, ERcvJoinType.CONTROLLER, connectOverride = false
    )

}
