/*
 * Defines the operations and queries an application uses on one call, and backs them with
 * CppProxy, a private subclass that holds a native handle and forwards each method to a matching
 * native method. Every CppProxy method passes the stored handle plus its own arguments and returns
 * the native result unchanged, so state such as mute, hold or recording lives on the native side
 * and each query reads it afresh. Action methods return nothing. setCallObserver passes a
 * CallObserver to native code, and onRestAPIResponse passes REST outcomes back in, keyed by
 * CallActionType. The handle is released once, either through _djinni_private_destroy or when the
 * proxy is finalized.
 */
package com.ixlevan.rtc;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents a single Call of sdk.
 */
public abstract class Call {
    /* unique id for a rtc call */
    public abstract String uuid();
    /* return current accesscode user input */
    public abstract String accessCode();
    /* true if call is incoming */
    public abstract boolean isIncomingCall();
    /* type of call: outgoing, incoming via notification, incoming via sip */
    public abstract CallType getCallType();
    /* true if call comes from a call queue */
    public abstract boolean isCallQueueCall();
    /* true if call is muted */
    public abstract boolean isMuted();
    /* true while current call is being recorded */
    public abstract boolean isRecording();
    /**
     * The three hold queries are separate native calls in CppProxy, so reading them one after
     * another does not give one consistent snapshot if the state changes between calls.
     */
    public abstract boolean isHolded();
    public abstract boolean isHolding();
    public abstract boolean isUnholding();
    public abstract boolean isHdVoice();
    public abstract boolean isSecured();

    public abstract boolean isNoAudioCall();
    /** True if call is a conference call */
    public abstract boolean isConference();
    /** True when current call is a new call for a peer who is holding on this call previously */
    public abstract boolean isSwitchOverCall();
    /** When a call promotes to video, this value will be true until promote is finished */
    public abstract boolean isPromotingToVideo();
    /**
     * Returns voice quality data model
     */
    public abstract VoiceQuality getVoiceQuality();
    /**
     * Returns one of the CallState values, IDLE through DISCONNECTED; getCurrentState further down
     * returns a String instead, and the two are separate native calls.
     */
    public abstract CallState getCallState();
    /**
     * CallInfo has only final fields and no setters, so a returned object keeps the values it had
     * when fetched; call again to see updated identifiers or parties.
     */
    public abstract CallInfo getCallInfo();
    /**
     * Current audio route of the call.
     */
    public abstract AudioRoute getAudioRoute();

    /* return the time that call is connected */
    public abstract long getConnectedTimestamp();

    /* true once the call has been flipped */
    public abstract boolean isFlipped();

    /**
     * Returns parameters for a call.
     */
    public abstract HashMap<String, String> getCallParams();
    /* media metrics of the call */
    public abstract MediaMetrics getMediaMetrics();
    /* record the end category when call is over */
    public abstract CallEndCategory getCallEndCategory();
    /**
     * Party ID of current call. (valid after call connected)
     */
    public abstract String getPartyId();

    /* valid after call connected */
    public abstract String getTelephonySessionId();
    /**
     * The long is taken directly from native code, with no range check or mapping on the Java
     * side.
     */
    public abstract long getTerminateReasonCode();


    /**
     * Takes the same HashMap<String, String> type that getCallParams returns; CppProxy passes the
     * map object straight to native code without copying it on the Java side.
     */
    public abstract void setCallParams(HashMap<String, String> Params);

    /**
     * CallObserver declares the callbacks, such as onStateChanged and onCallActionError; this
     * method only passes the observer object on to native code.
     */
    public abstract void setCallObserver(CallObserver observer);

    /* Set AudioRoute of the call. */
    public abstract void setAudioRoute(AudioRoute route);

    /**
     * Paired with didDeactivateAudioSession; both take no arguments and return nothing, so any
     * effect is seen only through other methods.
     */
    public abstract void didActivateAudioSession();
    public abstract void didDeactivateAudioSession();

