/*
 * Immutable description of a call, holding identifiers, caller and callee numbers, names and tags,
 * and call queue details. The constructor converts the two CallQueueInfoType values to
 * RCRTCCallQueueInfoType. toString passes numbers and names through the two masking methods, so
 * its output shows them only in part.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.CallQueueInfoType;

public class RCRTCCallInfo {

    public RCRTCCallInfo(String sid,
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
                         Boolean isCallQueueCall,
                         CallQueueInfoType primaryType,
                         String primaryValue,
                         CallQueueInfoType additionalType,
                         String additionalValue,
                         Boolean isValid) {
        mSid = sid;
        mSessionId = sessionId;
        mPartyId = partyId;
        mTelephonySessionId = telephonySessionId;
        mCallId = callId;
        mToNumber = toNumber;
        mToName = toName;
        mToTag = toTag;
        mFromNumber = fromNumber;
        mFromName = fromName;
        mFromTag = fromTag;
        mIsCallQueueCall = isCallQueueCall;
        // The converter switches on the type, which throws NullPointerException for a null value,
        // so primaryType and additionalType must not be null.
        mPrimaryType = converCCallQueueInfoTypeToRCRTCCallQueueInfoType(primaryType);
        mPrimaryValue = primaryValue;
        mAdditionalType = converCCallQueueInfoTypeToRCRTCCallQueueInfoType(additionalType);
        mAdditionalValue = additionalValue;
        // Stored as the Boolean given, but getIsValid unboxes it, so a null here makes that getter
        // throw NullPointerException.
        mIsValid = isValid;
    }

    public String getSid() {
        return mSid;
    }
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
     * Returns the boxed value as given, which can be null, unlike getIsValid, which unboxes.
     */
    public Boolean getIsCallQueueCall() {
        return mIsCallQueueCall;
    }
    public RCRTCCallQueueInfoType getPrimaryType() {
        return mPrimaryType;
    }
    public String getPrimaryValue() {
        return mPrimaryValue;
    }
    public RCRTCCallQueueInfoType getAdditionalType() {
        return mAdditionalType;
    }
    public String getAdditionalValue() {
        return mAdditionalValue;
    }

    public boolean getIsValid() {
        return mIsValid;
    }

    /**
     * Replaces the first three characters with asterisks and keeps the rest. For example, 5551234
     * becomes ***1234, and a two-character input becomes **. Null or empty input returns an empty
     * string.
     */
    public String getMaskedPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder(phoneNumber);

        // Math.min keeps the loop inside the string when it is shorter than three characters.
        int digitsToHide = Math.min(strBuilder.length(), 3);
        for (int i = 0; i < digitsToHide; ++i) {
            strBuilder.setCharAt(i, '*');
        }
        return strBuilder.toString();
    }

    /**
     * Keeps the first and last characters and replaces everything between them with asterisks. For
     * example, Sample becomes S****e, while a name of one or two characters comes back unchanged
     * because the loop range is empty.
     */
    public String getMaskedName(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder(name);

        for (int i = 1; i < strBuilder.length() - 1; ++i) {
            strBuilder.setCharAt(i, '*');
        }
        return strBuilder.toString();
    }

    /**
     * Prints only the sid, the masked numbers and names, and the tags; session, party, call id and
     * queue fields are left out.
     */
    @Override
    public String toString() {
        return "CallInfo{" +
                "mSid=" + mSid +
                "," +
                "mToNumber=" + getMaskedPhoneNumber(mToNumber) +
                "," +
                "mToName=" + getMaskedName(mToName) +
                "," +
                "mToTag=" + mToTag +
                "," +
                "mFromNumber=" + getMaskedPhoneNumber(mFromNumber) +
                "," +
                "mFromName=" + getMaskedName(mFromName) +
                "," +
                "mFromTag=" + mFromTag +
                "}";
    }

    private String mSid;
    private String mSessionId;
    private String mPartyId;
    private String mTelephonySessionId;
    private String mCallId;
    private String mToNumber;
    private String mToName;
    private String mToTag;
    private String mFromNumber;
    private String mFromName;
    private String mFromTag;
    private Boolean mIsCallQueueCall;
    private RCRTCCallQueueInfoType mPrimaryType;
    private String mPrimaryValue;
    private RCRTCCallQueueInfoType mAdditionalType;
    private String mAdditionalValue;
    private Boolean mIsValid;

    /**
     * Maps each listed CallQueueInfoType constant to its RCRTC counterpart; any other constant
     * falls through to RCRTCNONE.
     */
    protected RCRTCCallQueueInfoType converCCallQueueInfoTypeToRCRTCCallQueueInfoType(CallQueueInfoType type) {
        switch(type) {
            case NONE:
                return RCRTCCallQueueInfoType.RCRTCNONE;
            case PHONE_NUMBER_LABEL:
                return RCRTCCallQueueInfoType.RCRTCPHONE_NUMBER_LABEL;
            case PHONE_NUMBER:
                return RCRTCCallQueueInfoType.RCRTCPHONE_NUMBER;
            case QUEUE_EXTENSION:
                return RCRTCCallQueueInfoType.RCRTCQUEUE_EXTENSION;
            case QUEUE_NAME:
                return RCRTCCallQueueInfoType.RCRTCQUEUE_NAME;
            case CALLER_ID_NAME:
                return RCRTCCallQueueInfoType.RCRTCCALLER_ID_NAME;
            case CALLER_ID_NUMBER:
                return RCRTCCallQueueInfoType.RCRTCCALLER_ID_NUMBER;
        }

        return RCRTCCallQueueInfoType.RCRTCNONE;
    }
}
