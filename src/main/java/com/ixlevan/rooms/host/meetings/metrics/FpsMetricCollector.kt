/*
 * Reports the frame rate of one participant's video through the inherited tracer under the RCV_FPS
 * name. collect turns the participant stored by setParticipant into a parameter map and traces it.
 * reset clears that participant, so later collections trace nothing.
 */
package com.ixlevan.rooms.host.meetings.metrics

import com.selvedex.core.rcv.IParticipant
import com.ixlevan.rooms.common.tracing.AbstractTracer

class FpsMetricCollector : AbstractTracer("RCV_FPS"), ParticipantMetricCollector {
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
        // Returns null, so collect traces nothing, when there is no participant, the participant
        // has no media, or hasVideo is false.
        val media = participant?.participantMedia ?: return null
        val fps = media.fps
        if (participant.hasVideo().not()) {
            return null
        }
        return hashMapOf(
            "value" to fps,
            "from_me" to participant.isMe,
            "user_id" to participant.id
        )
    }
}