    /**
     * The flag is forwarded unchanged to native code, which alone interprets it.
     */
    public abstract void accept(boolean autoLeaveCurrentCall);
    /**
     * reject, sendToVoicemail and ignore take no arguments and return nothing, so the caller
     * learns the outcome only afterwards, for example through getCallState.
     */
    public abstract void reject();
    public abstract void sendToVoicemail();
    public abstract void ignore();
    /**
     * Both arguments have matching getters on this class, getTelephonySessionId and
     * getCallEndCategory; CallEndCategory has four values, from END_BY_UI to END_BY_OTHERS.
     */
    public abstract void end(String telephonySessionId, CallEndCategory category);
    public abstract void abandon();
    /**
     * target and the flag go to native code unchanged; CallActionType has separate TRANSFER and
     * TRANSFER_TO_EXTENSION_VM values.
     */
    public abstract void transfer(String target, boolean toExtensionVM);
    public abstract void warmTransferTo(String target);
    /**
     * hold, unhold, mute and unmute return nothing; the is-queries above read the resulting state,
     * which CppProxy fetches from native code on each call.
     */
    public abstract void hold();
    public abstract void unhold();
    public abstract void mute();
    public abstract void unmute();
    /**
     * digits goes to native code as one String with no validation here; playedDigits further down
     * returns a String from a separate native call.
     */
    public abstract void sendDigits(String digits);
    /**
     * startRecord and stopRecord each have a matching query, isStartRecordInProgress and
     * isStopRecordInProgress, alongside isRecording.
     */
    public abstract void startRecord();
    public abstract void stopRecord();
    public abstract void flip(String deviceId);
    public abstract void park();
    public abstract void whisper();
    public abstract void barge();
    public abstract void promoteToVideo();
    /**
     * parkExtension is passed as given; CallActionDataKey has a PARK_EXTENSION key for data
     * attached to action results through CallObserver.onCallActionSuccess.
     */
    public abstract void parkToLocation(String parkExtension);
    public abstract void startReplyWithMsg();
    /**
     * replyWithMsgIndex is an int forwarded with acToken and no range check on the Java side;
     * startReplyWithMsg is a separate call with no arguments.
     */
    public abstract void replyWithMsg(int replyWithMsgIndex, String acToken);

    /**
     * Passes back the result of a REST request: which action, whether it succeeded and the HTTP
     * status as an int. CallObserver.onCallActionError reports failures with the same kind of
     * pair, a CallActionType and an int HTTP code.
     */
    public abstract void onRestAPIResponse(CallActionType callActionType,
            boolean operationSucceeded, int httpRestCallRespStatus);
    public abstract boolean isStartRecordInProgress();
    public abstract boolean isStopRecordInProgress();
    public abstract String playedDigits();
    /**
     * Takes a state as a String and returns a String, both handled by native code; unlike
     * getCallState it uses no enum, so the Java side checks no value.
     */
    public abstract String currentStateIs(String state);
    public abstract String getCurrentState();
    /**
     * The metrics object is handed to native code as is, and nothing is returned.
     */
    public abstract void reportAudioRouteMetrics(AudioRouteMetrics metrics);

