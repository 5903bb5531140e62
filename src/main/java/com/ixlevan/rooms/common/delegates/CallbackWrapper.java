/*
 * Adapts each callback type of the meeting core into a gating subclass. A static factory takes the
 * caller's callback plus an AliveCheckable, stores both in a new WeakDelegateHolder, and returns
 * the wrapper, which is what must be handed to the core. When the core later invokes the wrapper,
 * it first asks the holder isValid(), then fetches the target with getTarget(), and forwards the
 * same arguments unchanged, synchronously on the calling thread, only if that target is non-null.
 * A result arriving after either check fails is dropped silently, with no queueing, retry or error
 * signal, and no state is shared between wrappers.
 */
package com.ixlevan.rooms.common.delegates;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.IFetchUserInformationCallback;
import com.selvedex.core.common.IGetRoomAuthCodeCallback;
import com.selvedex.core.common.IRoomAdminLoginCallback;
import com.selvedex.core.common.IRoomAdminLogoutCallback;
import com.selvedex.core.rcv.AllowJoinAction;
import com.selvedex.core.rcv.AllowSharingAction;
import com.selvedex.core.rcv.EUpdateWaitingRoomStatusErrorType;
import com.selvedex.core.rcv.IActiveMeetingOperatorCallback;
import com.selvedex.core.rcv.IAdmitAllParticipantsCallback;
import com.selvedex.core.rcv.ICheckMeetingIdCallback;
import com.selvedex.core.rcv.ICommunicationCallback;
import com.selvedex.core.rcv.IHangupParticipantCallback;
import com.selvedex.core.rcv.IInviteByGlipCallback;
import com.selvedex.core.rcv.IMeetingAllowJoinCallback;
import com.selvedex.core.rcv.IMeetingAllowSharingCallback;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingItemWrapper;
import com.selvedex.core.rcv.IMeetingMuteAllCallback;
import com.selvedex.core.rcv.IMeetingMuteVideoAllCallback;
import com.selvedex.core.rcv.IModeratorPrivilegeCallback;
import com.selvedex.core.rcv.IPairCodeSettingCallback;
import com.selvedex.core.rcv.IPersonalDeviceActionCallback;
import com.selvedex.core.rcv.IPresentationMeetingCallback;
import com.selvedex.core.rcv.IStopScreenSharingCallback;
import com.selvedex.core.rcv.IUpdateWaitingRoomStatusCallback;
import com.selvedex.core.rcv.MeetingErrorType;
import com.selvedex.core.rcv.ModeratorPrivilegeAction;
import com.selvedex.core.rcv.MuteAction;
import com.selvedex.core.rcv.VideoAction;
import com.selvedex.uikit.base.AliveCheckable;

/**
 * Wraps core callbacks so that results are only forwarded while the holder is still valid.
 */
public final class CallbackWrapper {

    /**
     * Builds a fresh wrapper on every call, so wrapping one callback twice yields two independent
     * holders. Only the returned object is gated; handing the core the original callback bypasses
     * the check entirely.
     */
    public static IActiveMeetingOperatorCallback wrapActiveMeetingOperatorCallback(IActiveMeetingOperatorCallback callback,
                                                                                 AliveCheckable aliveCheckable) {
        return new ActiveMeetingOperatorWrapper(callback, aliveCheckable);
    }

    /**
     * Same pattern as the other factories: the AliveCheckable given here decides validity for this
     * one wrapper only, not for other callbacks built with the same object.
     */
    public static IAdmitAllParticipantsCallback wrapAdmitAllParticipantsCallback(IAdmitAllParticipantsCallback callback,
                                                                               AliveCheckable aliveCheckable) {
        return new AdmitAllParticipantsWrapper(callback, aliveCheckable);
    }

    /**
     * The wrapper type is chosen at compile time by the overload's parameter, so each core
     * callback type maps to exactly one wrapper class below.
     */
    public static ICheckMeetingIdCallback wrapCheckMeetingIdCallback(ICheckMeetingIdCallback callback,
                                                                   AliveCheckable aliveCheckable) {
        return new CheckMeetingIdWrapper(callback, aliveCheckable);
    }

