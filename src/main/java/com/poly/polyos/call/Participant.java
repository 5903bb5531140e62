/*
 * Simple name and avatar holder that Participant$$Parcelable writes and rebuilds field by field.
 */
package com.poly.polyos.call;

public class Participant {
	/**
	 * This is the default constructor needed for parceling
	 */
	public Participant() {
	}
	/**
	 * Contains property 'name' of Participant. May be null
	 */		
	public String name = null;	
	/**
	 * Contains property 'avatar' of Participant. May be null
	 */		
	public android.net.Uri avatar = null;	

}