    /**
     * The only Call implementation in this class. Its private constructor is not called from Java
     * here, so instances are expected to come from native code through JNI.
     */
    private static final class CppProxy extends Call {
        /**
         * Opaque native handle, set once and never zero; every forwarding method passes it as the
         * first argument so native code can find the call object.
         */
        private final long nativeRef;
        /**
         * Guards release of the native object and is set to true by the first destroy, whether
         * that call is explicit or comes from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so every constructed proxy holds
            // a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Public so the holder can free the native object early instead of waiting for garbage
         * collection; the flag makes repeated calls harmless.
         */
        public void _djinni_private_destroy() {
            // getAndSet(true) returns the old value atomically: the first caller sees false and
            // calls nativeDestroy, and any later or concurrent caller sees true and skips it.
            // Example: an explicit destroy followed by finalize gives exactly one nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector reclaims the proxy and releases the native object if
         * _djinni_private_destroy was not called first.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            // Chains to Object.finalize after the native release, keeping the normal finalization
            // contract.
            super.finalize();
        }
        /**
         * Takes the handle as an argument rather than reading a field, like every other native
         * method here.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * From here on, each public method reads nativeRef and calls its private native twin with
         * that handle and its own arguments, returning the native result without Java-side checks
         * or conversion.
         */
        public String uuid()
        {
            return native_uuid(this.nativeRef);
        }
        private native String native_uuid(long _nativeRef);

        public String accessCode()
        {
            return native_accessCode(this.nativeRef);
        }
        private native String native_accessCode(long _nativeRef);

        public boolean isIncomingCall()
        {
            return native_isIncomingCall(this.nativeRef);
        }
        private native boolean native_isIncomingCall(long _nativeRef);

        public CallType getCallType()
        {
            return native_getCallType(this.nativeRef);
        }
        private native CallType native_getCallType(long _nativeRef);

        public boolean isCallQueueCall()
        {
            return native_isCallQueueCall(this.nativeRef);
        }
        private native boolean native_isCallQueueCall(long _nativeRef);

        public boolean isMuted()
        {
            return native_isMuted(this.nativeRef);
        }
        private native boolean native_isMuted(long _nativeRef);

        public boolean isRecording()
        {
            return native_isRecording(this.nativeRef);
        }
        private native boolean native_isRecording(long _nativeRef);

        public boolean isHolded()
        {
            return native_isHolded(this.nativeRef);
        }
        private native boolean native_isHolded(long _nativeRef);

        public boolean isHolding()
        {
            return native_isHolding(this.nativeRef);
        }
        private native boolean native_isHolding(long _nativeRef);

        public boolean isUnholding()
        {
            return native_isUnholding(this.nativeRef);
        }
        private native boolean native_isUnholding(long _nativeRef);

        public boolean isHdVoice()
        {
            return native_isHdVoice(this.nativeRef);
        }
        private native boolean native_isHdVoice(long _nativeRef);

        public boolean isSecured()
        {
            return native_isSecured(this.nativeRef);
        }
        private native boolean native_isSecured(long _nativeRef);

        public boolean isNoAudioCall()
        {
            return native_isNoAudioCall(this.nativeRef);
        }
        private native boolean native_isNoAudioCall(long _nativeRef);

        public boolean isConference()
        {
            return native_isConference(this.nativeRef);
        }
        private native boolean native_isConference(long _nativeRef);

        public boolean isSwitchOverCall()
        {
            return native_isSwitchOverCall(this.nativeRef);
        }
        private native boolean native_isSwitchOverCall(long _nativeRef);

        public boolean isPromotingToVideo()
        {
            return native_isPromotingToVideo(this.nativeRef);
        }
        private native boolean native_isPromotingToVideo(long _nativeRef);

        /**
         * VoiceQuality is built and returned by native code; the proxy adds no caching, so each
         * call goes back to native code.
         */
        public VoiceQuality getVoiceQuality()
        {
            return native_getVoiceQuality(this.nativeRef);
        }
        private native VoiceQuality native_getVoiceQuality(long _nativeRef);

        public CallState getCallState()
        {
            return native_getCallState(this.nativeRef);
        }
        private native CallState native_getCallState(long _nativeRef);

        public CallInfo getCallInfo()
        {
            return native_getCallInfo(this.nativeRef);
        }
        private native CallInfo native_getCallInfo(long _nativeRef);

        public AudioRoute getAudioRoute()
        {
            return native_getAudioRoute(this.nativeRef);
        }
        private native AudioRoute native_getAudioRoute(long _nativeRef);

