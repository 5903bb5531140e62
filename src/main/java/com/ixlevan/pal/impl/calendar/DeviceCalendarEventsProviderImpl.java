/*
 * Serves device calendar events through two buffers, one for events to join and one for alert
 * scheduling, used in the same cycle. A load call clears its buffer, refills it from the event
 * handler and returns the count; the caller then fetches items by index; a close call empties the
 * buffer. Alarm creation and cancellation go to the IJoinNowAlarmsHandler passed in. Registering a
 * change listener also registers a broadcast receiver for calendar provider changes that calls
 * that listener, and finalize unregisters it.
 */
package com.ixlevan.pal.impl.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlevan.pal.core.IDeviceCalendarEventsAlertFilter;
import com.ixlevan.pal.core.IDeviceCalendarEventsChangedListener;
import com.ixlevan.pal.core.IDeviceCalendarEventsProvider;
import com.ixlevan.pal.core.XJoinNowEvent;
import com.ixlevan.pal.impl.utils.JoinNowUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceCalendarEventsProviderImpl extends IDeviceCalendarEventsProvider {
	private static final String TAG = "CalendarEventProvider";
	private List<JoinNowEvent> mAllEventsToJoin;
	private List<JoinNowEvent> mAllEventsToScheduleAlert;
	private Context mContext;
	private IDeviceCalendarEventsChangedListener mDeviceCalendarEventsChangedListener;
	private NativeCalendarChangeReceiver mCalendarChangeReceiver;
	/**
	 * Set once in the constructor to a new JoinNowEventHandlerImpl, so load ranges given here are
	 * in seconds and are converted by that handler.
	 */
	private IJoinNowEventHandler mJonNowEventHandler;
	private IJoinNowAlarmsHandler mJoinNowAlarmsHandler;

	/**
	 * Upper bound on alarms created by one registerEventsAlert call; events past it are ignored.
	 */
	private static final int MAX_SIZE_OF_ALARM = 200;

	public DeviceCalendarEventsProviderImpl(Context context, IJoinNowAlarmsHandler eventsAlarmsHandler) {
		mContext = context;
		mJonNowEventHandler = new JoinNowEventHandlerImpl();
		mJoinNowAlarmsHandler = eventsAlarmsHandler;
		mAllEventsToJoin = new ArrayList<JoinNowEvent>();
		mAllEventsToScheduleAlert = new ArrayList<JoinNowEvent>();
	}

	@Override
	protected void finalize() throws Throwable {
		unregisterCalendarChangeReceiver();
		super.finalize();
	}

	@Override
	public void registerDeviceCalendarEventsChangedListener(IDeviceCalendarEventsChangedListener deviceCalendarEventsChangedListener) {
		mDeviceCalendarEventsChangedListener = deviceCalendarEventsChangedListener;
		// Only the first call registers the receiver; later calls just replace the listener it
		// notifies.
		registerCalendarChangeReceiver();
	}

	@Override
	public void addDeviceCalendarEventsFilter(IDeviceCalendarEventsAlertFilter deviceCalendarEventsFilter) {
	}

	@Override
	public long loadAllEventsToJoin(ArrayList<String> deviceCalendarIdentifiers, long startTime, long endTime) {
		ArrayList<JoinNowEvent> eventsList;
		// Cleared first so entries from an earlier load never survive into the new count.
		mAllEventsToJoin.clear();

		if (null != mJonNowEventHandler) {
			eventsList = mJonNowEventHandler.onLoadCalendarEvents(mContext, deviceCalendarIdentifiers, startTime, endTime);
			mAllEventsToJoin.addAll(eventsList);
		}

		return mAllEventsToJoin.size();
	}

	@Override
	public XJoinNowEvent loadEventToJoin(long eventIndex) {
		// An index at or past the loaded count yields an empty event from JoinNowUtils instead of
		// an exception. For example, after a load returned 3, index 3 gives the empty event.
		if (eventIndex < mAllEventsToJoin.size()) {
			JoinNowEvent joinNowEvent = mAllEventsToJoin.get((int) eventIndex);
			return joinNowEvent.covertToXJoinNowEvent();
		}

		return com.ixlevan.pal.impl.utils.JoinNowUtils.createEmptyXJoinNowEvent();
	}

	@Override
	public void closeEventsToJoin() {
		mAllEventsToJoin.clear();
	}

	@Override
	public long loadAllEventsToScheduleAlert(ArrayList<String> deviceCalendarIdentifiers, long fromDate,
											 long toDate, long currDate) {
		ArrayList<JoinNowEvent> eventsList;
		mAllEventsToScheduleAlert.clear();

		if (null != mJonNowEventHandler) {
			// Same handler and range conversion as loadAllEventsToJoin, but the results fill the
			// scheduling buffer, so the two buffers never disturb each other.
			eventsList = mJonNowEventHandler.onLoadCalendarEvents(mContext, deviceCalendarIdentifiers, fromDate, toDate);
			mAllEventsToScheduleAlert.addAll(eventsList);
		}

		return mAllEventsToScheduleAlert.size();
	}

	@Override
	public XJoinNowEvent loadEventToSchedule(long eventIndex) {
		if (eventIndex < mAllEventsToScheduleAlert.size()) {
			JoinNowEvent joinNowEvent = mAllEventsToScheduleAlert.get((int) eventIndex);
			return joinNowEvent.covertToXJoinNowEvent();
		}

		return com.ixlevan.pal.impl.utils.JoinNowUtils.createEmptyXJoinNowEvent();
	}

	@Override
	public void closeEventsToSchedule() {
		mAllEventsToScheduleAlert.clear();
	}

	@Override
	public void registerEventsAlert(ArrayList<XJoinNowEvent> events, boolean suppressVibration) {
		if (null != mJoinNowAlarmsHandler && null != events && !events.isEmpty()) {
			// Only the first min(size, 200) events get alarms. For example, 250 events give alarms
			// for items 0 to 199 and none for the last 50.
			for (XJoinNowEvent event : events.subList(0, Math.min(events.size(), MAX_SIZE_OF_ALARM))) {
				mJoinNowAlarmsHandler.onEventsAlarmCreated(mContext, event.getAlertTime(), event.getStartTime(), event.getEventInstanceIdentifier(),
						event.getEventIdentifier());
			}
		}
	}

	@Override
	public void unregisterEventsAlert(ArrayList<String> instanceIDs) {
		if (null != mJoinNowAlarmsHandler)
			mJoinNowAlarmsHandler.onEventsAlarmsCanceled(mContext, instanceIDs);
	}

	@Override
	public XJoinNowEvent loadEvent(String eventIdentifier, String eventInstanceIdentifier, long occurrenceStartDate) {
		if (null != mJonNowEventHandler) {
			return mJonNowEventHandler.onLoadCalendarEvent(mContext, eventIdentifier, eventInstanceIdentifier, occurrenceStartDate);
		}

		return null;
	}

	private void registerCalendarChangeReceiver() {
		if (null == mCalendarChangeReceiver) {
			mCalendarChangeReceiver = new NativeCalendarChangeReceiver();
			IntentFilter auditModeReceiverIntentFilter = new IntentFilter();
			// Matches PROVIDER_CHANGED broadcasts for content URIs whose authority is
			// com.android.calendar.
			auditModeReceiverIntentFilter.addAction("android.intent.action.PROVIDER_CHANGED");
			auditModeReceiverIntentFilter.addDataScheme("content");
			auditModeReceiverIntentFilter.addDataAuthority("com.android.calendar", null);
			auditModeReceiverIntentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

			try {
				mContext.registerReceiver(mCalendarChangeReceiver, auditModeReceiverIntentFilter);
			} catch (Exception e) {
				Log.e(TAG, "fail to register calendar receiver");
				// Cleared on failure, so a later listener registration tries to register again.
				mCalendarChangeReceiver = null;
			}
		}
	}

	private void unregisterCalendarChangeReceiver() {
		if (null != mCalendarChangeReceiver) {
			try {
				mContext.unregisterReceiver(mCalendarChangeReceiver);
			} catch (Exception e) {
				Log.e(TAG, "fail to unregister calendar receiver");
			} finally {
				// Cleared even if unregistering throws, so finalize never retries and a fresh
				// registration can start over.
				mCalendarChangeReceiver = null;
			}
		}
	}

	private class NativeCalendarChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "calendar change received");
			// The listener is checked because registerDeviceCalendarEventsChangedListener accepts
			// any value, including null.
			if (null != mDeviceCalendarEventsChangedListener) {
				mDeviceCalendarEventsChangedListener.onDeviceCalendarEventsChanged();
			}
		}
	}

	/**
	 * Source of calendar data for the provider; the range load returns the list the provider
	 * copies into its buffers.
	 */
	public interface IJoinNowEventHandler {
		ArrayList<JoinNowEvent> onLoadCalendarEvents(Context context, ArrayList<String> deviceCalendarIdentifiers, long fromDate, long toDate);

		XJoinNowEvent onLoadCalendarEvent(Context context, String eventIdentifier, String occurrenceIdentifier, long startTime);
	}
}