    /**
     * The result object produced by the core passes through untouched; the wrapper never inspects
     * whether it reports success or failure.
     */
    public static ICommunicationCallback wrapCommunicationCallback(ICommunicationCallback callback,
                                                                 AliveCheckable aliveCheckable) {
        return new CommunicationWrapper(callback, aliveCheckable);
    }

    /**
     * Use this when the requester may go away before the user-information lookup returns; a late
     * answer then reaches nobody.
     */
    public static IFetchUserInformationCallback wrapFetchUserInformationCallback(IFetchUserInformationCallback callback,
                                                                               AliveCheckable aliveCheckable) {
        return new FetchUserInformationWrapper(callback, aliveCheckable);
    }

    /**
     * Both the error code and the auth code string are relayed together or not at all, so the
     * target never sees one without the other.
     */
    public static IGetRoomAuthCodeCallback wrapGetRoomAuthCodeCallback(IGetRoomAuthCodeCallback callback,
                                                                     AliveCheckable aliveCheckable) {
        return new GetRoomAuthCodeWrapper(callback, aliveCheckable);
    }

    /**
     * No argument is validated here; a null callback is stored as given and simply produces no
     * forwarding later.
     */
    public static IHangupParticipantCallback wrapHangupParticipantCallback(IHangupParticipantCallback callback,
                                                                         AliveCheckable aliveCheckable) {
        return new HangupParticipantWrapper(callback, aliveCheckable);
    }

    /**
     * Returns a wrapper whose single boolean result is relayed only while the holder still reports
     * valid.
     */
    public static IInviteByGlipCallback wrapInviteByGlipCallback(IInviteByGlipCallback callback,
                                                               AliveCheckable aliveCheckable) {
        return new InviteByGlipWrapper(callback, aliveCheckable);
    }

    /**
     * The allow-join action and its error arrive as one call, and the wrapper keeps that pairing
     * intact.
     */
    public static IMeetingAllowJoinCallback wrapMeetingAllowJoinCallback(IMeetingAllowJoinCallback callback,
                                                                       AliveCheckable aliveCheckable) {
        return new MeetingAllowJoinWrapper(callback, aliveCheckable);
    }

    /**
     * Mirrors the allow-join factory for sharing; the only difference is the action type carried
     * through.
     */
    public static IMeetingAllowSharingCallback wrapMeetingAllowSharingCallback(IMeetingAllowSharingCallback callback,
                                                                             AliveCheckable aliveCheckable) {
        return new MeetingAllowSharingWrapper(callback, aliveCheckable);
    }

    /**
     * Audio mute-all results are gated separately from video mute-all results, because each has
     * its own wrapper and holder.
     */
    public static IMeetingMuteAllCallback wrapMeetingMuteAllCallback(IMeetingMuteAllCallback callback,
                                                                   AliveCheckable aliveCheckable) {
        return new MeetingMuteAllWrapper(callback, aliveCheckable);
    }

    /**
     * Gates the video counterpart of mute-all; see the audio factory above for the shared
     * behaviour.
     */
    public static IMeetingMuteVideoAllCallback wrapMeetingMuteVideoAllCallback(IMeetingMuteVideoAllCallback callback,
                                                                             AliveCheckable aliveCheckable) {
        return new MeetingMuteVideoAllWrapper(callback, aliveCheckable);
    }

    /**
     * The meeting id, the privilege action and the error are relayed together, in the order the
     * core supplies them.
     */
    public static IModeratorPrivilegeCallback wrapModeratorPrivilegeCallback(IModeratorPrivilegeCallback callback,
                                                                           AliveCheckable aliveCheckable) {
        return new ModeratorPrivilegeWrapper(callback, aliveCheckable);
    }

    /**
     * Returns a wrapper that relays the pair-code setting outcome as a single boolean.
     */
    public static IPairCodeSettingCallback wrapPairCodeSettingCallback(IPairCodeSettingCallback callback,
                                                                     AliveCheckable aliveCheckable) {
        return new PairCodeSettingWrapper(callback, aliveCheckable);
    }

    /**
     * The meeting id is forwarded alongside the boolean, so the target can tell which meeting the
     * action belonged to.
     */
    public static IPersonalDeviceActionCallback wrapPersonalDeviceActionCallback(IPersonalDeviceActionCallback callback,
                                                                               AliveCheckable aliveCheckable) {
        return new PersonalDeviceActionWrapper(callback, aliveCheckable);
    }

