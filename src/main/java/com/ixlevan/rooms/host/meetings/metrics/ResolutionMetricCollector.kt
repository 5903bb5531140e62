/*
 * Reports the width and height of one participant's video frames through the inherited tracer
 * under the RCV_Resolution name. It keeps the same set, collect and reset cycle as the FPS
 * collector, and builds its parameter map only when video is present.
 */
package com.ixlevan.rooms.host.meetings.metrics

import com.selvedex.core.rcv.IParticipant
import com.ixlevan.rooms.common.tracing.AbstractTracer

class ResolutionMetricCollector : AbstractTracer("RCV_Resolution"),
    ParticipantMetricCollector {
    private var participant: IParticipant? = null

    override fun setParticipant(participant: IParticipant?) {
        this.participant = participant
    }

    override fun reset() {
        participant = null
    }

    override fun collect() {
        buildParams(participant)?.let {
            traceHealth(it)
        }
    }

    private fun buildParams(participant: IParticipant?): HashMap<String, Any>? {
        // After this elvis return, participant is smart-cast to non-null. A missing participant,
        // missing media or hasVideo being false all return null, and nothing is traced.
        val media = participant?.participantMedia ?: return null
        if (participant.hasVideo().not()) {
            return null
        }
        return hashMapOf(
            "width" to media.videoFrameWidth,
            "height" to media.videoFrameHeight,
            "from_me" to participant.isMe,
            "user_id" to participant.id
        )
    }
}
