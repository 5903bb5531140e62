/*
 * Names the kinds of call action that arrive as the actionType argument of
 * CallErrorHandleDelegate.onCallActionErrorInMainThread.
 */
package com.selvedex.core.rcf;

public enum CallActionType {
    ACCEPT,
    HOLD,
    UNHOLD,
    MUTE,
    UNMUTE,
    DTMF,
    STARTRECORD,
    STOPRECORD,
    TRANSFER,
    TRANSFERTOEXTENSIONVM,
    WARMTRANSFER,
    FLIP,
    PARK,
    PARKTOLOCATION,
    WHISPER,
    BARGE,
    STARTREPLYWITHMESSAGE,
    REPLYWITHMESSAGE,
    PROMOTETOVIDEO,
    MOVE;
}
