package com.ixlevan.rooms.common.meeting3

/**
 * frontend define device meeting states
 */
sealed class MeetingState(
    /**
     * meeting status
     */
    val status: MeetingStatus
) {
    /**
     * meeting idle state with idle message
     *
     * @property message the idle message
     */
    data class Idle(val message: MeetingIdleMessage = MeetingIdleMessage()) : MeetingState(MeetingStatus.IDLE)

    /**
     * device generate internal invite state
     */
    object IncomingState : MeetingState(MeetingStatus.INCOMING)

    /**
     * meeting joining state with joining message
     *
     * @property message the joining message
     */
    data class Joining(val message: MeetingJoiningMessage) : MeetingState(MeetingStatus.JOINING)

    /**
     * meeting holding state with holding message
     *
     * @property message the holding message
     */
    data class Holding(val message: HoldingMessage) : MeetingState(MeetingStatus.HOLDING)

    /**
     * meeting ongoing state with ongoing message
     *
     * @property message the ongoing message
     */
    data class Ongoing(val message: MeetingOngoingMessage) : MeetingState(MeetingStatus.ONGOING)

    /**
     * device generate internal schedule state
     */
    object SchedulingState : MeetingState(MeetingStatus.SCHEDULING)
}