    /**
     * The meeting item and its error are relayed as received; the wrapper does not unwrap the
     * item.
     */
    public static IPresentationMeetingCallback wrapPresentationMeetingCallback(IPresentationMeetingCallback callback,
                                                                             AliveCheckable aliveCheckable) {
        return new PresentationMeetingWrapper(callback, aliveCheckable);
    }

    /**
     * Login and logout results are gated by separate wrappers, so invalidating one holder does not
     * affect an outstanding call of the other kind.
     */
    public static IRoomAdminLoginCallback wrapRoomAdminLoginCallback(IRoomAdminLoginCallback callback,
                                                                   AliveCheckable aliveCheckable) {
        return new RoomAdminLoginWrapper(callback, aliveCheckable);
    }

    /**
     * Returns the logout counterpart of the login wrapper; only the error code is carried.
     */
    public static IRoomAdminLogoutCallback wrapRoomAdminLogoutCallback(IRoomAdminLogoutCallback callback,
                                                                     AliveCheckable aliveCheckable) {
        return new RoomAdminLogoutWrapper(callback, aliveCheckable);
    }

    /**
     * The meeting id and error pass straight through, with no filtering by meeting.
     */
    public static IStopScreenSharingCallback wrapStopScreenSharingCallback(IStopScreenSharingCallback callback,
                                                                         AliveCheckable aliveCheckable) {
        return new StopScreenSharingWrapper(callback, aliveCheckable);
    }

    /**
     * Last factory; like the rest, it does no work beyond constructing the wrapper, so all gating
     * happens when the core calls back.
     */
    public static IUpdateWaitingRoomStatusCallback wrapUpdateWaitingRoomStatusCallback(IUpdateWaitingRoomStatusCallback callback,
                                                                                     AliveCheckable aliveCheckable) {

        return new UpdateWaitingRoomStatusWrapper(callback, aliveCheckable);
    }

    /**
     * Subclasses the core callback type so it can replace the caller's callback; its one override
     * runs the check, fetch and forward sequence that every wrapper in this class repeats.
     */
    private static class ActiveMeetingOperatorWrapper extends IActiveMeetingOperatorCallback {

        /**
         * Assigned once in the constructor and read on every callback; it is the wrapper's only
         * state.
         */
        WeakDelegateHolder<IActiveMeetingOperatorCallback> guard;

        public ActiveMeetingOperatorWrapper(IActiveMeetingOperatorCallback callback,
                                        AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onAction(boolean value) {
            // Validity is tested before the target is fetched, so an invalid holder returns early
            // without touching the target, and the result is discarded rather than deferred.
            if (!guard.isValid()) {
                return;
            }

            // Passing isValid() alone does not guarantee delivery; a null target at this point
            // also ends the call with nothing forwarded.
            IActiveMeetingOperatorCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onAction(value);
            }
        }

    }

    /**
     * Relays the admit-all outcome as one boolean under the same two-step gate.
     */
    private static class AdmitAllParticipantsWrapper extends IAdmitAllParticipantsCallback {

        WeakDelegateHolder<IAdmitAllParticipantsCallback> guard;

        public AdmitAllParticipantsWrapper(IAdmitAllParticipantsCallback callback,
                                        AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onAdmitAllParticipantsUpdated(boolean value) {
            // Returning here drops the update permanently; a caller that becomes valid again later
            // will not receive it.
            if (!guard.isValid()) {
                return;
            }

            IAdmitAllParticipantsCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onAdmitAllParticipantsUpdated(value);
            }
        }

    }

    /**
     * Gates the meeting-id check result; both the id and the error type reach the target
     * unchanged.
     */
    private static class CheckMeetingIdWrapper extends ICheckMeetingIdCallback {

        WeakDelegateHolder<ICheckMeetingIdCallback> guard;

        public CheckMeetingIdWrapper(ICheckMeetingIdCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onCheckResult(String meetingId, MeetingErrorType type) {
            if (!guard.isValid()) {
                return;
            }

            ICheckMeetingIdCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onCheckResult(meetingId, type);
            }
        }

    }

    /**
     * Gates the generic communication result, which carries a single meeting-error object.
     */
    private static class CommunicationWrapper extends ICommunicationCallback {

