/*
 * Contract for a meeting event source: observer registration plus starting and stopping delivery.
 */
package com.ixlevan.rooms.common.meeting.event

interface MeetingEventObservable {
    fun addObserver(observer: MeetingEventObserver)

    fun removeObserver(observer: MeetingEventObserver)

    fun start()

    fun stop()
}
