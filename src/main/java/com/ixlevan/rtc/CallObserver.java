package com.ixlevan.rtc;

import java.util.HashMap;

/** Notify application about the state and action result of a call */
public abstract class CallObserver {
    /**
     * The onSendClientCmd callbacks return a boolean to native code, presumably whether the app
     * handled the command.
     */
    public abstract boolean onSendClientCmdReplyMsg(String callId, String partyId,
            String message);
    public abstract boolean onSendClientCmdVoiceMail(String callId, String partyId,
            String encryptedMessage);
    public abstract boolean onSendClientCmdStartReply(String callId, String partyId,
            String encryptedMessage);
    public abstract boolean onSendClientCmdReplyMsgPattern(String callId, String partyId,
            String encryptedMessage, String queryString, String updateCallControlUrl);
    public abstract boolean onSendClientCmdReceiveConfirm(String callId, String partyId,
            String updateCallControlUrl);
    public abstract boolean onSendClientCmdPromoteToVideo(String callId, String partyId);
    public abstract boolean onSendClientCmdReject(String callId, String partyId);
    /** Notify current call state change */
    public abstract void onStateChanged(CallState state, HashMap<String, String> params);
    /** Notify sdk report voice quality score */
    public abstract void onReportVoiceQuality(VoiceQuality voiceQuality, boolean poorQuality);
    /** Notify application once received message from remote to move this call to video. */
    public abstract void onNotifyMoveToVideo(String callId);
    /** Notify application once a call action has failed. */
    public abstract void onCallActionError(CallActionType actionType, int httpCode,
            String description);
    /* Notify application once a call action is finished */
    public abstract void onCallActionSuccess(CallActionType actionType,
            HashMap<CallActionDataKey, String> data);
    /** Notify call ended with an error. */
    public abstract void onCallError(int error, String description);
}