        WeakDelegateHolder<ICommunicationCallback> guard;

        public CommunicationWrapper(ICommunicationCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onResult(IMeetingError iMeetingError) {
            if (!guard.isValid()) {
                return;
            }

            ICommunicationCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onResult(iMeetingError);
            }
        }

    }

    /**
     * Relays the fetched user information string exactly as the core delivers it.
     */
    private static class FetchUserInformationWrapper extends IFetchUserInformationCallback {

        WeakDelegateHolder<IFetchUserInformationCallback> guard;

        public FetchUserInformationWrapper(IFetchUserInformationCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onFetchUserInformation(String info) {
            if (!guard.isValid()) {
                return;
            }

            IFetchUserInformationCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onFetchUserInformation(info);
            }
        }

    }

    /**
     * Gates the room auth-code result, whose error code and code string travel together.
     */
    private static class GetRoomAuthCodeWrapper extends IGetRoomAuthCodeCallback {

        WeakDelegateHolder<IGetRoomAuthCodeCallback> guard;

        public GetRoomAuthCodeWrapper(IGetRoomAuthCodeCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onRoomAuthCodeCallback(EErrorCodeType err, String code) {
            if (!guard.isValid()) {
                return;
            }
            
            IGetRoomAuthCodeCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onRoomAuthCodeCallback(err, code);
            }
        }

    }

    /**
     * Relays a hang-up result with the participant id and the error object in the core's order.
     */
    private static class HangupParticipantWrapper extends IHangupParticipantCallback {

        WeakDelegateHolder<IHangupParticipantCallback> guard;

        public HangupParticipantWrapper(IHangupParticipantCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onHangupParticipant(String participantId, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IHangupParticipantCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onHangupParticipant(participantId, meetingError);
            }
        }

    }

    /**
     * Gates the invite result as a single boolean.
     */
    private static class InviteByGlipWrapper extends IInviteByGlipCallback {

        WeakDelegateHolder<IInviteByGlipCallback> guard;

        public InviteByGlipWrapper(IInviteByGlipCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onRcvInvite(boolean value) {
            if (!guard.isValid()) {
                return;
            }

            IInviteByGlipCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onRcvInvite(value);
            }
        }

    }

    /**
     * Relays the allow-join action and error, both passed through untouched.
     */
    private static class MeetingAllowJoinWrapper extends IMeetingAllowJoinCallback {

        WeakDelegateHolder<IMeetingAllowJoinCallback> guard;

        public MeetingAllowJoinWrapper(IMeetingAllowJoinCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onMeetingAllowJoin(AllowJoinAction action, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IMeetingAllowJoinCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onMeetingAllowJoin(action, meetingError);
            }
        }

    }

    /**
     * Relays the allow-sharing action and error through the same gate.
     */
    private static class MeetingAllowSharingWrapper extends IMeetingAllowSharingCallback {

        WeakDelegateHolder<IMeetingAllowSharingCallback> guard;

        public MeetingAllowSharingWrapper(IMeetingAllowSharingCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onMeetingAllowSharing(AllowSharingAction action, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IMeetingAllowSharingCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onMeetingAllowSharing(action, meetingError);
            }
        }

    }

    /**
     * Relays the audio mute-all action and error through the same gate.
     */
    private static class MeetingMuteAllWrapper extends IMeetingMuteAllCallback {

        WeakDelegateHolder<IMeetingMuteAllCallback> guard;

        public MeetingMuteAllWrapper(IMeetingMuteAllCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onMeetingMuteAll(MuteAction action, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IMeetingMuteAllCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onMeetingMuteAll(action, meetingError);
            }
        }

    }

    /**
     * Relays the video mute-all action and error; it keeps a holder separate from the audio
     * wrapper's.
     */
    private static class MeetingMuteVideoAllWrapper extends IMeetingMuteVideoAllCallback {

        WeakDelegateHolder<IMeetingMuteVideoAllCallback> guard;

        public MeetingMuteVideoAllWrapper(IMeetingMuteVideoAllCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onMeetingMuteVideoAll(VideoAction action, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IMeetingMuteVideoAllCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onMeetingMuteVideoAll(action, meetingError);
            }
        }

    }

    /**
     * Relays a three-argument privilege result: meeting id, action and error.
     */
    private static class ModeratorPrivilegeWrapper extends IModeratorPrivilegeCallback {

