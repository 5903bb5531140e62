/*
 * Immutable snapshot of one call's state: it wraps an XCallInfo with status, media type, network
 * and quality labels, counters and timestamps, all set once by a sixteen-argument constructor and
 * read back through getters or package-visible final fields. Nothing is parsed or checked, and the
 * label sets named in the field comments are not enforced. Times such as createdTime are kept as
 * opaque strings, while sessionTime and callTick are raw longs. toString flattens everything,
 * including the nested call info, into one line.
 */
package com.selvedex.core.common;

public final class XNoAudioData {
    /**
     * Call Info
     */
    /*package*/ final XCallInfo callInfo;

    /**
     * "Dialing", "Connected", "Disconnected"
     */
    /*package*/ final String callStatus;

    /**
     * Audio/Video/Screen
     */
    /*package*/ final String type;

    /**
     * networkType: "none", "wifi", "2g", "edge", "3g", "4g", "3g+"
     */
    /*package*/ final String networkType;

    /**
     * connectionQuality: "Exceptional", "Excellent", "Good", "Fair", "Marginal", "Poor", "Unknown"
     */
    /*package*/ final String connectionQuality;

    /**
     * callType: "Inbound", "Outbound"
     */
    /*package*/ final String callType;

    /**
     * outboundProxy: "pstn", "SIP UA"
     */
    /*package*/ final String outboundProxy;

    /**
     * {Session time:[session start]~[session end](seconds)}
     */
    /*package*/ final long sessionTime;

    /**
     * networkStrength: "bars(0-4)"
     */
    /*package*/ final String networkStrength;

    /*package*/ final int networkSwitches;

    /*package*/ final String audioMediaStatus;

    /*package*/ final long callTick;

    /*package*/ final String createdTime;

    /*package*/ final String updatedTime;

    /*package*/ final String firstRtpTime;

    /*package*/ final String connectedTime;

    /**
     * Positional parameters with several adjacent Strings mean a call site that swaps, say,
     * createdTime and updatedTime still compiles; arguments are stored exactly as passed.
     */
    public XNoAudioData(
            XCallInfo callInfo,
            String callStatus,
            String type,
            String networkType,
            String connectionQuality,
            String callType,
            String outboundProxy,
            long sessionTime,
            String networkStrength,
            int networkSwitches,
            String audioMediaStatus,
            long callTick,
            String createdTime,
            String updatedTime,
            String firstRtpTime,
            String connectedTime) {
        // callInfo is stored by reference; since XCallInfo has only final fields, the shared
        // instance can't change under this snapshot.
        this.callInfo = callInfo;
        this.callStatus = callStatus;
        this.type = type;
        this.networkType = networkType;
        this.connectionQuality = connectionQuality;
        this.callType = callType;
        this.outboundProxy = outboundProxy;
        this.sessionTime = sessionTime;
        this.networkStrength = networkStrength;
        // networkSwitches is an int while the other counters are long, so it tops out at
        // Integer.MAX_VALUE.
        this.networkSwitches = networkSwitches;
        this.audioMediaStatus = audioMediaStatus;
        this.callTick = callTick;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.firstRtpTime = firstRtpTime;
        this.connectedTime = connectedTime;
    }

    /**
     * Call Info
     */
    public XCallInfo getCallInfo() {
        return callInfo;
    }

    /**
     * "Dialing", "Connected", "Disconnected"
     */
    public String getCallStatus() {
        return callStatus;
    }

    /**
     * Audio/Video/Screen
     */
    public String getType() {
        return type;
    }

    /**
     * networkType: "none", "wifi", "2g", "edge", "3g", "4g", "3g+"
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * connectionQuality: "Exceptional", "Excellent", "Good", "Fair", "Marginal", "Poor", "Unknown"
     */
    public String getConnectionQuality() {
        return connectionQuality;
    }

    /**
     * callType: "Inbound", "Outbound"
     */
    public String getCallType() {
        return callType;
    }

    /**
     * outboundProxy: "pstn", "SIP UA"
     */
    public String getOutboundProxy() {
        return outboundProxy;
    }

    /**
     * {Session time:[session start]~[session end](seconds)}
     */
    public long getSessionTime() {
        return sessionTime;
    }

    /**
     * networkStrength: "bars(0-4)"
     */
    public String getNetworkStrength() {
        // Returned as a String, not a number, so a bar count must be parsed by the caller.
        return networkStrength;
    }

    public int getNetworkSwitches() {
        return networkSwitches;
    }

    public String getAudioMediaStatus() {
        return audioMediaStatus;
    }

    public long getCallTick() {
        return callTick;
    }

    /**
     * Timestamps come back as the stored strings, in whatever format the caller supplied.
     */
    public String getCreatedTime() {
        return createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getFirstRtpTime() {
        return firstRtpTime;
    }

    public String getConnectedTime() {
        return connectedTime;
    }

    @Override
    public String toString() {
        // Concatenation calls callInfo.toString, so the output embeds an XCallInfo{...} block, and
        // a null callInfo prints as callInfo=null instead of throwing. Numbers print as decimal,
        // for example sessionTime=42,networkSwitches=3.
        return "XNoAudioData{" +
                "callInfo=" + callInfo + "," +
                "callStatus=" + callStatus + "," +
                "type=" + type + "," +
                "networkType=" + networkType + "," +
                "connectionQuality=" + connectionQuality + "," +
                "callType=" + callType + "," +
                "outboundProxy=" + outboundProxy + "," +
                "sessionTime=" + sessionTime + "," +
                "networkStrength=" + networkStrength + "," +
                "networkSwitches=" + networkSwitches + "," +
                "audioMediaStatus=" + audioMediaStatus + "," +
                "callTick=" + callTick + "," +
                "createdTime=" + createdTime + "," +
                "updatedTime=" + updatedTime + "," +
                "firstRtpTime=" + firstRtpTime + "," +
                "connectedTime=" + connectedTime +
                "}";
    }
}
