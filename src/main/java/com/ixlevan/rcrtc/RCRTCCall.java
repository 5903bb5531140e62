/*
 * Wraps a native rtc Call for the app layer: queries and actions are forwarded to it, with fixed
 * defaults or no-ops while none has been set through setCall. Events reach the app through the
 * protected notify methods, which hand them to weakly held IRCRTCCallListener instances on the
 * caller's thread. When CallKit is enabled, notifyCallStateChanged holds back Connected (showing
 * Connecting) until CallKitManager reports the call ready, and onCallkitReady later replays the
 * cached Connected state. As an ICallKitCallListener bound through bind2ConnectionService, the
 * object also turns system call events (answer, reject, hold, disconnect) into native actions or
 * listener callbacks. Audio-route metrics are collected from AudioRouteUtils when the call
 * connects and on later route or Bluetooth changes, and the observers that drive them are
 * registered on the first report and removed on disconnect.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.ixlevan.audio.AudioEventListener;
import com.ixlevan.audio.AudioRouteUtils;
import com.ixlevan.audio.BluetoothStateListener;
import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.pal.callkit.ICallKitCallListener;
import com.ixlevan.rtc.AudioRouteMetrics;
import com.ixlevan.rtc.Call;
import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.CallActionType;
import com.ixlevan.rtc.CallEndCategory;
import com.ixlevan.rtc.CallState;
import com.ixlevan.rtc.VoiceQuality;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCRTCCall implements ICallKitCallListener
{
    /**
     * Log tag passed to every RCRTCEngine.log call in this class.
     */
    private static final String TAG = RCRTCCall.class.getSimpleName();

    /**
     * Held weakly so this call object does not keep its account reachable; get() can return null
     * once the account is collected.
     */
    protected WeakReference<RCRTCAccount> mAccount;
    /**
     * Native call; null until setCall runs, and most getters and actions below check for null,
     * returning empty strings, false, 0 or Idle instead.
     */
    private Call mCall;
    protected CallObserverImpl mCallObserver;
    /**
     * Copy-on-write list, so each loop below iterates a snapshot: entries removed inside
     * addCallListener/removeCallListener, or listeners added or removed from within a callback, do
     * not break the loop in progress. Listeners are held weakly, so cleared references are skipped
     * when notifying and pruned only during add/remove.
     */
    protected CopyOnWriteArrayList< WeakReference<IRCRTCCallListener> > mCallListenerList;
    /**
     * CallKit identifier; stays empty until bind2ConnectionService stores the id returned by
     * CallKitManager, and that emptiness is what lets binding happen once.
     */
    private String mCallID = "";
    /**
     * Last state handed to notifyCallStateChanged, stored before any CallKit downgrade to
     * Connecting; onCallkitReady reads it to decide whether Connected must be replayed. Unlike
     * getCallState, it is not read from the native call.
     */
    private RCRTCCallState mCallState = RCRTCCallState.RCRTCCallStateIdle;

    private Context mContext;
    /**
     * Bound to the main looper so the onCallkitReady replay runs on the main thread whatever
     * thread CallKit calls back on.
     */
    private Handler mMainHandler;
    /**
     * Previous metrics, kept only so the log line can show old and new values side by side.
     */
    private AudioRouteMetrics mAudioRouteMetrics = null;
    /**
     * Both observers stay null until the first reportAudioRouteMetrics call creates and registers
     * them.
     */
    AudioRouteObserver mAudioRouteObserver = null;
    AudioRouteErrorObserver mAudioRouteErrorObserver = null;

    /**
     * Inner (non-static) class so its callbacks can call the enclosing call's
     * reportAudioRouteMetrics; only a change in the set of available routes triggers a new report,
     * and the other callbacks are empty.
     */
    class AudioRouteObserver implements AudioEventListener {
        @Override
        public void onExternalAudioDeviceDisconnected() {
        }

        @Override
        public void onAvailableAudioRouteChange(
                AudioRouteUtils.AudioUsage audioUsage,
                AudioRouteUtils.AudioRoute2 activeRoute,
                Set<AudioRouteUtils.AudioRoute2> availableRoutes) {
            reportAudioRouteMetrics();
        }
        @Override
        public void onBluetoothDeviceChange(
                AudioRouteUtils.AudioUsage audioUsage,
                Set<String> btDevices,
                String activeBluetoothDevice) {
        }

        @Override
        public void onAudioFocusChange(AudioRouteUtils.AudioUsage usage,boolean hasFocus) {
        }

    }

    /**
     * Every Bluetooth state event re-reports metrics, since the Bluetooth device list and the
     * broken flag are part of AudioRouteMetrics.
     */
    class AudioRouteErrorObserver implements BluetoothStateListener {
        @Override
        public void reportBluetoothBroken() {
            reportAudioRouteMetrics();
        }

        @Override
        public void reportBluetoothConnected() {
            reportAudioRouteMetrics();
        }

        @Override
        public void reportBluetoothDisconnected() {
            reportAudioRouteMetrics();
        }
    }

    /**
     * Builds the wrapper without a native call; setCall has to follow before state queries or
     * actions have any effect.
     */
    public RCRTCCall(RCRTCAccount Account, Context context)
    {
        mAccount = new WeakReference<RCRTCAccount>(Account);
        mContext = context;
        // The observer is given this wrapper at construction; addCallListener reuses it to replay
        // an already-connected state.
        mCallObserver =  new CallObserverImpl(this);
        mCallListenerList = new CopyOnWriteArrayList<WeakReference<IRCRTCCallListener> >();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Only stores the reference; no listener is notified and no state is recomputed when the
     * native call is attached or replaced.
     */
    protected void setCall(Call call)
    {
        mCall = call;
    }

    public String getCallID()
    {
        return mCallID;
    }
    /**
     * Overwrites the CallKit id directly; once it is non-empty, bind2ConnectionService will not
     * bind again.
     */
    public void setCallID(String callID)
    {
        mCallID = callID;
    }

    /**
     * Empty string without a native call; used as the call's identity in the log lines and in
     * toString.
     */
    public String getUuid()
    {
        if (mCall != null) {
            return mCall.uuid();
        } else {
            return "";
        }
    }

    public String getAccessCode() {

        if (mCall != null) {
            return mCall.accessCode();
        } else {
            return "";
        }
    }

    public boolean isIncomingCall()
    {
        if (mCall != null) {
            return mCall.isIncomingCall();
        } else {
            return false;
        }
    }

    /**
     * Null native call and every native type other than the two incoming kinds both map to
     * OutgoingCall, so OutgoingCall is also what an unattached call reports.
     */
    public RCRTCCallType getCallType()
    {
        RCRTCCallType callType = RCRTCCallType.OutgoingCall;
        if (mCall == null)
        {
            return RCRTCCallType.OutgoingCall;
        }
        switch (mCall.getCallType())
        {
            case NOTIFICATION_INCOMING_CALL:
                callType = RCRTCCallType.NotificationIncomingCall;
                break;
            case SIP_INCOMING_CALL:
                callType = RCRTCCallType.SipIncomingCall;
                break;
            default:
                callType = RCRTCCallType.OutgoingCall;
                break;
        }

        return callType;
    }

    public boolean isCallQueueCall()
    {
        if (mCall != null) {
            return mCall.isCallQueueCall();
        } else {
            return false;
        }
    }

    public boolean isMuted()
    {
        if (mCall != null) {
            return mCall.isMuted();
        } else {
            return false;
        }
    }
    public boolean isRecording()
    {
        if (mCall != null) {
            return mCall.isRecording();
        } else {
            return false;
        }
    }

    public boolean isHolded()
    {
        if (mCall != null) {
            return mCall.isHolded();
        } else {
            return false;
        }
    }

    public boolean isHolding()
    {
        if (mCall != null) {
            return mCall.isHolding();
        } else {
            return false;
        }
    }

    public boolean isUnholding()
    {
        if (mCall != null) {
            return mCall.isUnholding();
        } else {
            return false;
        }
    }

    public boolean isHdVoice()
    {
        if (mCall != null) {
            return mCall.isHdVoice();
        } else {
            return false;
        }
    }

    public boolean isSecured()
    {
        if (mCall != null) {
            return mCall.isSecured();
        } else {
            return false;
        }
    }

    public boolean isNoAudioCall()
    {
        if (mCall != null) {
            return mCall.isNoAudioCall();
        } else {
            return false;
        }
    }

    public boolean isSwitchOverCall()
    {
        if (mCall != null) {
            return mCall.isSwitchOverCall();
        } else {
            return false;
        }
    }

    /**
     * Reads the live native state through CallObserverImpl.convertFromCallState, so it can differ
     * from mCallState, for example while CallKit has not yet been told the call connected.
     */
    public RCRTCCallState getCallState()
    {
        if (mCall != null) {
            return CallObserverImpl.convertFromCallState(mCall.getCallState());
        } else {
            return RCRTCCallState.RCRTCCallStateIdle;
        }
    }

    /**
     * Returns null when there is no native call. bind2ConnectionService dereferences the result
     * without a check.
     */
    public RCRTCCallInfo getCallInfo()
    {
        // Copies the native CallInfo getters into a new RCRTCCallInfo, so the result holds the
        // values read at this moment.
        RCRTCCallInfo CallInfo = null;
        if (mCall != null)
        {
            com.ixlevan.rtc.CallInfo callInfo = mCall.getCallInfo();
            CallInfo = new RCRTCCallInfo(callInfo.getSid(), callInfo.getSessionId(),
                                         callInfo.getPartyId(), callInfo.getTelephonySessionId(),
                                         callInfo.getCallId(), callInfo.getToNumber(), callInfo.getToName(), callInfo.getToTag(),
                                         callInfo.getFromNumber(), callInfo.getFromName(), callInfo.getFromTag(),
                                         callInfo.getIsCallQueueCall(),
                                         callInfo.getPrimaryType(), callInfo.getPrimaryValue(),
                                         callInfo.getAdditionalType(), callInfo.getAdditionalValue(),
                                         callInfo.getIsValid());
        }
        return CallInfo;
    }

    /**
     * Returns 0 when no native call is set.
     */
    public long getConnectedTimestamp() {
        if (mCall != null) {
            return mCall.getConnectedTimestamp();
        } else {
            return 0;
        }
    }

    public long getTerminateReasonCode() {
        if (mCall != null) {
            return mCall.getTerminateReasonCode();
        } else {
            return 0;
        }
    }

    public boolean isStartRecordInProgress()
    {
        if (mCall != null) {
            return mCall.isStartRecordInProgress();
        } else {
            return false;
        }
    }

    public boolean isStopRecordInProgress()
    {
        if (mCall != null) {
            return mCall.isStopRecordInProgress();
        } else {
            return false;
        }
    }

    public boolean isPromoteToVideo()
    {
        if (mCall != null) {
            return mCall.isPromotingToVideo();
        } else {
            return false;
        }
    }

    public boolean isFlipped()
    {
        if (mCall != null) {
            return mCall.isFlipped();
        } else {
            return false;
        }
    }

    /**
     * Listeners are matched by identity (==), not equals, so two distinct but equal listener
     * objects are both added, while re-adding the same object is ignored.
     */
    public void addCallListener(IRCRTCCallListener callListener)
    {
        if (callListener == null)
        {
            RCRTCEngine.log(TAG,RCRTCLogLevel.RCRTCLogLevelError, "Failed to add call listener. Listener is null");
            return;
        }

        boolean isListenerExist = false;
        Iterator<WeakReference<IRCRTCCallListener>> iterator = mCallListenerList.iterator();
        while (iterator.hasNext())
        {
            WeakReference<IRCRTCCallListener> callListenerRef = iterator.next();
            IRCRTCCallListener callListenerExist = callListenerRef.get();
            // The loop stops at the first match, so cleared references that sit after it are not
            // pruned on this call.
            if (callListenerExist != null && callListenerExist == callListener)
            {
                isListenerExist = true;
                break;
            }
            else if (callListenerExist == null) {
                //remove the weak reference that no longer exists
                mCallListenerList.remove(callListenerRef);
            }
        }

        if (!isListenerExist)
        {
            mCallListenerList.add(new WeakReference<IRCRTCCallListener>(callListener));
            RCRTCEngine.log(TAG,RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Call Listener added. Call listener list count: %d for call %s", mCallListenerList.size(), getUuid()));

            //there is a special scenario that callstate has changed ahead for this call, to save the
            //status for notifying when all listeners added, else the status of this call will be lost to UI
            CallState callState = (mCall != null) ? mCall.getCallState() : null;
            if (callState == CallState.CONNECTED) {
                RCRTCEngine.log(TAG,RCRTCLogLevel.RCRTCLogLevelDebug, "Call state is already CONNECTED before adding the CallListener");
                mCallObserver.onStateChanged(callState, new HashMap<String, String>());
            }
        }
        else
        {
            RCRTCEngine.log(TAG,RCRTCLogLevel.RCRTCLogLevelDebug, "Call listener already exists in the call listener list");
        }
    }

    /**
     * Drops every entry that refers to this exact object plus any cleared references; removing a
     * listener that was never added just prunes and logs.
     */
    public void removeCallListener(IRCRTCCallListener callListener)
    {
        if (callListener == null)
        {
            RCRTCEngine.log(TAG,RCRTCLogLevel.RCRTCLogLevelError, "Failed to remove call listener. Listener is null");
            return;
        }

        Iterator<WeakReference<IRCRTCCallListener>> iterator = mCallListenerList.iterator();
        while (iterator.hasNext())
        {
            WeakReference<IRCRTCCallListener> callListenerRef = iterator.next();
            IRCRTCCallListener callListenerExist = callListenerRef.get();
            if (callListenerExist != null)
            {
                if (callListenerExist == callListener)
                {
                    mCallListenerList.remove(callListenerRef);
                }
            }
            else
            {
                //remove the weak reference that no longer exists
                mCallListenerList.remove(callListenerRef);
            }
        }
        RCRTCEngine.log(TAG,RCRTCLogLevel.RCRTCLogLevelError, String.format("Call Listener removed. Call listener list count: %d for call %s", mCallListenerList.size(), getUuid()));
    }

    /**
     * Steps run in a fixed order: cache the state, sync CallKit, notify listeners, then update
     * audio metrics. Example with CallKit enabled but not ready: a Connected input sets mCallState
     * to Connected, listeners receive Connecting, and no metrics are reported because the check
     * below uses the downgraded state; the later onCallkitReady replay repeats this path with
     * Connected.
     */
    protected void notifyCallStateChanged(RCRTCCallState state, HashMap<String, String> params)
    {
        // Must be stored before the downgrade below; otherwise onCallkitReady would find
        // Connecting in mCallState and never replay Connected.
        mCallState = state;
        if (CallKitManager.getInstance().isCallKitEnabled()) {
            if (state == RCRTCCallState.RCRTCCallStateConnected) {
                if (CallKitManager.getInstance().isCallkitCallReady(mCallID)) {
                    CallKitManager.getInstance().activateCall(mCallID);
                } else {
                    state = RCRTCCallState.RCRTCCallStateConnecting;
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "RCRTCCall is connected but callkit is not ready, notify the state of Connecting to UI");
                }
            } else if (state == RCRTCCallState.RCRTCCallStateDisconnected || state == RCRTCCallState.RCRTCCallStateDisconnecting) {
                // Runs for both Disconnecting and Disconnected, so a call passing through both
                // states reaches destroyCall for each one.
                CallKitManager.getInstance().destroyCall(mCallID);
            }
        }

        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList) {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null) {
                callListener.onCallStateChanged(this, state, params);
            }
        }

        // Uses the possibly downgraded state, so metrics are reported only once listeners have
        // actually been shown Connected.
        if (state == RCRTCCallState.RCRTCCallStateConnected) {
            // Update audio route metrics when call is connected
            reportAudioRouteMetrics();
        }
        else if (state == RCRTCCallState.RCRTCCallStateDisconnected || state == RCRTCCallState.RCRTCCallStateDisconnecting)
        {
            // UnRegister audio route observers when call is disconnected or disconnecting
            AudioRouteUtils.getInstance().removeAudioEventListener(mAudioRouteObserver);
            AudioRouteUtils.getInstance().removeAudioErrorListener(mAudioRouteErrorObserver);
        }
    }
    /**
     * Same fan-out pattern as the other notify methods: synchronous on the calling thread, over a
     * snapshot of the list, skipping cleared references.
     */
    protected void notifyVoiceQuality(VoiceQuality quality, boolean isLocal)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onReportVoiceQuality(this, quality, isLocal);
            }
        }
    }

    /**
     * Unlike the state and voice-quality callbacks, the error callback carries no reference to
     * this call, so a listener registered on several calls cannot tell them apart from the
     * arguments.
     */
    protected void notifyCallError(int code, String error)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onCallError(code, error);
            }
        }
    }

    protected void onNotifyMoveToVideo(String fromTag)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onNotifyMoveToVideo(fromTag);
            }
        }
    }

    /**
     * The same map instance goes to every listener in turn, so a listener that modifies it changes
     * what the later listeners see.
     */
    protected void notifyCallActionSuccess(RCRTCCallActionType actionType, HashMap<CallActionDataKey, String> jsonObject)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onCallActionSucess(actionType, jsonObject);
            }
        }
    }

    protected void notifyCallActionError(RCRTCCallActionType actionType, int code, final String error)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onCallActionError(actionType, code, error);
            }
        }
    }

    /**
     * The client-command notifications below differ only in which listener method they call and
     * which tags or payload they forward.
     */
    protected void notifySendClientCmdReceiveConfirm(String fromTag, String toTag, String referenceInfoId)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onSendClientCmdReceiveConfirm(fromTag, toTag, referenceInfoId);
            }
        }
    }
    protected void notifySendClientCmdVoiceMail(String fromTag, String toTag, String referenceInfoId)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onSendClientCmdVoiceMail(fromTag, toTag, referenceInfoId);
            }
        }
    }
    protected void notifySendClientCmdReject(String fromTag, String toTag)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onSendClientCmdReject(fromTag, toTag);
            }
        }
    }

    protected void notifySendClientCmdStartReply(String message, String fromTag,String sdp)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onSendClientCmdStartReply(message, fromTag, sdp);
            }
        }
    }
    protected void notifySendClientCmdReplyMsg(String message, String fromTag,String toTag)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onSendClientCmdReplyMsg(message, fromTag, toTag);
            }
        }
    }
    protected void notifySendClientCmdReplyMsgPattern(String pattern,String customMessage,String message, String fromTag,String toTag)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onSendClientCmdReplyMsgPattern(pattern, customMessage, message, fromTag, toTag);
            }
        }
    }
    protected void notifySendClientCmdPromoteToVideo(String fromTag,String toTag)
    {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onSendClientCmdPromoteToVideo(fromTag, toTag);
            }
        }
    }

    /**
     * The actions from here on forward to the native call and do nothing without one, except
     * whisper and barge, which log an error.
     */
    public void abandon()
    {
        if (mCall != null) {
            mCall.abandon();
        }
    }

    public void end(String toTag, CallEndCategory endCategory)
    {
        if (mCall != null)
        {
            mCall.end(toTag, endCategory);
        }
    }

    public void accept(boolean promoteVideo)
    {
        if (mCall != null)
        {
            mCall.accept(promoteVideo);
        }
    }

    public void reject()
    {
        if (mCall != null) {
            mCall.reject();
        }
    }

    public void promoteToVideo()
    {
        if (mCall != null)
        {
            mCall.promoteToVideo();
        }
    }

    public void sendToVoicemail()
    {
        if (mCall != null)
        {
            mCall.sendToVoicemail();
        }
    }

    public void ignore()
    {
        if (mCall != null) {
            mCall.ignore();
        }
    }

    /**
     * After the native hold, CallKitManager is told with mCallID without checking
     * isCallKitEnabled; because onHold calls this method, a CallKit-initiated hold also calls
     * holdCall back into CallKit.
     */
    public void hold()
    {
        if (mCall != null) {
            mCall.hold();
            CallKitManager.getInstance().holdCall(mCallID);
        }

    }
    /**
     * Native unhold first, then CallKit, then on API 30 and above the audio mode is reapplied.
     */
    public void unhold()
    {
        if (mCall != null) {
            mCall.unhold();
            CallKitManager.getInstance().unholdCall(mCallID);

            // On Android 11 (API 30) and later, reapply the audio mode after unholding
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
               AudioRouteUtils.getInstance().reapplyAudioMode();
            }
        }
    }
    public void park()
    {
        if (mCall != null) {
            mCall.park();
        }
    }

    public void parkToLocation(String parkLocation)
    {
        if (mCall != null) {
            mCall.parkToLocation(parkLocation);
        }
    }
    public void whisper()
    {
        if (mCall != null) {
            mCall.whisper();
        }
        else
        {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "mCall is null, fail to whisper");
        }
    }
    public void barge()
    {
        if (mCall != null) {
            mCall.barge();
        }
        else
        {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "mCall is null, fail to barge");
        }
    }
    public void flip(String flipNumber)
    {
        if (mCall != null) {
            mCall.flip(flipNumber);
        }
    }
    /**
     * Shares the native transfer call with transferToExtVoicemail; the false flag marks a plain
     * phone-number target, while true marks an extension voicemail invitation.
     */
    public void transfer(String phoneNumber)
    {
        if (mCall != null) {
            mCall.transfer(phoneNumber, false);
        }
    }
    public void transferToExtVoicemail(String invitation)
    {
        if (mCall != null) {
            mCall.transfer(invitation, true);
        }
    }
    public void warmTransferTo(String phoneNumber)
    {
        if (mCall != null) {
            mCall.warmTransferTo(phoneNumber);
        }
    }
    public void sendDigits(String digits)
    {
        if (mCall != null) {
            mCall.sendDigits(digits);
        }
    }
    public void mute()
    {
        if (mCall != null) {
            mCall.mute();
        }
    }
    public void unmute()
    {
        if (mCall != null) {
            mCall.unmute();
        }
    }

    public void startRecord()
    {
        if (mCall != null) {
            mCall.startRecord();
        }
    }
    public void stopRecord()
    {
        if (mCall != null) {
            mCall.stopRecord();
        }
    }
    /**
     * Forwards the on-hold time in seconds and the target number unchanged to replyWithMsg.
     */
    public void replyMessage(int onHoldTimeInSeconds, String toNumber)
    {
        if (mCall != null) {
            mCall.replyWithMsg(onHoldTimeInSeconds, toNumber);
        }
    }
    public void startReplyMessage()
    {
        if (mCall != null) {
            mCall.startReplyWithMsg();
        }
    }

    /**
     * Without a native call a fresh empty map is returned each time, so a caller's changes to it
     * are not kept anywhere.
     */
    public HashMap<String, String> getCallParams() {
        HashMap<String, String> callParamMap;
        if (mCall != null) {
            callParamMap = mCall.getCallParams();
        } else {
            callParamMap = new HashMap<String, String>();
        }
        return callParamMap;
    }

    public void setCallParams(HashMap<String, String> callParams) {
        if (mCall != null) {
            mCall.setCallParams(callParams);
        }
    }

    /**
     * Null when no native call is set, so callers must check before reading metrics.
     */
    public com.ixlevan.rtc.MediaMetrics getMediaMetrics() {
        com.ixlevan.rtc.MediaMetrics mediaMetrics = null;
        if (mCall != null) {
            mediaMetrics = mCall.getMediaMetrics();
        }
        return mediaMetrics;
    }

    /**
     * Falls back to END_BY_UI when there is no native call to ask.
     */
    public CallEndCategory GetCallEndCategory()
    {
        if (mCall != null) {
            return mCall.getCallEndCategory();
        } else {
            return CallEndCategory.END_BY_UI;
        }
    }

    public String getPartyId() {
        if (mCall != null) {
            return mCall.getPartyId();
        }
        else
            return "";
    }

    public String getTelephonySessionId() {
        if (mCall != null) {
            return mCall.getTelephonySessionId();
        }
        else
            return "";
    }
    public boolean isConference()
    {
        if (mCall != null) {
            return mCall.isConference();
        }
        else
            return false;
    }



    /**
     * Binds only when CallKit is enabled and no CallKit id has been assigned yet; the call is
     * registered through addNewIncomingCall with the from/to numbers and this object as listener,
     * so the ICallKitCallListener callbacks below arrive here. Returns true only when this call
     * did the binding, and false on repeats or with CallKit disabled.
     */
    public boolean bind2ConnectionService()
    {
        if (CallKitManager.getInstance().isCallKitEnabled() && mCallID.isEmpty())
        {
            RCRTCCallInfo callInfo = getCallInfo();

            String callkitid = CallKitManager.getInstance().addNewIncomingCall(callInfo.getFromNumber(),callInfo.getToNumber(), this);
            setCallID(callkitid);
            return true;
        }
        return false;
    }

    /**
     * Omits the tags and sid when no native call is set.
     */
    public String toString()
    {
        RCRTCCallInfo callInfo = getCallInfo();
        if (callInfo == null) {
            return String.format("Call: UUID: %s IsIncoming %b IsConference %b", getUuid(), isIncomingCall(), isConference());
        }
        return String.format("Call: UUID: %s IsIncoming %b IsConference %b fromTag: %s toTag: %s, sid: %s", getUuid(),  isIncomingCall(), isConference(), callInfo.getFromTag(), callInfo.getToTag(), callInfo.getSid());

    }
    /**
     * GOOD is the fallback when no native call is set.
     */
    public VoiceQuality getVoiceQuality() {
        VoiceQuality quality = VoiceQuality.GOOD;
        if (mCall != null)
        {
            quality = mCall.getVoiceQuality();
        }
        return quality;
    }

    @Override
    public void onDisconnect() {
        //An incoming call that is still idle is reported as rejected,
        //a pending or active call is reported as ended.
        RCRTCCallState callstate = getCallState();
        // Uses the live native state; any state not listed, including Idle on an outgoing call,
        // produces no callback at all.
        switch (callstate){
            case RCRTCCallStateConnected:
            case RCRTCCallStateConnecting:
            case RCRTCCallStatePending:
            case RCRTCCallStateReconnecting:
                for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
                {
                    IRCRTCCallListener callListener = callListenerRef.get();
                    if (callListener != null)
                    {
                        callListener.onMediaButtonEnd(this);
                    }
                }
                break;
            case RCRTCCallStateIdle:
                for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
                {
                    IRCRTCCallListener callListener = callListenerRef.get();
                    if (callListener != null)
                    {
                        if (isIncomingCall()){
                            callListener.onMediaButtonRejected(this);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to hold(), which acts on the native call and then calls CallKitManager.holdCall
     * with this call's id.
     */
    @Override
    public void onHold() {
        hold();
    }

    @Override
    public void onUnhold() {
        unhold();
    }

    /**
     * Does not accept the native call itself; answering is left to the listeners through
     * onMediaButtonAnswer, whereas onReject rejects the native call directly.
     */
    @Override
    public void onAnswer() {
        for (WeakReference<IRCRTCCallListener> callListenerRef : mCallListenerList)
        {
            IRCRTCCallListener callListener = callListenerRef.get();
            if (callListener != null)
            {
                callListener.onMediaButtonAnswer(this);
            }
        }

    }

    @Override
    public void onReject() {
        reject();
    }

    /**
     * Posted to the main handler; replays only when CallKit does not already treat the call as
     * active and the cached state is Connected, which is the case the Connecting downgrade in
     * notifyCallStateChanged leaves behind. The replay re-enters notifyCallStateChanged with an
     * empty params map.
     */
    @Override
    public void onCallkitReady() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!CallKitManager.getInstance().isCallActive(mCallID)) {
                    if (mCallState == RCRTCCallState.RCRTCCallStateConnected) {
                        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Callkit is ready and needs to notify the state of Connected to UI");
                        //if the RCRTC call is connected, then notify the Connected state to UI
                        notifyCallStateChanged(mCallState, new HashMap<String, String>());
                    }
                }
            }
        });
    }



    /**
     * One-to-one mapping of action types; result starts as DTMF, so any value without a case falls
     * through to DTMF. Example: RCRTCHold gives HOLD and RCRTCParkToLocation gives
     * PARK_TO_LOCATION.
     */
    protected CallActionType convertRCRTCCallActionToCallAction(RCRTCCallActionType actionType)
    {
        CallActionType result = CallActionType.DTMF;
        switch (actionType) {
            case RCRTCAccept:
                result = CallActionType.ACCEPT;
                break;
            case RCRTCHold:
                result = CallActionType.HOLD;
                break;
            case RCRTCUnhold:
                result = CallActionType.UNHOLD;
                break;
            case RCRTCMute:
                result = CallActionType.MUTE;
                break;
            case RCRTCUnmute:
                result = CallActionType.UNMUTE;
                break;
            case RCRTCDtmf:
                result = CallActionType.DTMF;
                break;
            case RCRTCStartRecord:
                result = CallActionType.START_RECORD;
                break;
            case RCRTCStopRecord:
                result = CallActionType.STOP_RECORD;
                break;
            case RCRTCTransfer:
                result = CallActionType.TRANSFER;
                break;
            case RCRTCTransferToExtensionVm:
                result = CallActionType.TRANSFER_TO_EXTENSION_VM;
                break;
            case RCRTCWarmTransfer:
                result = CallActionType.WARM_TRANSFER;
                break;
            case RCRTCFlip:
                result = CallActionType.FLIP;
                break;
            case RCRTCPark:
                result = CallActionType.PARK;
                break;
            case RCRTCParkToLocation:
                result = CallActionType.PARK_TO_LOCATION;
                break;
            case RCRTCWhisper:
                result = CallActionType.WHISPER;
                break;
            case RCRTCBarge:
                result = CallActionType.BARGE;
                break;
            case RCRTCReplyWithMessage:
                result = CallActionType.REPLY_WITH_MESSAGE;
                break;
            case RCRTCPromoteToVideo:
                result = CallActionType.PROMOTE_TO_VIDEO;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Translates the action type and passes the REST outcome and reason code to the native call;
     * ignored when no native call is set.
     */
    public void onRestAPIResponse(RCRTCCallActionType action, boolean success, int reasonCode)
    {
        if (mCall != null) {
            mCall.onRestAPIResponse(convertRCRTCCallActionToCallAction(action), success, reasonCode);
        }
    }

    /**
     * Reads a snapshot of routes, active route, Bluetooth devices, active Bluetooth device and
     * broken info, registers the observers on first use, converts everything to strings, then
     * reports to the native call and caches the result for the next log line.
     */
    private void reportAudioRouteMetrics(){
        AudioRouteUtils audioRouteUtils = AudioRouteUtils.getInstance();
        Set<AudioRouteUtils.AudioRoute2> availableDevices = audioRouteUtils.getAudioRoutes();
        AudioRouteUtils.AudioRoute2 activeDevice = audioRouteUtils.getActiveAudioRoute();
        Set<String> bluetoothDevices = audioRouteUtils.getBluetoothDevices();
        String bluetoothDevice = audioRouteUtils.getActiveBluetoothDevice();
        Pair<Boolean,String> isBTBroken = audioRouteUtils.getBluetoothBrokenInfo();


        // Registration is lazy: the first report (on Connected, or from a callback) creates and
        // adds each observer, and later reports reuse the same instances.
        if (mAudioRouteObserver == null) {
            mAudioRouteObserver = new AudioRouteObserver();
            audioRouteUtils.addAudioEventListener(mAudioRouteObserver);
        }
        if (mAudioRouteErrorObserver == null) {
            mAudioRouteErrorObserver = new AudioRouteErrorObserver();
            audioRouteUtils.addAudioErrorListener(mAudioRouteErrorObserver);
        }

        ArrayList<String> availableAudioDevices = new ArrayList<>();

        // Each route is stored as its toString() text; a null route set gives an empty list.
        if (availableDevices != null) {
            Iterator<AudioRouteUtils.AudioRoute2> iter = availableDevices.iterator();
            while (iter.hasNext()) {
                availableAudioDevices.add(iter.next().toString());
            }
        }
        ArrayList<String> availableBTDevices = new ArrayList<>();

        if (bluetoothDevices != null) {
            Iterator<String> iter = bluetoothDevices.iterator();
            while (iter.hasNext()){
                availableBTDevices.add(iter.next());
            }
        }


        // A null or NONE active route becomes "", as does a null active Bluetooth device; the
        // broken pair is split into its flag and its text.
        AudioRouteMetrics metrics = new AudioRouteMetrics(
                CallKitManager.getInstance().isCallKitEnabled(),
                availableAudioDevices,
                (activeDevice != null && activeDevice != AudioRouteUtils.AudioRoute2.NONE)? activeDevice.toString():"",
                availableBTDevices,
                (bluetoothDevice != null) ? bluetoothDevice: "",
                isBTBroken.first,
                isBTBroken.second);

        mCall.reportAudioRouteMetrics(metrics);
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Update audio route metrics: " + metrics.toString() +
                ", old metrics: " + (mAudioRouteMetrics == null ? "":mAudioRouteMetrics.toString()));

        mAudioRouteMetrics = metrics;
    }
} // end of class RCRTCCall
