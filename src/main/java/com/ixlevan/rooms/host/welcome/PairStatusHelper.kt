/*
 * Maps each HostPairStatus to the parts of the status screen that are visible and to the tip, if
 * any, to show.
 */
package com.ixlevan.rooms.host.welcome

import android.content.Context
import com.ixlevan.rooms.host.R

object PairStatusHelper {

    /**
     * PAIR_CODE shows the top logo and version and hides the bottom logo and clock; every other
     * status does the reverse.
     */
    fun isTopLogoVisible(pairStatus: HostPairStatus): Boolean {
        return when (pairStatus) {
            HostPairStatus.PAIR_CODE -> true
            else -> false
        }
    }

    fun isVersionVisible(pairStatus: HostPairStatus): Boolean {
        return when (pairStatus) {
            HostPairStatus.PAIR_CODE -> true
            else -> false
        }
    }

    fun isBottomLogoVisible(pairStatus: HostPairStatus): Boolean {
        return when (pairStatus) {
            HostPairStatus.PAIR_CODE -> false
            else -> true
        }
    }

    fun isAdvancedClockVisible(pairStatus: HostPairStatus): Boolean {
        return when (pairStatus) {
            HostPairStatus.PAIR_CODE -> false
            else -> true
        }
    }

    /**
     * Returns a visibility flag with its text; only PAIR_CONNECTED and PAIR_SELECT show a tip, and
     * every other status gives false with null.
     */
    fun getStatusTips(context: Context, pairStatus: HostPairStatus): Pair<Boolean, String?> {
        return when (pairStatus) {
            HostPairStatus.PAIR_CONNECTED -> true to context.getString(R.string.host_pair_connected_tips)
            HostPairStatus.PAIR_SELECT -> true to context.getString(R.string.host_pair_select_room_tips)
            else -> false to null
        }
    }

}
