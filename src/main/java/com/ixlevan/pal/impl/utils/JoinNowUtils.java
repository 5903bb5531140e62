/*
 * Reads event instances from the Android calendar provider and turns each row into a JoinNowEvent,
 * either for a time window (loadEvents) or for one event id (getEventInstanceWithAllDayEvent).
 * Both queries share INSTANCE_PROJECTION. getJoinNowEventFromCursor reads those columns by
 * position, converts times to seconds, shifts all-day events into the default time zone and runs a
 * second attendee query per row through getReplyEmails. Declined instances are excluded in SQL;
 * failures are logged and return whatever was gathered, or the blank event from
 * createEmptyXJoinNowEvent.
 */
package com.ixlevan.pal.impl.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.ixlevan.pal.core.PalFactoryBuilder;
import com.ixlevan.pal.core.XJoinNowEvent;
import com.ixlevan.pal.core.XJoinNowEventAction;
import com.ixlevan.pal.impl.calendar.JoinNowEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class JoinNowUtils {
  private static final String TAG = "JoinNowUtils";

  /**
   * Length in days of the window built by getCalendarEndTime, counting today as day one.
   */
  private static final int UPCOMING_EVENT_DAYS = 7;

  /**
   * getJoinNowEventFromCursor reads these columns by index (0 BEGIN, 1 END, 2 EVENT_ID through 13
   * ORGANIZER), so reordering or inserting an entry here shifts every read.
   */
  private static String[] INSTANCE_PROJECTION =
      new String[] {
        CalendarContract.Instances.BEGIN,
        CalendarContract.Instances.END,
        CalendarContract.Instances.EVENT_ID,
        CalendarContract.Instances._ID,
        CalendarContract.Instances.TITLE,
        CalendarContract.Instances.DESCRIPTION,
        CalendarContract.Instances.ALL_DAY, // 6
        CalendarContract.Instances.EVENT_COLOR,
        CalendarContract.Instances.EVENT_LOCATION,
        CalendarContract.Instances.SELF_ATTENDEE_STATUS, // 9
        CalendarContract.Attendees.IS_ORGANIZER,
        CalendarContract.Instances.CALENDAR_ACCESS_LEVEL,
        CalendarContract.Instances.RRULE,
        CalendarContract.Instances.ORGANIZER,
      };

  public static ArrayList<JoinNowEvent> loadEvents(
      Context context, ArrayList<String> calendarIds, long startTimestamp, long endTimestamp) {
    ArrayList<JoinNowEvent> events = new ArrayList<>();
    // Without READ_CALENDAR the method returns an empty list instead of querying.
    if (!PermissionUtils.hasReadCalendarPermission(context)) {
      return events;
    }

    Cursor cur = null;

    try {
      final ContentResolver cr = context.getContentResolver();

      // Construct the query with the desired date range.
      Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
      // The Instances URI needs the range start and end, in milliseconds, appended as path
      // segments; the provider expands recurring events within that range.
      ContentUris.appendId(builder, startTimestamp);
      ContentUris.appendId(builder, endTimestamp);

      StringBuilder selection = new StringBuilder();
      // Keeps instances that overlap the window and drops those the user declined.
      selection
          .append(CalendarContract.Instances.END)
          .append(" > ")
          .append(startTimestamp)
          .append(" AND ")
          .append(CalendarContract.Instances.BEGIN)
          .append(" < ")
          .append(endTimestamp)
          .append(" AND ")
          .append(CalendarContract.Instances.SELF_ATTENDEE_STATUS)
          .append(" != ")
          .append(CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED);

      // The listed calendar ids are excluded, not selected, and go into the SQL text as they are:
      // ["3","7"] adds " AND calendar_id NOT IN (3 , 7) ".
      if (calendarIds != null && !calendarIds.isEmpty()) {
        selection.append(" AND ").append(CalendarContract.Instances.CALENDAR_ID).append(" NOT IN (");
        boolean firstInSet = true;
        for(String filterCalendarId : calendarIds){
          if(firstInSet){
            firstInSet = false;
            selection.append(filterCalendarId);
          }else{
            selection.append(" , ").append(filterCalendarId);
          }
        }
        selection.append(") ");
      }

      cur =
          cr.query(
              builder.build(),
              INSTANCE_PROJECTION,
              selection.toString(),
              null,
              CalendarContract.Instances.BEGIN + " ASC");

      // Event times are in seconds after conversion, so the millisecond start is converted before
      // comparing.
      long filterLimitTime = TimeUtils.millisToSeconds(startTimestamp);
      while (cur != null && cur.moveToNext()) {
        JoinNowEvent event = getJoinNowEventFromCursor(context, cur);
        // All-day events whose adjusted end is at or before the window start are dropped. With a
        // window starting at local midnight, the previous day's all-day event ends at 23:59:59 the
        // day before after adjustment and is skipped, even though its provider range still matched
        // the query.
        if (event.getIsAllDay() && event.getEndTime() <= filterLimitTime) {
          PalLog.d(
              TAG,
              "getJoinNowEventFromCursor ==filter , eventId = "
                  + event.getEventIdentifier());
        } else {
          events.add(event);
        }
      }
    } catch (Exception e) {
      PalLog.d(TAG, "Fail to get event instance", e);
    } finally {
      if (cur != null) {
        cur.close();
      }
    }

    return events;
  }

  private static JoinNowEvent getJoinNowEventFromCursor(Context context, Cursor cur) {
    JoinNowEvent event = new JoinNowEvent();
    // Column positions follow INSTANCE_PROJECTION.
    event.setEventIdentifier(cur.getString(2));
    event.setEventInstanceIdentifier(cur.getString(3));

    String title = cur.getString(4);
    // A null, empty or whitespace-only title is replaced by the localized string for
    // CALENDAR_NO_TITLE.
    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
      title = PalFactoryBuilder.getPalFactory().getLocalizationProvider().getLocaleString(CALENDAR_NO_TITLE);
    }
    event.setTitle(title);

    if (!TextUtils.isEmpty(cur.getString(5))) {
      event.setNotes(cur.getString(5));
    }

    // all day event process
    int allDayFlag = cur.getInt(6);
    event.setIsAllDay(allDayFlag == 1);

    // for all day event, android's start time and end time are base on GMT0, but we should convert
    // to user's timezone
    if (event.getIsAllDay()) {
      TimeZone lastTimeZone = TimeZone.getDefault();
      // The offset is taken at each instant separately, so a daylight-saving change between start
      // and end is respected. In UTC+8, a start stored as 00:00 UTC minus 28,800,000 ms is 00:00
      // local.
      int offset = lastTimeZone.getOffset(cur.getLong(0));
      event.setStartTime(TimeUtils.millisToSeconds(cur.getLong(0) - offset));

      offset = lastTimeZone.getOffset(cur.getLong(1));
      long allDayEndTime = TimeUtils.millisToSeconds(cur.getLong(1) - offset);

      // All-day events span from midnight to midnight. The end time is thus the time 1 second
      // before the following midnight.
      event.setEndTime(allDayEndTime - 1);
    } else {
      // Timed events keep their absolute instants, only converted from milliseconds to seconds.
      event.setStartTime(TimeUtils.millisToSeconds(cur.getLong(0)));
      event.setEndTime(TimeUtils.millisToSeconds(cur.getLong(1)));
    }

    // The color is stored as the decimal text of the integer color value.
    event.setColor(String.valueOf(cur.getInt(7)));

    if (!TextUtils.isEmpty(cur.getString(8))) {
      event.setLocation(cur.getString(8));
    }

    // Access levels at or below CAL_ACCESS_READ mean the calendar cannot be edited, so the user
    // counts as organizer only when the calendar is also writable.
    boolean readOnly = cur.getInt(11) <= CalendarContract.Calendars.CAL_ACCESS_READ;
    // A null IS_ORGANIZER counts as not the organizer.
    boolean isOrganizer = "1".equals(cur.getString(10));
    event.setIsEventOrganizer(isOrganizer && !readOnly);

    // Uses the raw organizer flag, so an organizer counts as accepted even when read-only access
    // cleared the organizer setting above.
    event.setIsUserAcceptedEvent(
        cur.getInt(9) == CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED || isOrganizer);
    // Any non-empty RRULE marks the instance as recurring.
    event.setIsRepeat(!TextUtils.isEmpty(cur.getString(12)));
    event.setOrganizer(cur.getString(13));

    // This makes one extra provider query per row, and the flag becomes true as soon as a single
    // attendee email is found.
    ArrayList<String> emailsForEvent = getReplyEmails(context, event.getEventIdentifier());
    event.setHasMultiAttendees(!emailsForEvent.isEmpty());
    event.setReplyEmails(emailsForEvent);
    return event;
  }

  private static ArrayList<String> getReplyEmails(Context context, String eventId) {
    final String[] mProjection = {CalendarContract.Attendees.ATTENDEE_EMAIL};
    ArrayList<String> emails = new ArrayList<>();
    Cursor attendeeCursor = null;
    try {
      final Uri url = CalendarContract.Attendees.CONTENT_URI.buildUpon().build();
      // The event id is bound as a selection argument rather than joined into the SQL text.
      attendeeCursor =
          context
              .getContentResolver()
              .query(
                  url, mProjection, CalendarContract.Attendees.EVENT_ID + "=?", new String[] {eventId}, null);

      while (attendeeCursor != null && attendeeCursor.moveToNext()) {
        emails.add(attendeeCursor.getString(0));
      }
    } catch (Exception e) {
      // Errors are logged and the emails read so far are returned, so a failure shows up as fewer
      // attendees.
      PalLog.d(TAG, "Fail to getReplyEmails", e);
    } finally {
      if (attendeeCursor != null) {
        attendeeCursor.close();
      }
    }
    return emails;

  }

  public static final String CALENDAR_NO_TITLE = "(No title)";

  /**
   * Includes all-day instances; passing false to getEventInstance would add ALL_DAY != 1 to the
   * query.
   */
  public static XJoinNowEvent getEventInstanceWithAllDayEvent(
      Context context, String eventId, String eventInstanceId, long startTimeFrom) {
    return getEventInstance(context, eventId, eventInstanceId, startTimeFrom, true);
  }

  private static XJoinNowEvent getEventInstance(
      Context context,
      String eventId,
      String eventInstanceId,
      long startTimeFrom,
      boolean isIncludeAllDayEvent) {

    XJoinNowEvent xJoinEvent = createEmptyXJoinNowEvent();
    Cursor cur = null;
    JoinNowEvent event = null;
    JoinNowEvent firstEvent = null;

    try {
      final ContentResolver cr = context.getContentResolver();

      // Holds the last millisecond of the UPCOMING_EVENT_DAYS window from getCalendarEndTime, used
      // as the range end.
      long now = getCalendarEndTime();

      Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
      ContentUris.appendId(builder, startTimeFrom);
      ContentUris.appendId(builder, now);

      // Both branches require BEGIN >= startTimeFrom, a non-declined status and the given event
      // id; only the false branch also excludes all-day instances. The two ? placeholders are
      // bound in that order below.
      String selection =
          isIncludeAllDayEvent
              ? CalendarContract.Instances.BEGIN
                  + " >= ? AND "
                  + CalendarContract.Instances.SELF_ATTENDEE_STATUS
                  + " != "
                  + CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED
                  + " AND "
                  + CalendarContract.Instances.EVENT_ID
                  + " = ?"
              : CalendarContract.Instances.BEGIN
                  + " >= ? AND "
                  + CalendarContract.Instances.SELF_ATTENDEE_STATUS
                  + " != "
                  + CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED
                  + " AND "
                  + CalendarContract.Instances.EVENT_ID
                  + " = ?"
                  + " AND "
                  + CalendarContract.Instances.ALL_DAY
                  + " != 1";

      cur =
          cr.query(
              builder.build(),
              INSTANCE_PROJECTION,
              selection,
              new String[] {String.valueOf(startTimeFrom), eventId},
              CalendarContract.Instances.BEGIN + " ASC");

      while (cur != null && cur.moveToNext()) {
        event = getJoinNowEventFromCursor(context, cur);

        // startTimeFrom is in milliseconds as in the query, so it is converted to seconds to match
        // the event start time.
        if (TimeUtils.millisToSeconds(startTimeFrom) == event.getStartTime()) {
          // The instance starting exactly at startTimeFrom is remembered as the fallback result.
          firstEvent = event;
        }

        // 1.1, try to find event instance
        if (TextUtils.equals(event.getEventInstanceIdentifier(), eventInstanceId)) {
          // An exact instance id match wins and ends the loop.
          xJoinEvent = event.covertToXJoinNowEvent();
          break;
        }

        // 1.2, try to get first event
        if (TextUtils.equals(event.getEventIdentifier(), eventId)) {
          // Each row matching eventId overwrites the result. Without an instance match, the result
          // is the instance at startTimeFrom if one has been seen, otherwise the latest row read.
          // For example, rows at 10:00 and 11:00 with a start of 09:30 and no id match return the
          // 11:00 one.
          event = firstEvent != null ? firstEvent : event;
          xJoinEvent = event.covertToXJoinNowEvent();
        }
      }

      // If no row matched, this is still the blank event from createEmptyXJoinNowEvent.
      return xJoinEvent;
    } catch (Exception e) {
      PalLog.e(TAG, "getEventInstance: fail to get event instance", e);
    } finally {
      if (cur != null) {
        cur.close();
      }
    }

    return xJoinEvent;
  }

  private static long getCalendarEndTime() {
    // First sets today's midnight, then jumps to 23:59:59.999 on day today + UPCOMING_EVENT_DAYS -
    // 1. Calendar's lenient mode rolls overflow into the next month, so day 28 of a 30-day month
    // plus 6 becomes day 4 of the next.
    Calendar calendar = Calendar.getInstance();
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);

    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DATE) + UPCOMING_EVENT_DAYS - 1,
        23,
        59,
        59);
    calendar.set(Calendar.MILLISECOND, 999);
    long endTime = calendar.getTimeInMillis();
    return endTime;
  }

  /**
   * Blank event with empty strings, zero times, false flags and empty lists, returned by
   * getEventInstance when no instance matches.
   */
  public static XJoinNowEvent createEmptyXJoinNowEvent() {
    return new XJoinNowEvent(
        "",
        "",
        "",
        "",
        0,
        0,
        0,
        "",
        "",
        false,
        false,
        false,
        new ArrayList<String>(),
        false,
        "",
        false,
        new ArrayList<XJoinNowEventAction>());
  }
}
