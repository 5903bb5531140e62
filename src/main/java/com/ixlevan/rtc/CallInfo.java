/*
 * Immutable record of one call's identifiers, to and from parties, call-queue details and two
 * flags, all fixed at construction and returned unchanged by the getters. Nothing is computed or
 * checked, so null or empty values pass straight through. A new object is needed to reflect any
 * change. toString lists all eighteen fields.
 */
package com.ixlevan.rtc;

/** Contains all call information. */
public final class CallInfo {
    /**
     * The eighteen parameters are positional, and most are Strings, so swapping two of them still
     * compiles and only shows up as wrong values at run time.
     */
    public CallInfo(
            String sid,
            String sessionId,
            String partyId,
            String telephonySessionId,
            String callId,
            String toNumber,
            String toName,
            String toTag,
            String fromNumber,
            String fromName,
            String fromTag,
            boolean isCallQueueCall,
            CallQueueInfoType primaryType,
            String primaryValue,
            CallQueueInfoType additionalType,
            String additionalValue,
            boolean isValid,
            boolean isVoiceToVideoEnable) {
        this.mSid = sid;
        this.mSessionId = sessionId;
        this.mPartyId = partyId;
        this.mTelephonySessionId = telephonySessionId;
        this.mCallId = callId;
        this.mToNumber = toNumber;
        this.mToName = toName;
        this.mToTag = toTag;
        this.mFromNumber = fromNumber;
        this.mFromName = fromName;
        this.mFromTag = fromTag;
        this.mIsCallQueueCall = isCallQueueCall;
        this.mPrimaryType = primaryType;
        this.mPrimaryValue = primaryValue;
        this.mAdditionalType = additionalType;
        this.mAdditionalValue = additionalValue;
        this.mIsValid = isValid;
        this.mIsVoiceToVideoEnable = isVoiceToVideoEnable;
    }

    /**
     * Unique id for a rtc call
     */
    public String getSid() {
        return mSid;
    }

    /**
     * Session id of the call
     */
    public String getSessionId() {
        return mSessionId;
    }

    public String getPartyId() {
        return mPartyId;
    }

    public String getTelephonySessionId() {
        return mTelephonySessionId;
    }

    public String getCallId() {
        return mCallId;
    }

    public String getToNumber() {
        return mToNumber;
    }

    public String getToName() {
        return mToName;
    }

    public String getToTag() {
        return mToTag;
    }

    public String getFromNumber() {
        return mFromNumber;
    }

    public String getFromName() {
        return mFromName;
    }

    public String getFromTag() {
        return mFromTag;
    }

    /**
     * Stored independently of the queue fields below, so this flag and the queue type and value
     * pairs are not checked against each other.
     */
    public boolean getIsCallQueueCall() {
        return mIsCallQueueCall;
    }

    /**
     * Primary and additional entries each pair a CallQueueInfoType with a String value;
     * CallQueueInfoType includes NONE for an entry with no value.
     */
    public CallQueueInfoType getPrimaryType() {
        return mPrimaryType;
    }

    public String getPrimaryValue() {
        return mPrimaryValue;
    }

    public CallQueueInfoType getAdditionalType() {
        return mAdditionalType;
    }

    public String getAdditionalValue() {
        return mAdditionalValue;
    }

    /* Result states whether current callinfo is valid or not. */
    public boolean getIsValid() {
        // The other getters return their stored values whatever this flag holds, so callers must
        // check it themselves.
        return mIsValid;
    }

    public boolean getIsVoiceToVideoEnable() {
        return mIsVoiceToVideoEnable;
    }

    @Override
    public String toString() {
        // Prints raw values, including numbers and names, with no escaping; a null field appears
        // as the text null.
        return "CallInfo{" +
                "mSid=" + mSid +
                "," + "mSessionId=" + mSessionId +
                "," + "mPartyId=" + mPartyId +
                "," + "mTelephonySessionId=" + mTelephonySessionId +
                "," + "mCallId=" + mCallId +
                "," + "mToNumber=" + mToNumber +
                "," + "mToName=" + mToName +
                "," + "mToTag=" + mToTag +
                "," + "mFromNumber=" + mFromNumber +
                "," + "mFromName=" + mFromName +
                "," + "mFromTag=" + mFromTag +
                "," + "mIsCallQueueCall=" + mIsCallQueueCall +
                "," + "mPrimaryType=" + mPrimaryType +
                "," + "mPrimaryValue=" + mPrimaryValue +
                "," + "mAdditionalType=" + mAdditionalType +
                "," + "mAdditionalValue=" + mAdditionalValue +
                "," + "mIsValid=" + mIsValid +
                "," + "mIsVoiceToVideoEnable=" + mIsVoiceToVideoEnable +
                "}";
    }

    /**
     * Package-private and final: other classes in com.ixlevan.rtc can read these directly, and
     * nothing can change them after construction.
     */
    final String mSid;

    final String mSessionId;

    final String mPartyId;

    final String mTelephonySessionId;

    final String mCallId;

    final String mToNumber;

    final String mToName;

    final String mToTag;

    final String mFromNumber;

    final String mFromName;

    final String mFromTag;

    final boolean mIsCallQueueCall;

    final CallQueueInfoType mPrimaryType;

    final String mPrimaryValue;

    final CallQueueInfoType mAdditionalType;

    final String mAdditionalValue;

    final boolean mIsValid;

    final boolean mIsVoiceToVideoEnable;
}