        public long getConnectedTimestamp()
        {
            return native_getConnectedTimestamp(this.nativeRef);
        }
        private native long native_getConnectedTimestamp(long _nativeRef);

        public boolean isFlipped()
        {
            return native_isFlipped(this.nativeRef);
        }
        private native boolean native_isFlipped(long _nativeRef);

        public HashMap<String, String> getCallParams()
        {
            return native_getCallParams(this.nativeRef);
        }
        private native HashMap<String, String> native_getCallParams(long _nativeRef);

        public MediaMetrics getMediaMetrics()
        {
            return native_getMediaMetrics(this.nativeRef);
        }
        private native MediaMetrics native_getMediaMetrics(long _nativeRef);

        public CallEndCategory getCallEndCategory()
        {
            return native_getCallEndCategory(this.nativeRef);
        }
        private native CallEndCategory native_getCallEndCategory(long _nativeRef);

        public String getPartyId()
        {
            return native_getPartyId(this.nativeRef);
        }
        private native String native_getPartyId(long _nativeRef);

        public String getTelephonySessionId()
        {
            return native_getTelephonySessionId(this.nativeRef);
        }
        private native String native_getTelephonySessionId(long _nativeRef);

        public long getTerminateReasonCode()
        {
            return native_getTerminateReasonCode(this.nativeRef);
        }
        private native long native_getTerminateReasonCode(long _nativeRef);

        /**
         * Params is passed as the Java object itself; any conversion into native form happens on
         * the native side.
         */
        public void setCallParams(HashMap<String, String> Params)
        {
            native_setCallParams(this.nativeRef, Params);
        }
        private native void native_setCallParams(long _nativeRef, HashMap<String, String> Params);

        /**
         * The observer object is handed to native code; the proxy keeps no Java field for it.
         */
        public void setCallObserver(CallObserver observer)
        {
            native_setCallObserver(this.nativeRef, observer);
        }
        private native void native_setCallObserver(long _nativeRef, CallObserver observer);

        public void setAudioRoute(AudioRoute route)
        {
            native_setAudioRoute(this.nativeRef, route);
        }
        private native void native_setAudioRoute(long _nativeRef, AudioRoute route);

        public void didActivateAudioSession()
        {
            native_didActivateAudioSession(this.nativeRef);
        }
        private native void native_didActivateAudioSession(long _nativeRef);

        public void didDeactivateAudioSession()
        {
            native_didDeactivateAudioSession(this.nativeRef);
        }
        private native void native_didDeactivateAudioSession(long _nativeRef);

        public void accept(boolean autoLeaveCurrentCall)
        {
            native_accept(this.nativeRef, autoLeaveCurrentCall);
        }
        private native void native_accept(long _nativeRef, boolean autoLeaveCurrentCall);

        public void reject()
        {
            native_reject(this.nativeRef);
        }
        private native void native_reject(long _nativeRef);

        public void sendToVoicemail()
        {
            native_sendToVoicemail(this.nativeRef);
        }
        private native void native_sendToVoicemail(long _nativeRef);

        public void ignore()
        {
            native_ignore(this.nativeRef);
        }
        private native void native_ignore(long _nativeRef);

        /**
         * Both arguments reach native code exactly as the caller gave them.
         */
        public void end(String telephonySessionId, CallEndCategory category)
        {
            native_end(this.nativeRef, telephonySessionId, category);
        }
        private native void native_end(long _nativeRef, String telephonySessionId, CallEndCategory category);

        public void abandon()
        {
            native_abandon(this.nativeRef);
        }
        private native void native_abandon(long _nativeRef);

        public void transfer(String target, boolean toExtensionVM)
        {
            native_transfer(this.nativeRef, target, toExtensionVM);
        }
        private native void native_transfer(long _nativeRef, String target, boolean toExtensionVM);

        public void warmTransferTo(String target)
        {
            native_warmTransferTo(this.nativeRef, target);
        }
        private native void native_warmTransferTo(long _nativeRef, String target);

