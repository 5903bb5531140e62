/*
 * Declares the meeting service operations as abstract methods and supplies a private proxy
 * subclass that forwards each one to a native method, passing the native object's handle as the
 * first argument. The proxy keeps no Java state besides that handle and a one-shot destroyed flag.
 * Every call, including plain queries such as isSilent or getActiveMeetingIds, goes through native
 * code and returns that result unchanged. Operations that take a callback or observer pass it to
 * native code alongside the other arguments, and the Java side never invokes it itself. The native
 * object is released through the private destroy method, either by an explicit call or from
 * finalize.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvMeetingService {
    /**
     * The Java layer keeps no listener list of its own, so what happens on a duplicate or null
     * listener is not decided in this class.
     */
    public abstract void addListener(IRcvMeetingServiceListener listener);

    /**
     * No lookup or equality check is done in Java before forwarding.
     */
    public abstract void removeListener(IRcvMeetingServiceListener listener);

    /**
     * The boolean v is passed to native code in the same position as given. The method returns
     * nothing, so the callback is the only object here through which an outcome could come back.
     */
    public abstract void join(IJoinMeetingOptions options, boolean v, IJoinMeetingCallback callback);

    /**
     * The invitees are the caller's ArrayList of boxed Long values, while the meeting is named by
     * a String. This is the same list type that startMeeting takes.
     */
    public abstract void inviteParticipantsByGlip(String meetingId, ArrayList<Long> inviteeList, String inviteMessage, IInviteByGlipCallback callback);

    /**
     * Takes a meeting id, while leaveMeetingAction takes none; the two forward to different native
     * methods and are not overloads.
     */
    public abstract void leaveMeeting(String mid);

    public abstract void invalidMeetingCheck(String id, ICheckMeetingIdCallback callback);

    public abstract void preserveMeetingData(String id);

    public abstract void destroyMeeting(String id);

    public abstract void scheduleMeeting(MeetingSettingsModel model, IScheduleMeetingCallback callback);

    /**
     * Takes the existing meeting wrapper plus the same MeetingSettingsModel type that
     * scheduleMeeting takes.
     */
    public abstract void updateMeeting(IMeetingItemWrapper meeting, MeetingSettingsModel model, IUpdateMeetingCallback callback);

    /**
     * The inviter is identified by a long, while the meeting is identified by a String id.
     */
    public abstract void rejectMeeting(String mid, long inviterId);

    public abstract void endMeeting(String mid);

    /**
     * The link helpers below keep no parsed state; each call forwards the string and returns the
     * native result, so reading the id, password and token from one url costs three separate
     * native calls.
     */
    public abstract boolean isRcvLink(String link);

    public abstract boolean isRcMeetingLink(String link);

    public abstract String getMeetingIdFromLink(String url);

    public abstract String getMeetingTypeName(String meetingType);

    public abstract String getMeetingPasswordFromLink(String url);

    public abstract String getMeetingTokenFromLink(String url);

    /**
     * The Java side does not keep this list between calls; each call asks native code again.
     */
    public abstract ArrayList<String> getActiveMeetingIds();

    public abstract boolean isActiveMeetingInProgress();

    public abstract void cancelMeeting(String mid, ICancelMeetingCallback callback);

    /**
     * appendTokenOnly is passed through as given; the conversion itself happens in native code.
     */
    public abstract String convertToEmbeddedUniversalLink(String source, boolean appendTokenOnly);

    public abstract void queryDialInInfo(String mid, IQueryMeetingDialInInfoCallback callback);

    public abstract void updateMeetingUserInfo();

    public abstract void hold();

    public abstract void unhold();

    /**
     * The ERcvAppStatus value is handed to native code as the Java enum object.
     */
    public abstract void onAppStatusChanged(ERcvAppStatus status);

    /**
     * Both strings go to native code together; this class does not look up or hold any controller
     * itself.
     */
    public abstract void disposeRcvMeetingInfoController(String joinMeetingToken, String instanceId);

    public abstract void interruptMeeting();

    /**
     * Returns an int straight from native code and changes no Java field, so any difference
     * between two calls' results can come only from native state.
     */
    public abstract int updateMeetingIndex();

    /**
     * The error code is forwarded with no Java-side range check; for example, passing 0 sends 0 to
     * native code, and the true or false answer comes back unchanged.
     */
    public abstract boolean isMeetingShouldBeCancelled(int errorCode);

    public abstract ArrayList<IDialInCountry> getDialInCountries();

    /**
     * The selected country is not stored in Java; getSelectedCountry reads it back from native
     * code, so the value it returns after setSelectedCountry(x) is whatever the native side kept.
     */
    public abstract void setSelectedCountry(String country);

    public abstract String getSelectedCountry();

    public abstract void leaveMeetingAction();

    public abstract boolean isStartMeetingInProgress();

    public abstract void presentation(IPresentationMeetingCallback callback);

    /**
     * Parameter order here is callback and then withVideo, the reverse of startMeeting, which puts
     * withVideo first; swapping them at a call site fails to compile, and the native declaration
     * must keep the same order.
     */
    public abstract void createRcVideo(ICreateRcVideoCallback callback, boolean withVideo);

    public abstract void setSilent(boolean enabled);

    /**
     * Read back from native code on each call; setSilent keeps no Java copy.
     */
    public abstract boolean isSilent();

    /**
     * callId is a String here but a long in cancelRcVideoCall and startRcVideoCall, so an id from
     * one path has to be converted before it can go to the other.
     */
    public abstract void cancelRcVideoByFlow(String callId, String meetingToken);

    public abstract void playSound(String filePath);

    public abstract void startMeeting(boolean withVideo, ArrayList<Long> inviteeList, IStartMeetingCallback callback);

    /**
     * The observer is handed to native code, and this class keeps no reference to it.
     */
    public abstract void observeIncomingRcVideoCall(String callId, String videoId, IIncomingRcVideoCallObserveCallback observer);

    public abstract void cancelRcVideoCall(long callId, ICancelRcVideoCallback observer);

    /**
     * The returned controller declares no operations in Java, so a caller can only hold it and let
     * it be released.
     */
    public abstract IRcvMeetingController getMeetingController(String joinMeetingToken);

    public abstract void loadDialInNumberList();

    /**
     * Returns an ETry2JoinMeetingStatus value read from native code on every call.
     */
    public abstract ETry2JoinMeetingStatus getTry2JoinMeetingStatus();

    /**
     * Reuses ICreateRcVideoCallback, the callback type of createRcVideo, with a long callId.
     */
    public abstract void startRcVideoCall(boolean audioOnly, long callId, ICreateRcVideoCallback callback);

    /**
     * Each public method has a private native twin whose signature must match the native function
     * exactly; otherwise the call fails with UnsatisfiedLinkError.
     */
    private static final class CppProxy extends IRcvMeetingService
    {
        /**
         * Handle of the native service object, fixed at construction and never zero. It is passed
         * as the first argument to every native call.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true once, inside _djinni_private_destroy, so the native
         * object is never freed twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Zero is rejected with a RuntimeException before the field is set, so every proxy that
         * exists holds a non-zero handle. The constructor is private, so other Java classes cannot
         * call it.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet(true) returns the old value atomically, so when the finalizer thread and
         * application code both call this, only the one that sees false reaches nativeDestroy;
         * every later call does nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * The JVM may call this at most once, on a finalizer thread, and need not call it at all.
         * Routing it through the guarded destroy frees the native object if no explicit destroy
         * happened, and super.finalize() still runs afterwards.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addListener(IRcvMeetingServiceListener listener)
        {
            native_addListener(this.nativeRef, listener);
        }
        private native void native_addListener(long _nativeRef, IRcvMeetingServiceListener listener);

        @Override
        public void removeListener(IRcvMeetingServiceListener listener)
        {
            native_removeListener(this.nativeRef, listener);
        }
        private native void native_removeListener(long _nativeRef, IRcvMeetingServiceListener listener);

        @Override
        public void join(IJoinMeetingOptions options, boolean v, IJoinMeetingCallback callback)
        {
            native_join(this.nativeRef, options, v, callback);
        }
        private native void native_join(long _nativeRef, IJoinMeetingOptions options, boolean v, IJoinMeetingCallback callback);

        @Override
        public void inviteParticipantsByGlip(String meetingId, ArrayList<Long> inviteeList, String inviteMessage, IInviteByGlipCallback callback)
        {
            native_inviteParticipantsByGlip(this.nativeRef, meetingId, inviteeList, inviteMessage, callback);
        }
        private native void native_inviteParticipantsByGlip(long _nativeRef, String meetingId, ArrayList<Long> inviteeList, String inviteMessage, IInviteByGlipCallback callback);

        @Override
        public void leaveMeeting(String mid)
        {
            native_leaveMeeting(this.nativeRef, mid);
        }
        private native void native_leaveMeeting(long _nativeRef, String mid);

        @Override
        public void invalidMeetingCheck(String id, ICheckMeetingIdCallback callback)
        {
            native_invalidMeetingCheck(this.nativeRef, id, callback);
        }
        private native void native_invalidMeetingCheck(long _nativeRef, String id, ICheckMeetingIdCallback callback);

        @Override
        public void preserveMeetingData(String id)
        {
            native_preserveMeetingData(this.nativeRef, id);
        }
        private native void native_preserveMeetingData(long _nativeRef, String id);

        @Override
        public void destroyMeeting(String id)
        {
            native_destroyMeeting(this.nativeRef, id);
        }
        private native void native_destroyMeeting(long _nativeRef, String id);

        @Override
        public void scheduleMeeting(MeetingSettingsModel model, IScheduleMeetingCallback callback)
        {
            native_scheduleMeeting(this.nativeRef, model, callback);
        }
        private native void native_scheduleMeeting(long _nativeRef, MeetingSettingsModel model, IScheduleMeetingCallback callback);

        @Override
        public void updateMeeting(IMeetingItemWrapper meeting, MeetingSettingsModel model, IUpdateMeetingCallback callback)
        {
            native_updateMeeting(this.nativeRef, meeting, model, callback);
        }
        private native void native_updateMeeting(long _nativeRef, IMeetingItemWrapper meeting, MeetingSettingsModel model, IUpdateMeetingCallback callback);

        @Override
        public void rejectMeeting(String mid, long inviterId)
        {
            native_rejectMeeting(this.nativeRef, mid, inviterId);
        }
        private native void native_rejectMeeting(long _nativeRef, String mid, long inviterId);

        @Override
        public void endMeeting(String mid)
        {
            native_endMeeting(this.nativeRef, mid);
        }
        private native void native_endMeeting(long _nativeRef, String mid);

        @Override
        public boolean isRcvLink(String link)
        {
            return native_isRcvLink(this.nativeRef, link);
        }
        private native boolean native_isRcvLink(long _nativeRef, String link);

        @Override
        public boolean isRcMeetingLink(String link)
        {
            return native_isRcMeetingLink(this.nativeRef, link);
        }
        private native boolean native_isRcMeetingLink(long _nativeRef, String link);

        @Override
        public String getMeetingIdFromLink(String url)
        {
            return native_getMeetingIdFromLink(this.nativeRef, url);
        }
        private native String native_getMeetingIdFromLink(long _nativeRef, String url);

        @Override
        public String getMeetingTypeName(String meetingType)
        {
            return native_getMeetingTypeName(this.nativeRef, meetingType);
        }
        private native String native_getMeetingTypeName(long _nativeRef, String meetingType);

        @Override
        public String getMeetingPasswordFromLink(String url)
        {
            return native_getMeetingPasswordFromLink(this.nativeRef, url);
        }
        private native String native_getMeetingPasswordFromLink(long _nativeRef, String url);

        @Override
        public String getMeetingTokenFromLink(String url)
        {
            return native_getMeetingTokenFromLink(this.nativeRef, url);
        }
        private native String native_getMeetingTokenFromLink(long _nativeRef, String url);

        @Override
        public ArrayList<String> getActiveMeetingIds()
        {
            return native_getActiveMeetingIds(this.nativeRef);
        }
        private native ArrayList<String> native_getActiveMeetingIds(long _nativeRef);

        @Override
        public boolean isActiveMeetingInProgress()
        {
            return native_isActiveMeetingInProgress(this.nativeRef);
        }
        private native boolean native_isActiveMeetingInProgress(long _nativeRef);

        @Override
        public void cancelMeeting(String mid, ICancelMeetingCallback callback)
        {
            native_cancelMeeting(this.nativeRef, mid, callback);
        }
        private native void native_cancelMeeting(long _nativeRef, String mid, ICancelMeetingCallback callback);

        @Override
        public String convertToEmbeddedUniversalLink(String source, boolean appendTokenOnly)
        {
            return native_convertToEmbeddedUniversalLink(this.nativeRef, source, appendTokenOnly);
        }
        private native String native_convertToEmbeddedUniversalLink(long _nativeRef, String source, boolean appendTokenOnly);

        @Override
        public void queryDialInInfo(String mid, IQueryMeetingDialInInfoCallback callback)
        {
            native_queryDialInInfo(this.nativeRef, mid, callback);
        }
        private native void native_queryDialInInfo(long _nativeRef, String mid, IQueryMeetingDialInInfoCallback callback);

        @Override
        public void updateMeetingUserInfo()
        {
            native_updateMeetingUserInfo(this.nativeRef);
        }
        private native void native_updateMeetingUserInfo(long _nativeRef);

        @Override
        public void hold()
        {
            native_hold(this.nativeRef);
        }
        private native void native_hold(long _nativeRef);

        @Override
        public void unhold()
        {
            native_unhold(this.nativeRef);
        }
        private native void native_unhold(long _nativeRef);

        @Override
        public void onAppStatusChanged(ERcvAppStatus status)
        {
            native_onAppStatusChanged(this.nativeRef, status);
        }
        private native void native_onAppStatusChanged(long _nativeRef, ERcvAppStatus status);

        @Override
        public void disposeRcvMeetingInfoController(String joinMeetingToken, String instanceId)
        {
            native_disposeRcvMeetingInfoController(this.nativeRef, joinMeetingToken, instanceId);
        }
        private native void native_disposeRcvMeetingInfoController(long _nativeRef, String joinMeetingToken, String instanceId);

        @Override
        public void interruptMeeting()
        {
            native_interruptMeeting(this.nativeRef);
        }
        private native void native_interruptMeeting(long _nativeRef);

        @Override
        public int updateMeetingIndex()
        {
            return native_updateMeetingIndex(this.nativeRef);
        }
        private native int native_updateMeetingIndex(long _nativeRef);

        @Override
        public boolean isMeetingShouldBeCancelled(int errorCode)
        {
            return native_isMeetingShouldBeCancelled(this.nativeRef, errorCode);
        }
        private native boolean native_isMeetingShouldBeCancelled(long _nativeRef, int errorCode);

        @Override
        public ArrayList<IDialInCountry> getDialInCountries()
        {
            return native_getDialInCountries(this.nativeRef);
        }
        private native ArrayList<IDialInCountry> native_getDialInCountries(long _nativeRef);

        @Override
        public void setSelectedCountry(String country)
        {
            native_setSelectedCountry(this.nativeRef, country);
        }
        private native void native_setSelectedCountry(long _nativeRef, String country);

        @Override
        public String getSelectedCountry()
        {
            return native_getSelectedCountry(this.nativeRef);
        }
        private native String native_getSelectedCountry(long _nativeRef);

        @Override
        public void leaveMeetingAction()
        {
            native_leaveMeetingAction(this.nativeRef);
        }
        private native void native_leaveMeetingAction(long _nativeRef);

        @Override
        public boolean isStartMeetingInProgress()
        {
            return native_isStartMeetingInProgress(this.nativeRef);
        }
        private native boolean native_isStartMeetingInProgress(long _nativeRef);

        @Override
        public void presentation(IPresentationMeetingCallback callback)
        {
            native_presentation(this.nativeRef, callback);
        }
        private native void native_presentation(long _nativeRef, IPresentationMeetingCallback callback);

        @Override
        public void createRcVideo(ICreateRcVideoCallback callback, boolean withVideo)
        {
            native_createRcVideo(this.nativeRef, callback, withVideo);
        }
        private native void native_createRcVideo(long _nativeRef, ICreateRcVideoCallback callback, boolean withVideo);

        @Override
        public void setSilent(boolean enabled)
        {
            native_setSilent(this.nativeRef, enabled);
        }
        private native void native_setSilent(long _nativeRef, boolean enabled);

        @Override
        public boolean isSilent()
        {
            return native_isSilent(this.nativeRef);
        }
        private native boolean native_isSilent(long _nativeRef);

        @Override
        public void cancelRcVideoByFlow(String callId, String meetingToken)
        {
            native_cancelRcVideoByFlow(this.nativeRef, callId, meetingToken);
        }
        private native void native_cancelRcVideoByFlow(long _nativeRef, String callId, String meetingToken);

        @Override
        public void playSound(String filePath)
        {
            native_playSound(this.nativeRef, filePath);
        }
        private native void native_playSound(long _nativeRef, String filePath);

        @Override
        public void startMeeting(boolean withVideo, ArrayList<Long> inviteeList, IStartMeetingCallback callback)
        {
            native_startMeeting(this.nativeRef, withVideo, inviteeList, callback);
        }
        private native void native_startMeeting(long _nativeRef, boolean withVideo, ArrayList<Long> inviteeList, IStartMeetingCallback callback);

        @Override
        public void observeIncomingRcVideoCall(String callId, String videoId, IIncomingRcVideoCallObserveCallback observer)
        {
            native_observeIncomingRcVideoCall(this.nativeRef, callId, videoId, observer);
        }
        private native void native_observeIncomingRcVideoCall(long _nativeRef, String callId, String videoId, IIncomingRcVideoCallObserveCallback observer);

        @Override
        public void cancelRcVideoCall(long callId, ICancelRcVideoCallback observer)
        {
            native_cancelRcVideoCall(this.nativeRef, callId, observer);
        }
        private native void native_cancelRcVideoCall(long _nativeRef, long callId, ICancelRcVideoCallback observer);

        @Override
        public IRcvMeetingController getMeetingController(String joinMeetingToken)
        {
            return native_getMeetingController(this.nativeRef, joinMeetingToken);
        }
        private native IRcvMeetingController native_getMeetingController(long _nativeRef, String joinMeetingToken);

        @Override
        public void loadDialInNumberList()
        {
            native_loadDialInNumberList(this.nativeRef);
        }
        private native void native_loadDialInNumberList(long _nativeRef);

        @Override
        public ETry2JoinMeetingStatus getTry2JoinMeetingStatus()
        {
            return native_getTry2JoinMeetingStatus(this.nativeRef);
        }
        private native ETry2JoinMeetingStatus native_getTry2JoinMeetingStatus(long _nativeRef);

        @Override
        public void startRcVideoCall(boolean audioOnly, long callId, ICreateRcVideoCallback callback)
        {
            native_startRcVideoCall(this.nativeRef, audioOnly, callId, callback);
        }
        private native void native_startRcVideoCall(long _nativeRef, boolean audioOnly, long callId, ICreateRcVideoCallback callback);

        /**
         * Takes the handle as an argument, like the other native methods, and is reached at most
         * once per proxy through the guard above.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
