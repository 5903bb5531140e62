/*
 * Callback contract for call events: state changes with a string map of extra data, media-button
 * answer, end and reject, errors as a code and message, a move-to-video notice by call id,
 * voice-quality reports, client commands carried as plain strings, and per-action results. Every
 * method returns void.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.VoiceQuality;

import java.util.HashMap;

public interface IRCRTCCallListener {
    void onCallStateChanged(RCRTCCall call, RCRTCCallState state, HashMap<String, String> data);

    void onMediaButtonAnswer(RCRTCCall call);

    void onMediaButtonEnd(RCRTCCall call);

    void onMediaButtonRejected(RCRTCCall call);

    void onCallError(int errorCode, String errorMsg);

    void onNotifyMoveToVideo(String callId);

    void onReportVoiceQuality(RCRTCCall call, VoiceQuality value, boolean flag);

    void onSendClientCmdVoiceMail(String text, String text2, String text3);

    void onSendClientCmdReject(String text, String text2);

    void onSendClientCmdStartReply(String text, String text2, String text3);

    void onSendClientCmdReplyMsg(String text, String text2, String text3);

    void onSendClientCmdReplyMsgPattern(String text, String text2, String text3, String text4, String text5);

    void onSendClientCmdPromoteToVideo(String text, String text2);

    void onSendClientCmdReceiveConfirm(String text, String text2, String text3);

    /**
     * Success carries a map keyed by CallActionDataKey, while onCallActionError gets a code and
     * text for the same action type.
     */
    void onCallActionSucess(RCRTCCallActionType actionType, HashMap<CallActionDataKey, String> data);

    void onCallActionError(RCRTCCallActionType actionType, int errorCode, String text);
}
