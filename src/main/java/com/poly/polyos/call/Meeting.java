/*
 * Plain holder of a meeting's details in public fields, which Meeting$$Parcelable copies one by
 * one. The wire order is fixed there, not by the order of these declarations.
 */
package com.poly.polyos.call;

public class Meeting {
	/**
	 * This is the default constructor needed for parceling
	 */
	public Meeting() {
	}
	/**
	 * Contains property 'dialInfo' of Meeting. May be null
	 */		
	public com.poly.polyos.call.DialInfo dialInfo = null;	
	/**
	 * Contains property 'subject' of Meeting. May be null
	 */		
	public String subject = null;	
	/**
	 * Contains property 'startTime' of Meeting.
	 */		
	public long startTime;	
	/**
	 * Contains property 'location' of Meeting. May be null
	 */		
	public String location = null;	
	/**
	 * Contains property 'endTime' of Meeting.
	 */		
	public long endTime;	
	/**
	 * Contains property 'isPrivate' of Meeting.
	 */		
	public boolean isPrivate;	
	/**
	 * Contains property 'participants' of Meeting. May be null
	 */		
	public com.poly.polyos.call.Participant[] participants = null;	

}
