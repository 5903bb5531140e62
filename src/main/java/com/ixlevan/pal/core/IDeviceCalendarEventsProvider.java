/*
 * Declares calendar access split into two parallel groups, one for joining events and one for
 * scheduling alerts. Each group has a bulk load that takes calendar ids and a time window and
 * returns a long, a single-event load that takes a long reference, and a close method. Alerts are
 * registered from XJoinNowEvent objects and unregistered by string ids.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;

/*
* IDeviceCalendarEventsProvider interface will need to implement reading events from native calendar apis.
*/
public abstract class IDeviceCalendarEventsProvider {

    public abstract long loadAllEventsToJoin(ArrayList<String> enableCalendarIds, long startTimestamp, long endTimestamp);

    /**
     * Unlike the join variant, this method also takes a limit on the count, as a long.
     */
    public abstract long loadAllEventsToScheduleAlert(ArrayList<String> enableCalendarIds, long startTime, long endTime, long limitCount);

    public abstract XJoinNowEvent loadEvent(String providerCalendarId, String providerEventId, long instanceStartTime);

    public abstract XJoinNowEvent loadEventToJoin(long eventRef);

    public abstract XJoinNowEvent loadEventToSchedule(long eventRef);

    public abstract void closeEventsToJoin();

    public abstract void closeEventsToSchedule();

    public abstract void addDeviceCalendarEventsFilter(IDeviceCalendarEventsAlertFilter filter);

    public abstract void registerDeviceCalendarEventsChangedListener(IDeviceCalendarEventsChangedListener listener);

    public abstract void registerEventsAlert(ArrayList<XJoinNowEvent> list,boolean allowModify);

    public abstract void unregisterEventsAlert(ArrayList<String> list);
}
