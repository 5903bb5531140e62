/*
 * Loads calendar data for DeviceCalendarEventsProviderImpl by delegating to JoinNowUtils. A range
 * load passes its bounds through TimeUtils.secondsToMillis first, while a single-occurrence load
 * passes its start value unchanged. A lazily built shared instance is also available through
 * getInstance.
 */
package com.ixlevan.pal.impl.calendar;

import android.content.Context;

import com.ixlevan.pal.core.XJoinNowEvent;
import com.ixlevan.pal.impl.utils.JoinNowUtils;
import com.ixlevan.pal.impl.utils.TimeUtils;

import java.util.ArrayList;

public class JoinNowEventHandlerImpl implements DeviceCalendarEventsProviderImpl.IJoinNowEventHandler {
    @Override
    public ArrayList<JoinNowEvent> onLoadCalendarEvents(Context context, ArrayList<String> deviceCalendarIdentifiers, long fromDate, long toDate) {
        // Both bounds go through the same conversion, so the provider's seconds-based range
        // reaches loadEvents in milliseconds.
        return JoinNowUtils.loadEvents(context, deviceCalendarIdentifiers,
                TimeUtils.secondsToMillis(fromDate), TimeUtils.secondsToMillis(toDate));
    }

    @Override
    public XJoinNowEvent onLoadCalendarEvent(Context context, String eventIdentifier, String occurrenceIdentifier, long occurrenceStartDate) {
        // Unlike the range load, occurrenceStartDate is forwarded with no unit conversion.
        return JoinNowUtils.getEventInstanceWithAllDayEvent(context, eventIdentifier, occurrenceIdentifier, occurrenceStartDate);
    }

    public static JoinNowEventHandlerImpl getInstance() {
        return InstanceHolder.mInstance;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs that
     * initialization once, so every caller shares one instance.
     */
    private static class InstanceHolder {
        private static JoinNowEventHandlerImpl mInstance = new JoinNowEventHandlerImpl();
    }
}
