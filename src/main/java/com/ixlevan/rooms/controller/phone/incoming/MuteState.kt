/*
 * Treats a participant as muted when muted either locally or by the server.
 */
package com.ixlevan.rooms.controller.phone.incoming

import com.selvedex.core.rcv.IParticipant

fun IParticipant.isMuted(): Boolean {
    return isLocalOrServerMuted()
}

private fun IParticipant.isLocalOrServerMuted(): Boolean {
    return audioLocalMute() || audioServerMute()
}
