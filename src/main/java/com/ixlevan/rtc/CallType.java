package com.ixlevan.rtc;

/* used to determine the call type of a sip call */
public enum CallType {
    /**
     * Both incoming kinds are counted as incoming; only the delivery path differs.
     */
    OUTGOING_CALL,
    NOTIFICATION_INCOMING_CALL,
    SIP_INCOMING_CALL,
}
