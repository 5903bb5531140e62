package com.ixlevan.rtc;

/* list of all call action type from low level */
public enum CallActionType {
    /**
     * Tags both the REST response passed to onRestAPIResponse and the observer's success and error
     * callbacks.
     */
    ACCEPT,
    HOLD,
    UNHOLD,
    MUTE,
    UNMUTE,
    DTMF,
    START_RECORD,
    STOP_RECORD,
    TRANSFER,
    TRANSFER_TO_EXTENSION_VM,
    WARM_TRANSFER,
    FLIP,
    PARK,
    PARK_TO_LOCATION,
    WHISPER,
    BARGE,
    START_REPLY_WITH_MESSAGE,
    REPLY_WITH_MESSAGE,
    PROMOTE_TO_VIDEO,
    MOVE,
}
