/*
 * Callback contract the calendar provider uses to create one alarm per event and to cancel alarms
 * by instance id.
 */
package com.ixlevan.pal.impl.calendar;

import android.content.Context;

import java.util.ArrayList;

public interface IJoinNowAlarmsHandler {
	void onEventsAlarmCreated(Context context, long alertTime, long startTime,
                              String eventInstanceIdentifier, String eventIdentifier);
	void onEventsAlarmsCanceled(Context context, ArrayList<String> instanceIDs);

}
