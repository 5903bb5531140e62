/*
 * Lists the three kinds of call: outgoing, notification-based incoming and SIP incoming.
 */
package com.ixlevan.rcrtc;

public enum RCRTCCallType {
    OutgoingCall,
    NotificationIncomingCall,
    SipIncomingCall
}
