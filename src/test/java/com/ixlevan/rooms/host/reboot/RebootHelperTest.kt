/*
 * Asks RebootHelper for its next reboot time and checks it against the current clock, read through
 * a Calendar in the default time zone.
 */
package com.ixlevan.rooms.host.reboot

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The weekly reboot falls on a Sunday between 00:00 and 01:00, later than today and within two weeks. */
@RunWith(RobolectricTestRunner::class)
class RebootHelperTest {
    @Test
    fun nextRebootIsSundayAfterMidnightInTheComingWeek() {
        val now = System.currentTimeMillis()
        val next = RebootHelper.instance.getNextRebootTime()
        val at = Calendar.getInstance().apply { timeInMillis = next }
        assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK))
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY))
        assertTrue(next > now)
        // 14 × 24 × 3600 × 1000 = 1209600000 ms, two weeks; the L suffix keeps the product a long.
        assertTrue(next - now <= 14L * 24 * 3600 * 1000)
    }
}
