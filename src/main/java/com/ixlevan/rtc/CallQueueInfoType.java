package com.ixlevan.rtc;

/* incoming call can be from call queue, these entity type represent the type */
public enum CallQueueInfoType {
    /* no value */
    NONE,
    /* label of the phone number */
    PHONE_NUMBER_LABEL,
    /* phone number */
    PHONE_NUMBER,
    /* queue extension */
    QUEUE_EXTENSION,
    /* queue name which send call to the agent */
    QUEUE_NAME,
    /* caller name */
    CALLER_ID_NAME,
    /* caller number */
    CALLER_ID_NUMBER,
}
