/*
 * Passes engine-side call callbacks on to an RCRTCCall. Each callback is reposted to the main
 * looper, where it looks up the weakly held call and forwards the event, or skips it silently if
 * the call is gone. Two mappers translate engine call states and action types into the RCRTC
 * enums. State changes also drop repeated CONNECTED reports and remove a DISCONNECTED call from
 * its account before the call hears of it. The client-command callbacks answer true at once,
 * before their posted delivery has run.
 */
package com.ixlevan.rcrtc;

import android.os.Handler;
import android.os.Looper;

import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.CallActionType;
import com.ixlevan.rtc.CallObserver;
import com.ixlevan.rtc.CallState;
import com.ixlevan.rtc.VoiceQuality;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class CallObserverImpl extends CallObserver {
    private String TAG = "RCRTC" + getClass().getSimpleName();

    /**
     * Weak so this observer does not keep the call alive; every handler checks get() and drops the
     * event if the call has been collected.
     */
    private WeakReference<RCRTCCall> mRcrtcCall;
    /**
     * Main-looper handler; all forwarding happens on the main thread, so mState is only read and
     * written there.
     */
    private Handler mMainHandler;
    /**
     * Last state accepted by onStateChanged, used only to suppress a repeated CONNECTED.
     */
    private CallState mState = CallState.IDLE;

    /**
     * Stores only a weak link to the call and binds the handler to the main looper, so the
     * observer can be created on any thread.
     */
    protected CallObserverImpl(RCRTCCall rcrtcCall) {
        mRcrtcCall = new WeakReference<RCRTCCall>(rcrtcCall);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps each engine CallState to its RCRTC counterpart one to one; a value not listed keeps the
     * Idle default.
     */
    protected static RCRTCCallState convertFromCallState(CallState state) {
        RCRTCCallState retState = RCRTCCallState.RCRTCCallStateIdle;
        switch (state) {
            case IDLE:
                retState = RCRTCCallState.RCRTCCallStateIdle;
                break;
            case PENDING:
                retState = RCRTCCallState.RCRTCCallStatePending;
                break;
            case CONNECTING:
                retState = RCRTCCallState.RCRTCCallStateConnecting;
                break;
            case CONNECTED:
                retState = RCRTCCallState.RCRTCCallStateConnected;
                break;
            case RECONNECTING:
                retState = RCRTCCallState.RCRTCCallStateReconnecting;
                break;
            case DISCONNECTING:
                retState = RCRTCCallState.RCRTCCallStateDisconnecting;
                break;
            case DISCONNECTED:
                retState = RCRTCCallState.RCRTCCallStateDisconnected;
                break;
        }

        return retState;
    }

    /**
     * Delivery is asynchronous: the state and parameters are captured as finals and handled later
     * on the main thread, in the order they were posted.
     */
    @Override
    public void onStateChanged(final CallState state, final HashMap<String, String> parameters) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Call state changed %s", state.toString()));

                if (mRcrtcCall == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify call state change. RCRTCCall is null");
                    return;
                }

                // Only a repeated CONNECTED is dropped. For example, CONNECTED then CONNECTED is
                // delivered once, while CONNECTED, RECONNECTING, CONNECTED delivers all three
                // because RECONNECTING resets mState. Other states pass through even when
                // repeated.
                if (mState == CallState.CONNECTED && state == mState) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "The call state CONNECTED was received before");
                    return;
                }

                // Recorded before the call lookup, so the duplicate check moves on even when the
                // call has been collected and nothing is delivered.
                mState = state;

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError,
                            "Failed to notify call state change. RCRTCCall is null");
                    return;
                }

                // On DISCONNECTED the call leaves its account's list before listeners are
                // notified.
                if (state == CallState.DISCONNECTED && rcrtcCall.mAccount.get() != null) {
                    rcrtcCall.mAccount.get().removeCall(rcrtcCall);
                } else if (rcrtcCall.mAccount.get() == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to remove call. Account is null");
                }

                rcrtcCall.notifyCallStateChanged(convertFromCallState(state), parameters);
            }
        });
    }

    /**
     * Passes the video move info string to the call unchanged on the main thread; no state is
     * kept.
     */
    @Override
    public void onNotifyMoveToVideo(final String rcvInfo) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The WeakReference field is only assigned in the constructor, so this check
                // guards the reference object itself, while get() below covers a collected call.
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.onNotifyMoveToVideo(rcvInfo);
                }
            }
        });
    }

    /**
     * Forwards the voice quality and HD flag to the call; nothing is converted or stored.
     */
    @Override
    public void onReportVoiceQuality(final VoiceQuality quality, final boolean isHdVoice) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifyVoiceQuality(quality, isHdVoice);
                }
            }
        });
    }

    /**
     * The action type is translated by convertCallActionToRCRTCCallAction, while extraInfo keeps
     * its engine keys.
     */
    @Override
    public void onCallActionSuccess(final CallActionType callAction,
                                    final HashMap<CallActionDataKey, String> extraInfo) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifyCallActionSuccess(convertCallActionToRCRTCCallAction(callAction),
                            extraInfo);
                }
            }
        });
    }

    /**
     * Errors keep the engine status code and description; only the action type is translated.
     */
    @Override
    public void onCallActionError(final CallActionType callAction, final int statusCode, final String description) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    // The CallKit activation is issued before the call is told of the error.
                    if (CallKitManager.getInstance().isCallKitEnabled() && callAction == CallActionType.HOLD) {
                        // A failed hold leaves the call active, so reactivate it in CallKit
                        CallKitManager.getInstance().activateCall(rcrtcCall.getCallID());
                    }

                    rcrtcCall.notifyCallActionError(convertCallActionToRCRTCCallAction(callAction),
                            statusCode, description);
                }
            }
        });
    }

    /**
     * General call errors, not tied to one action, are forwarded with their code and description.
     */
    @Override
    public void onCallError(final int statusCode, final String description) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifyCallError(statusCode, description);
                }
            }
        });
    }

    /**
     * Translates an engine action into the RCRTC enum one to one; any CallActionType value without
     * a case here falls to the initial RCRTCDtmf, so it reaches listeners as DTMF.
     */
    protected RCRTCCallActionType convertCallActionToRCRTCCallAction(CallActionType callAction) {
        RCRTCCallActionType rcrtcCallAction = RCRTCCallActionType.RCRTCDtmf;

        switch (callAction) {
            case ACCEPT:
                rcrtcCallAction = RCRTCCallActionType.RCRTCAccept;
                break;
            case HOLD:
                rcrtcCallAction = RCRTCCallActionType.RCRTCHold;
                break;
            case UNHOLD:
                rcrtcCallAction = RCRTCCallActionType.RCRTCUnhold;
                break;
            case MUTE:
                rcrtcCallAction = RCRTCCallActionType.RCRTCMute;
                break;
            case UNMUTE:
                rcrtcCallAction = RCRTCCallActionType.RCRTCUnmute;
                break;
            case DTMF:
                rcrtcCallAction = RCRTCCallActionType.RCRTCDtmf;
                break;
            case START_RECORD:
                rcrtcCallAction = RCRTCCallActionType.RCRTCStartRecord;
                break;
            case STOP_RECORD:
                rcrtcCallAction = RCRTCCallActionType.RCRTCStopRecord;
                break;
            case TRANSFER:
                rcrtcCallAction = RCRTCCallActionType.RCRTCTransfer;
                break;
            case TRANSFER_TO_EXTENSION_VM:
                rcrtcCallAction = RCRTCCallActionType.RCRTCTransferToExtensionVm;
                break;
            case WARM_TRANSFER:
                rcrtcCallAction = RCRTCCallActionType.RCRTCWarmTransfer;
                break;
            case FLIP:
                rcrtcCallAction = RCRTCCallActionType.RCRTCFlip;
                break;
            case PARK:
                rcrtcCallAction = RCRTCCallActionType.RCRTCPark;
                break;
            case PARK_TO_LOCATION:
                rcrtcCallAction = RCRTCCallActionType.RCRTCParkToLocation;
                break;
            case WHISPER:
                rcrtcCallAction = RCRTCCallActionType.RCRTCWhisper;
                break;
            case BARGE:
                rcrtcCallAction = RCRTCCallActionType.RCRTCBarge;
                break;
            case REPLY_WITH_MESSAGE:
                rcrtcCallAction = RCRTCCallActionType.RCRTCReplyWithMessage;
                break;
            case PROMOTE_TO_VIDEO:
                rcrtcCallAction = RCRTCCallActionType.RCRTCPromoteToVideo;
                break;
            default:
                break;
        }

        return rcrtcCallAction;
    }

    /**
     * Returns true at once, before the posted delivery runs, so the engine is told the command was
     * handled even if the call has been collected by then.
     */
    @Override
    public boolean onSendClientCmdReceiveConfirm(final String telephonySessionId, final String partyId, final String deviceId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifySendClientCmdReceiveConfirm(telephonySessionId, partyId, deviceId);
                }
            }
        });
        return true;
    }

    /**
     * Same pattern: forwards the voicemail target number with the session and party IDs and
     * answers true whether or not delivery happens.
     */
    @Override
    public boolean onSendClientCmdVoiceMail(final String telephonySessionId, final String partyId, final String toPhoneNumber) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifySendClientCmdVoiceMail(telephonySessionId, partyId, toPhoneNumber);
                }
            }
        });
        return true;
    }

    /**
     * Reject carries only the session and party IDs; the true result does not depend on the call
     * still existing.
     */
    @Override
    public boolean onSendClientCmdReject(final String telephonySessionId, final String partyId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifySendClientCmdReject(telephonySessionId, partyId);
                }
            }
        });
        return true;
    }

    /**
     * Forwards the start-reply command's session, party and device IDs, again returning true
     * before delivery.
     */
    @Override
    public boolean onSendClientCmdStartReply(final String telephonySessionId, final String partyId, final String deviceId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifySendClientCmdStartReply(telephonySessionId, partyId, deviceId);
                }
            }
        });
        return true;
    }

    /**
     * The reply message text is passed through untouched.
     */
    @Override
    public boolean onSendClientCmdReplyMsg(final String telephonySessionId, final String partyId, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifySendClientCmdReplyMsg(telephonySessionId, partyId, msg);
                }
            }
        });
        return true;
    }

    /**
     * Pattern, time and unit are forwarded as separate strings, with no parsing or checking here.
     */
    @Override
    public boolean onSendClientCmdReplyMsgPattern(final String telephonySessionId, final String partyId, final String pattern, final String time, final String unit) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifySendClientCmdReplyMsgPattern(telephonySessionId, partyId, pattern, time, unit);
                }
            }
        });
        return true;
    }

    /**
     * Unlike the others, this carries a session ID and a call UUID rather than a party ID; it too
     * returns true at once.
     */
    @Override
    public boolean onSendClientCmdPromoteToVideo(final String sessionId, final String callUuid) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcCall == null) {
                    return;
                }

                RCRTCCall rcrtcCall = mRcrtcCall.get();
                if (rcrtcCall != null) {
                    rcrtcCall.notifySendClientCmdPromoteToVideo(sessionId, callUuid);
                }
            }
        });
        return true;
    }
}
