/*
 * Implements the join-now alarm callbacks with empty bodies, so alarm creation and cancellation
 * notices are accepted and ignored.
 */
package com.ixlevan.rooms.common.joinnow

import android.content.Context
import com.ixlevan.pal.impl.calendar.IJoinNowAlarmsHandler
import java.util.ArrayList

class NoOpJoinNowAlarmsHandler: IJoinNowAlarmsHandler {

    override fun onEventsAlarmCreated(context: Context, alarmTime: Long, eventTime: Long, eventInstanceIdentifier: String, eventIdentifier: String) {

    }

    override fun onEventsAlarmsCanceled(context: Context, events: ArrayList<String>) {

    }
}
