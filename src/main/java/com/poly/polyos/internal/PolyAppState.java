/*
 * Holds an application ID and a long state value, with getters, setters and a toString of both,
 * and defines a set of flag constants.
 */
package com.poly.polyos.internal;

public class PolyAppState
{
    /**
     * The flags are distinct powers of two, so they can be ORed into one value, e.g. IN_MEETING |
     * VIDEO_MUTED gives 17, and 17 & VIDEO_MUTED is non-zero.
     */
    public static final int CALL_ON_HOLD = 32;
    public static final int INCMOING_CALL = 64;
    public static final int IN_LOCAL_PRESENTATION = 4;
    public static final int IN_LOCAL_WHITEBOARD = 2;
    public static final int IN_MEETING = 1;
    public static final int IN_PHONE_CALL = 8;
    public static final int OUTGOING_CALL = 128;
    public static final int VIDEO_MUTED = 16;
    private String applicationID;
    private long applicationState;
    
    public PolyAppState(final String applicationID, final long applicationState) {
        this.applicationID = applicationID;
        this.applicationState = applicationState;
    }
    
    public long getApplicationState() {
        return this.applicationState;
    }
    
    public String getApplicationID() {
        return this.applicationID;
    }
    
    public void setApplicationID(final String applicationID) {
        this.applicationID = applicationID;
    }
    
    public void setApplicationState(final long applicationState) {
        this.applicationState = applicationState;
    }
    
    @Override
    public String toString() {
        return "AppState [ " + this.applicationID + " , " + this.applicationState + "]";
    }
}
