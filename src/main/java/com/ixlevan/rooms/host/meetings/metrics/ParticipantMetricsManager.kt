/*
 * Passes one participant and lifecycle calls to an FPS collector and a resolution collector, both
 * built once in init. flushAndReset stops sampling on each collector before its reset clears the
 * participant.
 */
package com.ixlevan.rooms.host.meetings.metrics

import com.selvedex.core.rcv.IParticipant

class ParticipantMetricsManager {
    private val collectors = mutableListOf<ParticipantMetricCollector>()

    init {
        collectors.add(FpsMetricCollector())
        collectors.add(ResolutionMetricCollector())
    }

    fun setParticipant(participant: IParticipant?) {
        collectors.forEach {
            it.setParticipant(participant)
        }
    }

    fun start() {
        collectors.forEach { it.startSampling() }
    }

    fun flushAndReset() {
        collectors.forEach { it.stopSampling(); it.reset() }
    }
}
