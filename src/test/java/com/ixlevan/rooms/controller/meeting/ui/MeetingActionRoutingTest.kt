/*
 * Builds each MeetingAction variant and checks its action string and which fields are set or null.
 * These are pure value checks with no looper or services.
 */
package com.ixlevan.rooms.controller.meeting.ui

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Entering the meeting screen (C3, C4, C7): each way in travels as its own intent action with only
 * the extras it carries, which the meeting screen reads back to start, join or resume.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingActionRoutingTest {

    @Test
    fun startCarriesTheInvitedContactsOnly() {
        // It is declared as MeetingAction so the fields are read through the base type, where a
        // field the variant does not carry reads as null.
        val start: MeetingAction = MeetingAction.Start(longArrayOf(7L, 9L))
        assertEquals("start", start.meetingAction)
        // assertArrayEquals compares the LongArray contents, whereas assertEquals would compare
        // array identity.
        assertArrayEquals(longArrayOf(7L, 9L), start.contactIds)
        assertNull(start.meetingId)
        assertNull(start.sendAction)
    }

    @Test
    fun joinCarriesIdPasswordAndLink() {
        val join: MeetingAction = MeetingAction.Join("123456789012", "pw", "https://example.invalid/j")
        assertEquals("join", join.meetingAction)
        assertEquals("123456789012", join.meetingId)
        assertEquals("pw", join.meetingPassword)
        assertEquals("https://example.invalid/j", join.joinUrl)
        // Join sets sendAction to true, while Start, checked above, leaves it null.
        assertEquals(true, join.sendAction)
        assertNull(join.contactIds)
    }

    @Test
    fun ongoingResumesWithItsStartTime() {
        val ongoing: MeetingAction = MeetingAction.OnGoing("42", startTimeInMs = 1000L)
        assertEquals("ongoing", ongoing.meetingAction)
        assertEquals("42", ongoing.meetingId)
        assertEquals(1000L, ongoing.meetingStartTimeInMs)
        assertNull(ongoing.joinUrl)
        // A second OnGoing built from the same id and start time is equal, so equality is by
        // value.
        assertEquals(MeetingAction.OnGoing("42", startTimeInMs = 1000L), ongoing)
    }
}
