/*
 * A participant is set, sampling is started and stopped, and then reset runs.
 */
package com.ixlevan.rooms.host.meetings.metrics

import com.selvedex.core.rcv.IParticipant

/**
 * 用于收集与 meeting 成员有关的metrics
 */
interface ParticipantMetricCollector {
    fun setParticipant(participant: IParticipant?)

    fun startSampling()

    fun stopSampling()

    fun reset()
}