        public void hold()
        {
            native_hold(this.nativeRef);
        }
        private native void native_hold(long _nativeRef);

        public void unhold()
        {
            native_unhold(this.nativeRef);
        }
        private native void native_unhold(long _nativeRef);

        public void mute()
        {
            native_mute(this.nativeRef);
        }
        private native void native_mute(long _nativeRef);

        public void unmute()
        {
            native_unmute(this.nativeRef);
        }
        private native void native_unmute(long _nativeRef);

        public void sendDigits(String digits)
        {
            native_sendDigits(this.nativeRef, digits);
        }
        private native void native_sendDigits(long _nativeRef, String digits);

        public void startRecord()
        {
            native_startRecord(this.nativeRef);
        }
        private native void native_startRecord(long _nativeRef);

        public void stopRecord()
        {
            native_stopRecord(this.nativeRef);
        }
        private native void native_stopRecord(long _nativeRef);

        public void flip(String deviceId)
        {
            native_flip(this.nativeRef, deviceId);
        }
        private native void native_flip(long _nativeRef, String deviceId);

        public void park()
        {
            native_park(this.nativeRef);
        }
        private native void native_park(long _nativeRef);

        public void whisper()
        {
            native_whisper(this.nativeRef);
        }
        private native void native_whisper(long _nativeRef);

        public void barge()
        {
            native_barge(this.nativeRef);
        }
        private native void native_barge(long _nativeRef);

        public void promoteToVideo()
        {
            native_promoteToVideo(this.nativeRef);
        }
        private native void native_promoteToVideo(long _nativeRef);

        public void parkToLocation(String parkExtension)
        {
            native_parkToLocation(this.nativeRef, parkExtension);
        }
        private native void native_parkToLocation(long _nativeRef, String parkExtension);

        public void startReplyWithMsg()
        {
            native_startReplyWithMsg(this.nativeRef);
        }
        private native void native_startReplyWithMsg(long _nativeRef);

        public void replyWithMsg(int replyWithMsgIndex, String acToken)
        {
            native_replyWithMsg(this.nativeRef, replyWithMsgIndex, acToken);
        }
        private native void native_replyWithMsg(long _nativeRef, int replyWithMsgIndex, String acToken);

        public void onRestAPIResponse(CallActionType callActionType,
            boolean operationSucceeded, int httpRestCallRespStatus)
        {
            // The three REST outcome values go to native code unchanged, with the handle first as
            // in every other forwarder.
            native_onRestAPIResponse(this.nativeRef, callActionType,
                operationSucceeded, httpRestCallRespStatus);
        }
        private native void native_onRestAPIResponse(long _nativeRef, CallActionType callActionType,
            boolean operationSucceeded, int httpRestCallRespStatus);

        public boolean isStartRecordInProgress()
        {
            return native_isStartRecordInProgress(this.nativeRef);
        }
        private native boolean native_isStartRecordInProgress(long _nativeRef);

        public boolean isStopRecordInProgress()
        {
            return native_isStopRecordInProgress(this.nativeRef);
        }
        private native boolean native_isStopRecordInProgress(long _nativeRef);

        public String playedDigits()
        {
            return native_playedDigits(this.nativeRef);
        }
        private native String native_playedDigits(long _nativeRef);

        public String currentStateIs(String state)
        {
            return native_currentStateIs(this.nativeRef, state);
        }
        private native String native_currentStateIs(long _nativeRef, String state);

        public String getCurrentState()
        {
            return native_getCurrentState(this.nativeRef);
        }
        private native String native_getCurrentState(long _nativeRef);

        public void reportAudioRouteMetrics(AudioRouteMetrics metrics)
        {
            native_reportAudioRouteMetrics(this.nativeRef, metrics);
        }
        private native void native_reportAudioRouteMetrics(long _nativeRef, AudioRouteMetrics metrics);
    }
}
