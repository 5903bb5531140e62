/*
 * Immutable record of one call's identifiers: a call id plus a sid and a number, name and tag for
 * each end, set once in the constructor and exposed through getters and package-visible final
 * fields. XNoAudioData embeds it, and its toString nests this record's output.
 */
package com.selvedex.core.common;

/**
 * 电话信息
 */
public final class XCallInfo {
    /**
     * sid (optional)
     */
    /*package*/ final String sid;

    /**
     * callid
     */
    /*package*/ final String callId;

    /**
     * to (optional)
     */
    /*package*/ final String toNumber;

    /**
     * toName (optional)
     */
    /*package*/ final String toName;

    /**
     * toTag (optional)
     */
    /*package*/ final String toTag;

    /**
     * from (optional)
     */
    /*package*/ final String fromNumber;

    /**
     * fromName (optional)
     */
    /*package*/ final String fromName;

    /**
     * fromTag (optional)
     */
    /*package*/ final String fromTag;

    /**
     * Nothing is checked, so null in any slot, callId included, is stored as is.
     */
    public XCallInfo(
            String sid,
            String callId,
            String toNumber,
            String toName,
            String toTag,
            String fromNumber,
            String fromName,
            String fromTag) {
        this.sid = sid;
        this.callId = callId;
        this.toNumber = toNumber;
        this.toName = toName;
        this.toTag = toTag;
        this.fromNumber = fromNumber;
        this.fromName = fromName;
        this.fromTag = fromTag;
    }

    /**
     * sid (optional)
     */
    public String getSid() {
        return sid;
    }

    /**
     * callid
     */
    public String getCallId() {
        return callId;
    }

    /**
     * to (optional)
     */
    public String getToNumber() {
        return toNumber;
    }

    /**
     * toName (optional)
     */
    public String getToName() {
        return toName;
    }

    /**
     * toTag (optional)
     */
    public String getToTag() {
        return toTag;
    }

    /**
     * from (optional)
     */
    public String getFromNumber() {
        return fromNumber;
    }

    /**
     * fromName (optional)
     */
    public String getFromName() {
        return fromName;
    }

    /**
     * fromTag (optional)
     */
    public String getFromTag() {
        return fromTag;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so the output shows which
        // parts were absent; for example, a call with only callId c1 gives
        // sid=null,callId=c1,toNumber=null and so on.
        return "XCallInfo{" +
                "sid=" + sid + "," +
                "callId=" + callId + "," +
                "toNumber=" + toNumber + "," +
                "toName=" + toName + "," +
                "toTag=" + toTag + "," +
                "fromNumber=" + fromNumber + "," +
                "fromName=" + fromName + "," +
                "fromTag=" + fromTag +
                "}";
    }
}
