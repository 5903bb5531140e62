package com.ixlevan.rcrtc;

/**
 * Types of call queue information
 */
public enum RCRTCCallQueueInfoType {
    /**
     * First constant, so its ordinal is 0; inserting values above it shifts the ordinals of every
     * later constant.
     */
    RCRTCNONE,
    /*Phone number label, such as Main Number or Direct Number*/
   RCRTCPHONE_NUMBER_LABEL,
   /*Phone number of the call queue*/
   RCRTCPHONE_NUMBER,
   /*Call queue extension id, such as 1011*/
   RCRTCQUEUE_EXTENSION,
   /*The call queue name, such as Sales department*/
   RCRTCQUEUE_NAME,
   /*Call queue id name, as in Outgoing Caller ID of settings*/
   RCRTCCALLER_ID_NAME,
   /*Call queue id number, as in Outgoing Caller ID of settings*/
   RCRTCCALLER_ID_NUMBER
}
