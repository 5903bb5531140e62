/*
 * Reads participant grid sizes from integer resources, using the low-performance set when the
 * platform system controller reports a low-performance device. A missing controller counts as a
 * normal device. getColumnCount returns the column count, and getSpanCount returns a span that
 * changes value three positions before that count.
 */
package com.ixlevan.rooms.common.meeting.device

import android.content.Context
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.platform.impl.PlatformSelector

object DevicePerformance {
    @JvmStatic
    fun getColumnCount(context: Context): Int {
        return if (PlatformSelector.getSystemControllerInternal()?.isLowPerformanceDevice() == true) {
            context.resources.getInteger(
                R.integer.low_device_max_participants_column_count
            )
        } else {
            context.resources.getInteger(
                R.integer.normal_max_participants_column_count
            )
        }
    }

    /**
     * Positions below the column count minus three get one span and the rest get another. The
     * low-device branch gives the resource named with 18 first and its 12 resource after, while
     * the normal branch is the reverse. For example, with a column count of 6, positions 0 to 2
     * take the first value and 3 onward the second.
     */
    fun getSpanCount(context: Context, position: Int): Int {
        return if (PlatformSelector.getSystemControllerInternal()?.isLowPerformanceDevice() == true) {
            if (position < context.resources.getInteger(
                    R.integer.low_device_max_participants_column_count
                ) - 3
            ) {
                context.resources.getInteger(
                    R.integer.max_participants_span_count_18
                )
            } else {
                context.resources.getInteger(
                    R.integer.low_device_max_participants_span_count_12
                )
            }
        } else {
            if (position < context.resources.getInteger(
                    R.integer.normal_max_participants_column_count
                ) - 3
            ) {
                context.resources.getInteger(
                    R.integer.normal_max_participants_span_count_12
                )
            } else {
                context.resources.getInteger(
                    R.integer.max_participants_span_count_18
                )
            }
        }
    }
}
