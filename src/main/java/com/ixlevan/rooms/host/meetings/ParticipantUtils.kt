/*
 * True only when the participant's video track is an RcvVideoStreamTrack holding a cached last
 * frame.
 */
package com.ixlevan.rooms.host.meetings

import com.selvedex.core.rcv.IParticipant
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack

fun IParticipant.isLastFrameCached(): Boolean {
  val track = videoTrack
  return track is RcvVideoStreamTrack && track.lastFrameCached()
}