        WeakDelegateHolder<IModeratorPrivilegeCallback> guard;

        public ModeratorPrivilegeWrapper(IModeratorPrivilegeCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onModeratorPrivilege(String meetingId, ModeratorPrivilegeAction action, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IModeratorPrivilegeCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onModeratorPrivilege(meetingId, action, meetingError);
            }
        }

    }

    /**
     * Gates the pair-code setting result, a single boolean.
     */
    private static class PairCodeSettingWrapper extends IPairCodeSettingCallback {

        WeakDelegateHolder<IPairCodeSettingCallback> guard;

        public PairCodeSettingWrapper(IPairCodeSettingCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onPairCodeAction(boolean value) {
            if (!guard.isValid()) {
                return;
            }

            IPairCodeSettingCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onPairCodeAction(value);
            }
        }

    }

    /**
     * Relays the personal-device action as a meeting id plus a boolean, in the core's order.
     */
    private static class PersonalDeviceActionWrapper extends IPersonalDeviceActionCallback {

        WeakDelegateHolder<IPersonalDeviceActionCallback> guard;

        public PersonalDeviceActionWrapper(IPersonalDeviceActionCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onAction(String meetingId, boolean value) {
            if (!guard.isValid()) {
                return;
            }

            IPersonalDeviceActionCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onAction(meetingId, value);
            }
        }

    }

    /**
     * Gates the presentation result, relaying the meeting item and the error together.
     */
    private static class PresentationMeetingWrapper extends IPresentationMeetingCallback {

        WeakDelegateHolder<IPresentationMeetingCallback> guard;

        public PresentationMeetingWrapper(IPresentationMeetingCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onPresentation(IMeetingItemWrapper meetingItemWrapper, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IPresentationMeetingCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onPresentation(meetingItemWrapper, meetingError);
            }
        }

    }

    /**
     * Gates the admin login result, which carries only an error code.
     */
    private static class RoomAdminLoginWrapper extends IRoomAdminLoginCallback {

        WeakDelegateHolder<IRoomAdminLoginCallback> guard;

        public RoomAdminLoginWrapper(IRoomAdminLoginCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onLoginResultCallback(EErrorCodeType err) {
            if (!guard.isValid()) {
                return;
            }

            IRoomAdminLoginCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onLoginResultCallback(err);
            }
        }

    }

    /**
     * Gates the admin logout result, which carries only an error code.
     */
    private static class RoomAdminLogoutWrapper extends IRoomAdminLogoutCallback {

        WeakDelegateHolder<IRoomAdminLogoutCallback> guard;

        public RoomAdminLogoutWrapper(IRoomAdminLogoutCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onLogoutResultCallback(EErrorCodeType err) {
            if (!guard.isValid()) {
                return;
            }

            IRoomAdminLogoutCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onLogoutResultCallback(err);
            }
        }

    }

    /**
     * Relays the stop-screen-sharing result with its meeting id and error.
     */
    private static class StopScreenSharingWrapper extends IStopScreenSharingCallback {

        WeakDelegateHolder<IStopScreenSharingCallback> guard;

        public StopScreenSharingWrapper(IStopScreenSharingCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onStopScreenSharing(String meetingId, IMeetingError meetingError) {
            if (!guard.isValid()) {
                return;
            }

            IStopScreenSharingCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onStopScreenSharing(meetingId, meetingError);
            }
        }

    }

    /**
     * Gates the waiting-room status update, which carries a single error type.
     */
    private static class UpdateWaitingRoomStatusWrapper extends IUpdateWaitingRoomStatusCallback {

        WeakDelegateHolder<IUpdateWaitingRoomStatusCallback> guard;

        public UpdateWaitingRoomStatusWrapper(IUpdateWaitingRoomStatusCallback callback,
                                    AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onWaitingRoomStatusUpdated(EUpdateWaitingRoomStatusErrorType errorType) {
            // The final wrapper uses the same check, so a stale status update is dropped here like
            // every other result.
            if (!guard.isValid()) {
                return;
            }

            IUpdateWaitingRoomStatusCallback callback = guard.getTarget();
            if (callback != null) {
                callback.onWaitingRoomStatusUpdated(errorType);
            }
        }

    }

}
