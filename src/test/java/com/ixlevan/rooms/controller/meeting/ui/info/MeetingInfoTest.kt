/*
 * Constructs MeetingInfoPresenter with a fake view and checks what it shows during construction;
 * there is no idle, so the calls happen at once.
 */
package com.ixlevan.rooms.controller.meeting.ui.info

import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Meeting info (C23): the meeting's id, formatted, and the web address its meetings are joined at. */
@RunWith(RobolectricTestRunner::class)
class MeetingInfoTest {

    @Test
    fun showsTheIdAndTheLink() {
        val calls = Calls()
        MeetingInfoPresenter(fakeView(MeetingInfoView::class.java, calls), "123456789")
        // The nine digits are shown in groups of three with dashes. toString is used because the
        // argument need not be a String.
        assertEquals("123-456-789", calls.last("showMeetingId")!![0].toString())
        assertEquals("http://localhost", calls.last("showLink")!![0])
    }
}
