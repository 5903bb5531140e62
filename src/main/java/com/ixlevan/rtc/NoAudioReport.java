/*
 * Bundles the details of one report under a uuid. It holds a CallInfo, status and type strings,
 * network type, strength and switch count, connection quality, call type, session time, audio
 * media status, outbound proxy, a call tick and four time strings. The constructor stores each
 * argument once in a final field, the getters return the values, and toString prints them all. The
 * four times are Strings while sessionTime and callTick are longs, so no time values are parsed or
 * ordered here.
 */
package com.ixlevan.rtc;

/**
 * Fields cannot be reassigned after construction. The CallInfo is held by reference, though, so
 * whatever mutability CallInfo has carries into this report.
 */
public final class NoAudioReport {

    /*package*/ final String mUuid;

    /*package*/ final CallInfo mCallInfo;

    /*package*/ final String mCallStatus;

    /*package*/ final String mType;

    /*package*/ final String mNetworkType;

    /*package*/ final String mNetworkStrength;

    /*package*/ final int mNetworkSwitches;

    /*package*/ final String mConnectionQuality;

    /*package*/ final String mCallType;

    /*package*/ final long mSessionTime;

    /*package*/ final String mAudioMediaStatus;

    /*package*/ final String mOutboundProxy;

    /*package*/ final long mCallTick;

    /*package*/ final String mCreatedTime;

    /*package*/ final String mUpdatedTime;

    /*package*/ final String mFirstRtpTime;

    /*package*/ final String mConnectedTime;

    /**
     * Thirteen of the seventeen parameters are String and all are positional. A swapped pair such
     * as createdTime and updatedTime compiles silently, so callers must keep the declared order.
     * Null strings and a null callInfo are accepted and stored.
     */
    public NoAudioReport(
            String uuid,
            CallInfo callInfo,
            String callStatus,
            String type,
            String networkType,
            String networkStrength,
            int networkSwitches,
            String connectionQuality,
            String callType,
            long sessionTime,
            String audioMediaStatus,
            String outboundProxy,
            long callTick,
            String createdTime,
            String updatedTime,
            String firstRtpTime,
            String connectedTime) {
        this.mUuid = uuid;
        // Only the reference is copied. Any change made through the caller's CallInfo, if that
        // type permits one, is visible through getCallInfo.
        this.mCallInfo = callInfo;
        this.mCallStatus = callStatus;
        this.mType = type;
        this.mNetworkType = networkType;
        this.mNetworkStrength = networkStrength;
        this.mNetworkSwitches = networkSwitches;
        this.mConnectionQuality = connectionQuality;
        this.mCallType = callType;
        this.mSessionTime = sessionTime;
        this.mAudioMediaStatus = audioMediaStatus;
        this.mOutboundProxy = outboundProxy;
        this.mCallTick = callTick;
        this.mCreatedTime = createdTime;
        this.mUpdatedTime = updatedTime;
        this.mFirstRtpTime = firstRtpTime;
        this.mConnectedTime = connectedTime;
    }

    public String getUuid() {
        return mUuid;
    }

    /**
     * Returns the same CallInfo object that was passed to the constructor, or null if null was
     * passed.
     */
    public CallInfo getCallInfo() {
        return mCallInfo;
    }

    public String getCallStatus() {
        return mCallStatus;
    }

    public String getType() {
        return mType;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public String getNetworkStrength() {
        return mNetworkStrength;
    }

    public int getNetworkSwitches() {
        return mNetworkSwitches;
    }

    public String getConnectionQuality() {
        return mConnectionQuality;
    }

    public String getCallType() {
        return mCallType;
    }

    public long getSessionTime() {
        return mSessionTime;
    }

    public String getAudioMediaStatus() {
        return mAudioMediaStatus;
    }

    public String getOutboundProxy() {
        return mOutboundProxy;
    }

    public long getCallTick() {
        return mCallTick;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getUpdatedTime() {
        return mUpdatedTime;
    }

    public String getFirstRtpTime() {
        return mFirstRtpTime;
    }

    public String getConnectedTime() {
        return mConnectedTime;
    }

    @Override
    public String toString() {
        // The concatenation turns each field into text with String.valueOf. Null fields print as
        // the word null, and mCallInfo prints through CallInfo's own toString. mSessionTime and
        // mCallTick print as plain decimal longs.
        return "NoAudioReport{" +
                "mUuid=" + mUuid +
                "," + "mCallInfo=" + mCallInfo +
                "," + "mCallStatus=" + mCallStatus +
                "," + "mType=" + mType +
                "," + "mNetworkType=" + mNetworkType +
                "," + "mNetworkStrength=" + mNetworkStrength +
                "," + "mNetworkSwitches=" + mNetworkSwitches +
                "," + "mConnectionQuality=" + mConnectionQuality +
                "," + "mCallType=" + mCallType +
                "," + "mSessionTime=" + mSessionTime +
                "," + "mAudioMediaStatus=" + mAudioMediaStatus +
                "," + "mOutboundProxy=" + mOutboundProxy +
                "," + "mCallTick=" + mCallTick +
                "," + "mCreatedTime=" + mCreatedTime +
                "," + "mUpdatedTime=" + mUpdatedTime +
                "," + "mFirstRtpTime=" + mFirstRtpTime +
                "," + "mConnectedTime=" + mConnectedTime +
                "}";
    }

}
