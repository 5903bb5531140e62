/*
 * Holds an immutable snapshot of one call: its id, CallState, mute flag, connected time, phone
 * number, contact name and extra info. CallController.getCallDetail returns it, and the error and
 * state-change delegates receive it. Fields are final and package-private, read through getters,
 * and toString joins them all.
 */
package com.selvedex.core.rcf;

public final class CallDetail {
    final String id;

    final CallState state;

    final boolean muted;

    /**
     * Kept as a long with no unit fixed in this class; the value is stored exactly as given.
     */
    final long connectedTime;

    final String phoneNumber;

    final String contactName;

    final String extraInfo;

    public CallDetail(String id, CallState state, boolean muted, long connectedTime, String phoneNumber, String contactName, String extraInfo) {
        this.id = id;
        this.state = state;
        this.muted = muted;
        this.connectedTime = connectedTime;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.extraInfo = extraInfo;
    }

    public String getId() {
        return this.id;
    }

    public CallState getState() {
        return this.state;
    }

    public boolean getMuted() {
        return this.muted;
    }

    public long getConnectedTime() {
        return this.connectedTime;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    /**
     * String concatenation prints null fields as the text null, so a detail with missing strings
     * still formats.
     */
    public String toString() {
        return "CallDetail{" +
                "id=" + this.id +
                "," + "state=" + this.state +
                "," + "muted=" + this.muted +
                "," + "connectedTime=" + this.connectedTime +
                "," + "phoneNumber=" + this.phoneNumber +
                "," + "contactName=" + this.contactName +
                "," + "extraInfo=" + this.extraInfo +
                "}";
    }
}
