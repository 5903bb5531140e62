/*
 * Mutable record of one calendar event occurrence, filled through setters and turned into an
 * XJoinNowEvent for callers of the provider. Its string fields never hold null, because the
 * constructor starts them as empty strings and every string setter maps null to "". The
 * reply-email list is the exception: it stays null until set, and the setter keeps the given list
 * itself. Times, flags and the list are stored unchanged. Conversion copies the fields into a new
 * XJoinNowEvent in constructor order.
 */
package com.ixlevan.pal.impl.calendar;

import com.ixlevan.pal.core.XJoinNowEvent;

import java.util.ArrayList;

public class JoinNowEvent {
	private String mEventIdentifier;
	private String mEventInstanceIdentifier;
	private String mEventTitle;
	private String mEventLocation;
	private long mStartTime;
	private long mEndTime;
	private String mEventNotes;
	private String mEventColor;
	private boolean mIsAllDay;
	private boolean mIsUserAcceptedEvent;
	private boolean mHasMultiAttendees;
	/**
	 * Null until setReplyEmails is called, and may still be null when the event is converted.
	 */
	private ArrayList<String> mReplyEmails;
	private boolean mIsEventOrganizer;
    private String mOrganizer;
	private boolean mIsRepeat;

	/**
	 * Only the string fields are set here; the times start at 0 and the flags at false.
	 */
	public JoinNowEvent() {
		mEventIdentifier = "";
		mEventInstanceIdentifier = "";
		mEventTitle = "";
		mEventLocation = "";
		mEventNotes = "";
		mEventColor = "";
        mOrganizer = "";
	}
	
	public String getEventIdentifier() {
		return mEventIdentifier;
	}

	public void setEventIdentifier(String eventIdentifier) {
		// A null argument is stored as "", keeping the no-null rule for identifiers that later key
		// alarms.
		mEventIdentifier = (null == eventIdentifier) ? "" : eventIdentifier;
	}
	
	public String getEventInstanceIdentifier() {
		return mEventInstanceIdentifier;
	}

	public void setEventInstanceIdentifier(String eventInstanceIdentifier) {
		mEventInstanceIdentifier = (null == eventInstanceIdentifier) ? "" : eventInstanceIdentifier;
	}
	
	public String getTitle() {
		return mEventTitle;
	}

	public void setTitle(String eventTitle) {
		mEventTitle = (null == eventTitle) ? "" : eventTitle;
	}
	
	public String getLocation() {
		return mEventLocation;
	}

	public void setLocation(String eventLocation) {
		mEventLocation = (null == eventLocation) ? "" : eventLocation;
	}
	
	public String getNotes() {
		return mEventNotes;
	}

	public void setNotes(String eventNotes) {
		mEventNotes = (null == eventNotes) ? "" : eventNotes;
	}

	public String getColor() {
		return mEventColor;
	}

	public void setColor(String eventColor) {
		mEventColor = (null == eventColor) ? "" : eventColor;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public void setEndTime(long endTime) {
		mEndTime = endTime;
	}

	public boolean getIsAllDay() {
		return mIsAllDay;
	}

	public void setIsAllDay(boolean isAllDay) {
		mIsAllDay = isAllDay;
	}
	
	public boolean getHasMultiAttendees() {
		return mHasMultiAttendees;
	}

	public void setHasMultiAttendees(boolean hasMultiAttendees) {
		mHasMultiAttendees = hasMultiAttendees;
	}
	
	public ArrayList<String> getReplyEmails() {
		return mReplyEmails;
	}

	public void setReplyEmails(ArrayList<String> replyEmails) {
		// The caller's list is kept by reference, so later changes to it show through this event.
		mReplyEmails = replyEmails;
	}
	
	public void setIsUserAcceptedEvent(boolean userAcceptedEvent) {
		mIsUserAcceptedEvent = userAcceptedEvent;
	}

	public boolean getIsUserAcceptedEvent() {
		return mIsUserAcceptedEvent;
	}
	
	public boolean getIsEventOrganizer() {
		return mIsEventOrganizer;
	}

	public void setIsEventOrganizer(boolean isEventOrganizer) {
		mIsEventOrganizer = isEventOrganizer;
	}

	public boolean getIsRepeat() {
		return mIsRepeat;
	}

	public void setIsRepeat(boolean isRepeat) {
		mIsRepeat = isRepeat;
	}

    public void setOrganizer(String organizer) {
        this.mOrganizer = (null == organizer) ? "" : organizer;
    }

    public String getOrganizer() {
        return this.mOrganizer;
    }

	/**
	 * The seventh argument is the literal 0 and the last is a fresh empty list; no field feeds
	 * either of them. The reply-email field is passed as it is, null included.
	 */
	public XJoinNowEvent covertToXJoinNowEvent() {
		XJoinNowEvent event = new XJoinNowEvent(mEventIdentifier, mEventInstanceIdentifier,
				mEventTitle, mEventLocation, mStartTime,
				mEndTime, 0, mEventNotes, mEventColor,
				mIsAllDay, mIsUserAcceptedEvent, mHasMultiAttendees, mReplyEmails, mIsEventOrganizer,
				mOrganizer,
				mIsRepeat, new ArrayList<>());
		return event;
	}
}
