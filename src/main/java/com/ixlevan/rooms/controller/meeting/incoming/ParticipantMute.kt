/*
 * Treats a participant as muted when either local or server audio mute is set.
 */
package com.ixlevan.rooms.controller.meeting.incoming

import com.selvedex.core.rcv.IParticipant

private fun isLocalOrServerMuted(p: IParticipant) = p.audioLocalMute() || p.audioServerMute()

fun IParticipant.isParticipantMuted(): Boolean = isLocalOrServerMuted(this)
