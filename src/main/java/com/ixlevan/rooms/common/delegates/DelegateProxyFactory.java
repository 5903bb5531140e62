package com.ixlevan.rooms.common.delegates;

import com.selvedex.core.common.EConnectionNotificationStatus;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.EPrensenceState;
import com.selvedex.core.common.ETokenRemovedStatus;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.IDebugDelegate;
import com.selvedex.core.common.IJoinNowEvent;
import com.selvedex.core.common.IJoinNowViewModelDelegate;
import com.selvedex.core.common.ILoginInitialDelegate;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.core.common.IPresenceDelegate;
import com.selvedex.core.common.IRoomExtensionViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.NetworkStatus;
import com.selvedex.core.rcv.ActiveMeetingStatus;
import com.selvedex.core.rcv.ChatMessage;
import com.selvedex.core.rcv.DataChangeType;
import com.selvedex.core.rcv.DeviceType;
import com.selvedex.core.rcv.EBreakoutRoomsEventType;
import com.selvedex.core.rcv.ECustomTransportStatus;
import com.selvedex.core.rcv.ELoginStatus;
import com.selvedex.core.rcv.EMultipleDisplaysAction;
import com.selvedex.core.rcv.EPubnubNotificationSubscriptionState;
import com.selvedex.core.rcv.ERoomsAction;
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode;
import com.selvedex.core.rcv.HostMeetingStatus;
import com.selvedex.core.rcv.IActiveMeetingDelegate;
import com.selvedex.core.rcv.IActiveMeetingUiController;
import com.selvedex.core.rcv.IActiveSpeakerDelegate;
import com.selvedex.core.rcv.IAnnotationsDelegate;
import com.selvedex.core.rcv.IAssignModeratorDelegate;
import com.selvedex.core.rcv.IAssignModeratorViewModel;
import com.selvedex.core.rcv.IClientPairCodeDelegate;
import com.selvedex.core.rcv.IControlLeader;
import com.selvedex.core.rcv.ICustomTransportDelegate;
import com.selvedex.core.rcv.IFeatureCompatibilityDelegate;
import com.selvedex.core.rcv.IHardwareDelegate;
import com.selvedex.core.rcv.IHardwareInfo;
import com.selvedex.core.rcv.IHostPairCodeDelegate;
import com.selvedex.core.rcv.IHostProximityShareDelegate;
import com.selvedex.core.rcv.IInMeetingBubbleDelegate;
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate;
import com.selvedex.core.rcv.IJoinMeetOptions;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate;
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController;
import com.selvedex.core.rcv.IMeetingOperationDelegate;
import com.selvedex.core.rcv.IMeetingOperationUiController;
import com.selvedex.core.rcv.IMultipleDisplaysDelegate;
import com.selvedex.core.rcv.IMultipleDisplaysUiController;
import com.selvedex.core.rcv.IMultipleDisplaysViewModel;
import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IParticipantDelegate;
import com.selvedex.core.rcv.IParticipantListDelegate;
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate;
import com.selvedex.core.rcv.IPresentationDelegate;
import com.selvedex.core.rcv.IPubnubNotificationClientDelegate;
import com.selvedex.core.rcv.IRcvEventDelegate;
import com.selvedex.core.rcv.IRecordingDelegate;
import com.selvedex.core.rcv.IRecordingUiController;
import com.selvedex.core.rcv.IRoomSpeakerListDelegate;
import com.selvedex.core.rcv.IRoomsActionDelegate;
import com.selvedex.core.rcv.IRoomsLifecycleViewModelDelegate;
import com.selvedex.core.rcv.IRoomsSettingsDelegate;
import com.selvedex.core.rcv.IRoomsUiController;
import com.selvedex.core.rcv.IScheduledMeetingDelegate;
import com.selvedex.core.rcv.IScreenSaverDelegate;
import com.selvedex.core.rcv.IScreenSharingDelegate;
import com.selvedex.core.rcv.IScreenSharingViewModel;
import com.selvedex.core.rcv.IShareRecordingDelegate;
import com.selvedex.core.rcv.IShareRecordingUiController;
import com.selvedex.core.rcv.ISpeakerListViewModel;
import com.selvedex.core.rcv.ISpeakingIndicatorDelegate;
import com.selvedex.core.rcv.IUpcomingEvent;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.core.rcv.IVideoStreamTrackDelegate;
import com.selvedex.core.rcv.IVideoViewport;
import com.selvedex.core.rcv.MeetingErrorType;
import com.selvedex.core.rcv.RcvEvent;
import com.selvedex.core.rcv.XCustomTransportMessage;
import com.selvedex.rse.core.IClientProximityShareDelegate;
import com.selvedex.rse.core.IRcvRoomsPairCodeDelegate;
import com.selvedex.rse.core.IRoomConnectionDelegate;
import com.selvedex.rse.core.IVoiceCommandDelegate;
import com.selvedex.rse.core.ProximityStatus;
import com.selvedex.rse.core.RoomConnectionStatus;
import com.selvedex.rse.core.RoomInfo;
import com.selvedex.rse.core.VoiceCommandProcess;
import com.selvedex.uikit.base.AliveCheckable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps core delegates so that each callback is forwarded to the target only while its holder reports it valid.
 */
public final class DelegateProxyFactory {
    /**
     * Each call builds a new proxy with its own holder, so wrapping the same target twice yields
     * two separate objects. Neither argument is checked here; both go straight to the holder's
     * constructor.
     */
    public static IActiveMeetingDelegate wrapActiveMeetingDelegate(IActiveMeetingDelegate iActiveMeetingDelegate, AliveCheckable owner) {
        return new ActiveMeetingDelegateProxy(iActiveMeetingDelegate, owner);
    }

    /**
     * The returned proxy relays view-ready, speaker, thumbnail and textual indicator calls. The
     * owner given here goes into the holder, and the holder's isValid answer gates all four.
     */
    public static IActiveSpeakerDelegate wrapActiveSpeakerDelegate(IActiveSpeakerDelegate iActiveSpeakerDelegate, AliveCheckable owner) {
        return new ActiveSpeakerDelegateProxy(iActiveSpeakerDelegate, owner);
    }

    /**
     * Wraps the annotations delegate. Its four callbacks include onInvalidate, whose id and scale
     * pass through untouched.
     */
    public static IAnnotationsDelegate wrapAnnotationsDelegate(IAnnotationsDelegate iAnnotationsDelegate, AliveCheckable owner) {
        return new AnnotationsDelegateProxy(iAnnotationsDelegate, owner);
    }

    /**
     * Wraps the assign moderator delegate. The proxy relays the result, list, search bar and leave
     * callbacks through the holder gate.
     */
    public static IAssignModeratorDelegate wrapAssignModeratorDelegate(IAssignModeratorDelegate iAssignModeratorDelegate, AliveCheckable owner) {
        return new AssignModeratorDelegateProxy(iAssignModeratorDelegate, owner);
    }

    /**
     * Wraps the client pair code delegate. The delegate type comes from the core rcv package,
     * unlike the proximity share client below, whose type comes from rse.core.
     */
    public static IClientPairCodeDelegate wrapClientPairCodeDelegate(IClientPairCodeDelegate iClientPairCodeDelegate, AliveCheckable owner) {
        return new ClientPairCodeDelegateProxy(iClientPairCodeDelegate, owner);
    }

    /**
     * Wraps the client-side proximity share delegate. The returned object differs from the
     * host-side proxy even though both relay a method named onRequestJoinSharing.
     */
    public static IClientProximityShareDelegate wrapClientProximityShareDelegate(IClientProximityShareDelegate iClientProximityShareDelegate, AliveCheckable owner) {
        return new ClientProximityShareDelegateProxy(iClientProximityShareDelegate, owner);
    }

    /**
     * Wraps the connection notification delegate from the common package. Connection status and
     * network status are relayed as two separate gated calls.
     */
    public static IConnectionNotificationUiControllerDelegate wrapConnectionNotificationUiControllerDelegate(IConnectionNotificationUiControllerDelegate iConnectionNotificationUiControllerDelegate, AliveCheckable owner) {
        return new ConnectionNotificationUiControllerDelegateProxy(iConnectionNotificationUiControllerDelegate, owner);
    }

    /**
     * Wraps the custom transport delegate. Messages and two kinds of transport status pass through
     * one holder.
     */
    public static ICustomTransportDelegate wrapCustomTransportDelegate(ICustomTransportDelegate iCustomTransportDelegate, AliveCheckable owner) {
        return new CustomTransportDelegateProxy(iCustomTransportDelegate, owner);
    }

    /**
     * Wraps the debug delegate. It has a single token-removed callback.
     */
    public static IDebugDelegate wrapDebugDelegate(IDebugDelegate iDebugDelegate, AliveCheckable owner) {
        return new DebugDelegateProxy(iDebugDelegate, owner);
    }

    /**
     * Wraps the feature compatibility delegate. It has a single no-argument callback.
     */
    public static IFeatureCompatibilityDelegate wrapFeatureCompatibilityDelegate(IFeatureCompatibilityDelegate iFeatureCompatibilityDelegate, AliveCheckable owner) {
        return new FeatureCompatibilityDelegateProxy(iFeatureCompatibilityDelegate, owner);
    }

    /**
     * Wraps the hardware delegate. Its proxy has the most device-keyed callbacks of any here, each
     * taking a DeviceType first.
     */
    public static IHardwareDelegate wrapHardwareDelegate(IHardwareDelegate iHardwareDelegate, AliveCheckable owner) {
        return new HardwareDelegateProxy(iHardwareDelegate, owner);
    }

    /**
     * Wraps the host pair code delegate. It has one callback, carrying a result flag and the code
     * string.
     */
    public static IHostPairCodeDelegate wrapHostPairCodeDelegate(IHostPairCodeDelegate iHostPairCodeDelegate, AliveCheckable owner) {
        return new HostPairCodeDelegateProxy(iHostPairCodeDelegate, owner);
    }

    /**
     * Wraps the host-side proximity share delegate. It relays join-sharing requests and meeting
     * creation errors.
     */
    public static IHostProximityShareDelegate wrapHostProximityShareDelegate(IHostProximityShareDelegate iHostProximityShareDelegate, AliveCheckable owner) {
        return new HostProximityShareDelegateProxy(iHostProximityShareDelegate, owner);
    }

    /**
     * Wraps the in-meeting bubble delegate. Chat messages and waiting room counts are relayed
     * separately.
     */
    public static IInMeetingBubbleDelegate wrapInMeetingBubbleDelegate(IInMeetingBubbleDelegate iInMeetingBubbleDelegate, AliveCheckable owner) {
        return new InMeetingBubbleDelegateProxy(iInMeetingBubbleDelegate, owner);
    }

    /**
     * Wraps the invite participant view model delegate. It has one no-argument list update.
     */
    public static IInviteParticipantViewModelDelegate wrapInviteParticipantViewModelDelegate(IInviteParticipantViewModelDelegate iInviteParticipantViewModelDelegate, AliveCheckable owner) {
        return new InviteParticipantViewModelDelegateProxy(iInviteParticipantViewModelDelegate, owner);
    }

    /**
     * Wraps the join now view model delegate. It relays data-ready signals and single event loads.
     */
    public static IJoinNowViewModelDelegate wrapJoinNowViewModelDelegate(IJoinNowViewModelDelegate iJoinNowViewModelDelegate, AliveCheckable owner) {
        return new JoinNowViewModelDelegateProxy(iJoinNowViewModelDelegate, owner);
    }

    /**
     * Wraps the login initial delegate. Start and done are gated independently of each other.
     */
    public static ILoginInitialDelegate wrapLoginInitialDelegate(ILoginInitialDelegate iLoginInitialDelegate, AliveCheckable owner) {
        return new LoginInitialDelegateProxy(iLoginInitialDelegate, owner);
    }

    /**
     * Wraps the login view model delegate. It relays status updates and logout failures with their
     * error code enum.
     */
    public static ILoginViewModelDelegate wrapLoginViewModelDelegate(ILoginViewModelDelegate iLoginViewModelDelegate, AliveCheckable owner) {
        return new LoginViewModelDelegateProxy(iLoginViewModelDelegate, owner);
    }

    /**
     * Wraps the meeting layout config delegate. Its callbacks do not share one argument order, and
     * the proxy keeps each as declared.
     */
    public static IMeetingLayoutConfigDelegate wrapMeetingLayoutConfigDelegate(IMeetingLayoutConfigDelegate iMeetingLayoutConfigDelegate, AliveCheckable owner) {
        return new MeetingLayoutConfigDelegateProxy(iMeetingLayoutConfigDelegate, owner);
    }

    /**
     * Wraps the meeting operation delegate. It has one callback carrying a UI controller.
     */
    public static IMeetingOperationDelegate wrapMeetingOperationDelegate(IMeetingOperationDelegate iMeetingOperationDelegate, AliveCheckable owner) {
        return new MeetingOperationDelegateProxy(iMeetingOperationDelegate, owner);
    }

    /**
     * Wraps the multiple displays delegate. Each of its callbacks passes the UI controller first.
     */
    public static IMultipleDisplaysDelegate wrapMultipleDisplaysDelegate(IMultipleDisplaysDelegate iMultipleDisplaysDelegate, AliveCheckable owner) {
        return new MultipleDisplaysDelegateProxy(iMultipleDisplaysDelegate, owner);
    }

    /**
     * Wraps the my profile view model delegate. It relays three profile-related signals.
     */
    public static IMyProfileViewModelDelegate wrapMyProfileViewModelDelegate(IMyProfileViewModelDelegate iMyProfileViewModelDelegate, AliveCheckable owner) {
        return new MyProfileViewModelDelegateProxy(iMyProfileViewModelDelegate, owner);
    }

    /**
     * Wraps the per-participant delegate. It has a single update callback carrying the participant
     * object.
     */
    public static IParticipantDelegate wrapParticipantDelegate(IParticipantDelegate iParticipantDelegate, AliveCheckable owner) {
        return new ParticipantDelegateProxy(iParticipantDelegate, owner);
    }

    /**
     * Wraps the participant list delegate. Its will, did and end calls are each gated on their
     * own.
     */
    public static IParticipantListDelegate wrapParticipantListDelegate(IParticipantListDelegate iParticipantListDelegate, AliveCheckable owner) {
        return new ParticipantListDelegateProxy(iParticipantListDelegate, owner);
    }

    /**
     * Wraps the personal device action delegate. Its proxy relays join, leave, audio, video,
     * volume, sharing and status requests.
     */
    public static IPersonalDeviceActionDelegate wrapPersonalDeviceActionDelegate(IPersonalDeviceActionDelegate iPersonalDeviceActionDelegate, AliveCheckable owner) {
        return new PersonalDeviceActionDelegateProxy(iPersonalDeviceActionDelegate, owner);
    }

    /**
     * Wraps the presence delegate. It has a single state change callback.
     */
    public static IPresenceDelegate wrapPresenceDelegate(IPresenceDelegate iPresenceDelegate, AliveCheckable owner) {
        return new PresenceDelegateProxy(iPresenceDelegate, owner);
    }

    /**
     * Wraps the presentation delegate. It has a single timeout callback.
     */
    public static IPresentationDelegate wrapPresentationDelegate(IPresentationDelegate iPresentationDelegate, AliveCheckable owner) {
        return new PresentationDelegateProxy(iPresentationDelegate, owner);
    }

    /**
     * Wraps the Pubnub notification client delegate. It relays channel state changes and incoming
     * notifications.
     */
    public static IPubnubNotificationClientDelegate wrapPubnubNotificationClientDelegate(IPubnubNotificationClientDelegate iPubnubNotificationClientDelegate, AliveCheckable owner) {
        return new PubnubNotificationClientDelegateProxy(iPubnubNotificationClientDelegate, owner);
    }

    /**
     * Wraps the event delegate that shows and hides banners, toasts and alerts.
     */
    public static IRcvEventDelegate wrapRcvEventDelegate(IRcvEventDelegate iRcvEventDelegate, AliveCheckable owner) {
        return new RcvEventDelegateProxy(iRcvEventDelegate, owner);
    }

    /**
     * Wraps the rse.core pair code delegate. It has nine gated callbacks covering pairing,
     * verification and sign-in results.
     */
    public static IRcvRoomsPairCodeDelegate wrapRcvRoomsPairCodeDelegate(IRcvRoomsPairCodeDelegate iRcvRoomsPairCodeDelegate, AliveCheckable owner) {
        return new RcvRoomsPairCodeDelegateProxy(iRcvRoomsPairCodeDelegate, owner);
    }

    /**
     * Wraps the recording delegate. It has one update callback with controller and error.
     */
    public static IRecordingDelegate wrapRecordingDelegate(IRecordingDelegate iRecordingDelegate, AliveCheckable owner) {
        return new RecordingDelegateProxy(iRecordingDelegate, owner);
    }

    /**
     * Wraps the room connection delegate. Its proxy is the only one here with a callback that
     * returns a value, so gating changes what the caller receives.
     */
    public static IRoomConnectionDelegate wrapRoomConnectionDelegate(IRoomConnectionDelegate iRoomConnectionDelegate, AliveCheckable owner) {
        return new RoomConnectionDelegateProxy(iRoomConnectionDelegate, owner);
    }

    /**
     * Wraps the room extension view model delegate. It relays list updates and refresh results.
     */
    public static IRoomExtensionViewModelDelegate wrapRoomExtensionViewModelDelegate(IRoomExtensionViewModelDelegate iRoomExtensionViewModelDelegate, AliveCheckable owner) {
        return new RoomExtensionViewModelDelegateProxy(iRoomExtensionViewModelDelegate, owner);
    }

    /**
     * Wraps the room speaker list delegate. Its change calls carry the speaker list view model as
     * their first argument.
     */
    public static IRoomSpeakerListDelegate wrapRoomSpeakerListDelegate(IRoomSpeakerListDelegate iRoomSpeakerListDelegate, AliveCheckable owner) {
        return new RoomSpeakerListDelegateProxy(iRoomSpeakerListDelegate, owner);
    }

    /**
     * Wraps the rooms action delegate. Its room action callback passes a HashMap of params through
     * by reference.
     */
    public static IRoomsActionDelegate wrapRoomsActionDelegate(IRoomsActionDelegate iRoomsActionDelegate, AliveCheckable owner) {
        return new RoomsActionDelegateProxy(iRoomsActionDelegate, owner);
    }

    /**
     * Wraps the rooms lifecycle view model delegate. It relays two status streams and several
     * feature notifications.
     */
    public static IRoomsLifecycleViewModelDelegate wrapRoomsLifecycleViewModelDelegate(IRoomsLifecycleViewModelDelegate iRoomsLifecycleViewModelDelegate, AliveCheckable owner) {
        return new RoomsLifecycleViewModelDelegateProxy(iRoomsLifecycleViewModelDelegate, owner);
    }

    /**
     * Wraps the rooms settings delegate. It relays a sync-up result and a bare update.
     */
    public static IRoomsSettingsDelegate wrapRoomsSettingsDelegate(IRoomsSettingsDelegate iRoomsSettingsDelegate, AliveCheckable owner) {
        return new RoomsSettingsDelegateProxy(iRoomsSettingsDelegate, owner);
    }

    /**
     * Wraps the scheduled meeting delegate. It relays settings, countdowns, start and stop.
     */
    public static IScheduledMeetingDelegate wrapScheduledMeetingDelegate(IScheduledMeetingDelegate iScheduledMeetingDelegate, AliveCheckable owner) {
        return new ScheduledMeetingDelegateProxy(iScheduledMeetingDelegate, owner);
    }

    /**
     * Wraps the screen saver delegate. It relays timer calls, enable and a send result.
     */
    public static IScreenSaverDelegate wrapScreenSaverDelegate(IScreenSaverDelegate iScreenSaverDelegate, AliveCheckable owner) {
        return new ScreenSaverDelegateProxy(iScreenSaverDelegate, owner);
    }

    /**
     * Wraps the screen sharing delegate. It has one update carrying its view model.
     */
    public static IScreenSharingDelegate wrapScreenSharingDelegate(IScreenSharingDelegate iScreenSharingDelegate, AliveCheckable owner) {
        return new ScreenSharingDelegateProxy(iScreenSharingDelegate, owner);
    }

    /**
     * Wraps the share recording delegate. It has one list update carrying its UI controller.
     */
    public static IShareRecordingDelegate wrapShareRecordingDelegate(IShareRecordingDelegate iShareRecordingDelegate, AliveCheckable owner) {
        return new ShareRecordingDelegateProxy(iShareRecordingDelegate, owner);
    }

    /**
     * Wraps the speaking indicator delegate. It has one participant update.
     */
    public static ISpeakingIndicatorDelegate wrapSpeakingIndicatorDelegate(ISpeakingIndicatorDelegate iSpeakingIndicatorDelegate, AliveCheckable owner) {
        return new SpeakingIndicatorDelegateProxy(iSpeakingIndicatorDelegate, owner);
    }

    /**
     * Wraps the video stream track delegate. Frame, viewport and close events for a track all pass
     * through one holder.
     */
    public static IVideoStreamTrackDelegate wrapVideoStreamTrackDelegate(IVideoStreamTrackDelegate iVideoStreamTrackDelegate, AliveCheckable owner) {
        return new VideoStreamTrackDelegateProxy(iVideoStreamTrackDelegate, owner);
    }

    /**
     * Wraps the voice command delegate. Its proxy below shows the gating pattern that every other
     * proxy repeats.
     */
    public static IVoiceCommandDelegate wrapVoiceCommandDelegate(IVoiceCommandDelegate iVoiceCommandDelegate, AliveCheckable owner) {
        return new VoiceCommandDelegateProxy(iVoiceCommandDelegate, owner);
    }

    /**
     * Subclasses the voice command delegate type rather than implementing an interface. If the
     * base type declares callbacks not overridden here, calls to them run the base implementation
     * and do not reach the target. The status callback passes its process value and message
     * through unchanged. The three no-argument callbacks carry no data beyond the fact that they
     * were called.
     */
    private static class VoiceCommandDelegateProxy extends IVoiceCommandDelegate {

        /**
         * Pairs the wrapped target with its owner. It is set once in the constructor and read by
         * every callback, so all gating for this proxy goes through this one object.
         */
        WeakDelegateHolder<IVoiceCommandDelegate> holder;

        /**
         * Does nothing but build the holder. A null target or owner is passed to
         * WeakDelegateHolder's constructor unchanged, because nothing here inspects them.
         */
        public VoiceCommandDelegateProxy(IVoiceCommandDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * Every callback in every proxy follows this sequence: gate on isValid, fetch the target,
         * null-check, then call the same method with the same arguments. Example: with isValid
         * true and a non-null target, (process, message) reaches the target as the same two
         * references. With isValid false, nothing is called and getTarget is not even asked.
         */
        @Override
        public void notifyVoiceCommandStatus(VoiceCommandProcess process, String message) {
            // Evaluated on every call rather than once at construction, so the proxy stops
            // relaying as soon as the holder starts answering false.
            if (!this.holder.isValid()) {
                return;
            }

            // Fetched fresh on each call and kept in a local. The null check and the call below
            // therefore use the same reference, even if the holder's answer changes in between.
            IVoiceCommandDelegate target = this.holder.getTarget();
            // The code allows getTarget to return null even after isValid returned true. Without
            // this check, the call below would throw NullPointerException inside the caller's
            // callback.
            if (target != null) {
                target.notifyVoiceCommandStatus(process, message);
            }
        }

        /**
         * Carries no arguments, so it is either relayed whole or dropped whole. A target cannot
         * tell a notification dropped by the gate from one that was never sent.
         */
        @Override
        public void onMicPermissionUpdate() {
            if (!this.holder.isValid()) {
                return;
            }

            IVoiceCommandDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMicPermissionUpdate();
            }
        }

        /**
         * Gated independently of the other callbacks. If the holder answers false now but true
         * later, the target receives later status updates without ever having seen this init call.
         */
        @Override
        public void onVoiceCommandInit() {
            if (!this.holder.isValid()) {
                return;
            }

            IVoiceCommandDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onVoiceCommandInit();
            }
        }

        /**
         * Like the other no-argument callbacks here, it is dropped silently when the gate is
         * closed. The caller gets no indication either way.
         */
        @Override
        public void onSettingUpdate() {
            if (!this.holder.isValid()) {
                return;
            }

            IVoiceCommandDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSettingUpdate();
            }
        }
    }

    /**
     * Relays per-track video events: frame size changes, the first frame, viewport add and remove,
     * and track close. The track and viewport objects are passed along as the same references the
     * caller holds, without copying. The proxy adds no locking and no thread change, so the target
     * runs on whatever thread called the proxy.
     */
    private static class VideoStreamTrackDelegateProxy extends IVideoStreamTrackDelegate {

        WeakDelegateHolder<IVideoStreamTrackDelegate> holder;

        public VideoStreamTrackDelegateProxy(IVideoStreamTrackDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * Width and height are forwarded exactly as received, with no range check. A call with
         * 1280 and 720 reaches the target as 1280 and 720, and zero or negative values pass
         * through the same way.
         */
        @Override
        public void onChangeVideoFrame(IVideoStreamTrack track, int width, int height) {
            if (!this.holder.isValid()) {
                return;
            }

            IVideoStreamTrackDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onChangeVideoFrame(track, width, height);
            }
        }

        /**
         * Reports the track object alone. The proxy does not remember that a first frame was seen,
         * so a repeated call is relayed again.
         */
        @Override
        public void onReceiveFirstFrame(IVideoStreamTrack track) {
            if (!this.holder.isValid()) {
                return;
            }

            IVideoStreamTrackDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onReceiveFirstFrame(track);
            }
        }

        /**
         * Add and remove are gated separately. If the holder's answer differs between the two
         * calls, the target may see an add with no matching remove, or a remove with no earlier
         * add. Code that counts viewports has to allow for either.
         */
        @Override
        public void onAddVideoViewport(String id, IVideoViewport viewport) {
            if (!this.holder.isValid()) {
                return;
            }

            IVideoStreamTrackDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onAddVideoViewport(id, viewport);
            }
        }

        /**
         * Receives the same id and viewport pair as the add callback. The proxy does not check
         * that the pair was added earlier.
         */
        @Override
        public void onRemoveVideoViewport(String id, IVideoViewport viewport) {
            if (!this.holder.isValid()) {
                return;
            }

            IVideoStreamTrackDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRemoveVideoViewport(id, viewport);
            }
        }

        /**
         * Carries only the id; no track or viewport object comes with the close. A close dropped
         * by the gate is not replayed later.
         */
        @Override
        public void onVideoTrackClose(String id) {
            if (!this.holder.isValid()) {
                return;
            }

            IVideoStreamTrackDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onVideoTrackClose(id);
            }
        }
    }

    /**
     * A single-callback proxy. The participant reference is forwarded as is, including null, since
     * nothing here reads it.
     */
    private static class SpeakingIndicatorDelegateProxy extends ISpeakingIndicatorDelegate {

        WeakDelegateHolder<ISpeakingIndicatorDelegate> holder;

        public SpeakingIndicatorDelegateProxy(ISpeakingIndicatorDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The participant is neither inspected nor stored. The target receives the exact object
         * the caller passed.
         */
        @Override
        public void onSpeakingParticipantUpdate(IParticipant participant) {
            if (!this.holder.isValid()) {
                return;
            }

            ISpeakingIndicatorDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSpeakingParticipantUpdate(participant);
            }
        }
    }

    /**
     * Forwards list updates together with the UI controller the caller supplies. The proxy neither
     * reads the controller nor keeps it after the call returns.
     */
    private static class ShareRecordingDelegateProxy extends IShareRecordingDelegate {

        WeakDelegateHolder<IShareRecordingDelegate> holder;

        public ShareRecordingDelegateProxy(IShareRecordingDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * Whatever the target reads from the controller reflects its state at the moment of
         * forwarding. The proxy adds no delay or queuing.
         */
        @Override
        public void onUpdateList(IShareRecordingUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IShareRecordingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdateList(controller);
            }
        }
    }

    /**
     * The same one-step relay, with the screen sharing view model passed by reference.
     */
    private static class ScreenSharingDelegateProxy extends IScreenSharingDelegate {

        WeakDelegateHolder<IScreenSharingDelegate> holder;

        public ScreenSharingDelegateProxy(IScreenSharingDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * A dropped update is not buffered. The next update that passes the gate is the first one
         * the target sees.
         */
        @Override
        public void onScreenSharingUpdate(IScreenSharingViewModel viewModel) {
            if (!this.holder.isValid()) {
                return;
            }

            IScreenSharingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onScreenSharingUpdate(viewModel);
            }
        }
    }

    /**
     * Relays timer calls (reset, times up, stop), enable with a fallback flag, and a send result
     * carrying a meeting error. Each is gated on its own and the proxy keeps no timer state. A
     * target driving a timer from these calls may get a reset without the matching stop if the
     * holder's answer changes between them.
     */
    private static class ScreenSaverDelegateProxy extends IScreenSaverDelegate {

        WeakDelegateHolder<IScreenSaverDelegate> holder;

        public ScreenSaverDelegateProxy(IScreenSaverDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * A reset has no arguments. Two resets in a row are both relayed, since nothing here
         * collapses duplicates.
         */
        @Override
        public void onResetAttractModeTimer() {
            if (!this.holder.isValid()) {
                return;
            }

            IScreenSaverDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onResetAttractModeTimer();
            }
        }

        /**
         * Relayed like the others, without any check that a reset came first.
         */
        @Override
        public void onAttractModeTimesUp() {
            if (!this.holder.isValid()) {
                return;
            }

            IScreenSaverDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onAttractModeTimesUp();
            }
        }

        /**
         * Relayed even if no reset was delivered before. The proxy does not pair stops with
         * starts.
         */
        @Override
        public void onStopAttractModeTimer() {
            if (!this.holder.isValid()) {
                return;
            }

            IScreenSaverDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onStopAttractModeTimer();
            }
        }

        /**
         * forceFallback passes through untouched. True and false take the same path here.
         */
        @Override
        public void onScreenSaverEnable(boolean forceFallback) {
            if (!this.holder.isValid()) {
                return;
            }

            IScreenSaverDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onScreenSaverEnable(forceFallback);
            }
        }

        /**
         * The proxy attaches no meaning to the error object. A null error is passed on like any
         * other value.
         */
        @Override
        public void onSendResult(IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IScreenSaverDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSendResult(error);
            }
        }
    }

    /**
     * Relays scheduled meeting settings, countdowns, and start and stop events. None of these
     * callbacks depends on another within the proxy; each is gated and forwarded on its own.
     */
    private static class ScheduledMeetingDelegateProxy extends IScheduledMeetingDelegate {

        WeakDelegateHolder<IScheduledMeetingDelegate> holder;

        public ScheduledMeetingDelegateProxy(IScheduledMeetingDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The enabled flag reaches the target exactly as given. Repeated calls with the same value
         * are not deduplicated.
         */
        @Override
        public void onAutoStartMeetingSettingUpdate(boolean enabled) {
            if (!this.holder.isValid()) {
                return;
            }

            IScheduledMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onAutoStartMeetingSettingUpdate(enabled);
            }
        }

        /**
         * Mirrors the auto start setting callback, with a separate gate check.
         */
        @Override
        public void onAutoStopMeetingSettingUpdate(boolean enabled) {
            if (!this.holder.isValid()) {
                return;
            }

            IScheduledMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onAutoStopMeetingSettingUpdate(enabled);
            }
        }

        /**
         * remaining and text are forwarded without conversion. A call with remaining 5 reaches the
         * target with 5, and zero or negative values are not filtered.
         */
        @Override
        public void onMeetingWillStartIn(int remaining, String text) {
            if (!this.holder.isValid()) {
                return;
            }

            IScheduledMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingWillStartIn(remaining, text);
            }
        }

        /**
         * Three strings are forwarded in the same order: meetingId, title, url. Since all three
         * share one type, reordering them in an edit would still compile. The proxy does not check
         * them for null or emptiness.
         */
        @Override
        public void onMeetingStart(String meetingId, String title, String url) {
            if (!this.holder.isValid()) {
                return;
            }

            IScheduledMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingStart(meetingId, title, url);
            }
        }

        /**
         * remaining is forwarded as is, with no unit conversion, like its will-start counterpart.
         */
        @Override
        public void onMeetingWillStopIn(int remaining) {
            if (!this.holder.isValid()) {
                return;
            }

            IScheduledMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingWillStopIn(remaining);
            }
        }

        /**
         * Gated independently of onMeetingStart, so a target can receive a stop without having
         * seen the start.
         */
        @Override
        public void onMeetingStop() {
            if (!this.holder.isValid()) {
                return;
            }

            IScheduledMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingStop();
            }
        }
    }

    /**
     * Two callbacks: a sync-up result carrying an error object, and a bare update signal.
     */
    private static class RoomsSettingsDelegateProxy extends IRoomsSettingsDelegate {

        WeakDelegateHolder<IRoomsSettingsDelegate> holder;

        public RoomsSettingsDelegateProxy(IRoomsSettingsDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The error object passes by reference. Whether it is null is left for the target to
         * handle.
         */
        @Override
        public void onSyncUpSettings(IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsSettingsDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSyncUpSettings(error);
            }
        }

        /**
         * Carries no data. The target has to read any changed settings from elsewhere.
         */
        @Override
        public void onUpdate() {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsSettingsDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdate();
            }
        }
    }

    /**
     * Forwards lifecycle status, room admin status and feature notifications. Both status
     * callbacks take the same pair of enums but are separate methods. The proxy keeps them apart
     * by calling the target method of the same name.
     */
    private static class RoomsLifecycleViewModelDelegateProxy extends IRoomsLifecycleViewModelDelegate {

        WeakDelegateHolder<IRoomsLifecycleViewModelDelegate> holder;

        public RoomsLifecycleViewModelDelegateProxy(IRoomsLifecycleViewModelDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * status and errorCode arrive together and are forwarded together. The proxy never splits
         * the pair or substitutes a default error code.
         */
        @Override
        public void onStatusUpdated(ELoginStatus status, ERoomsLifecycleErrorCode errorCode) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsLifecycleViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onStatusUpdated(status, errorCode);
            }
        }

        /**
         * Same signature as onStatusUpdated. Because the types match, swapping the two forwarded
         * calls would compile silently, so each forward must keep calling its namesake.
         */
        @Override
        public void onRoomAdminStatusUpdated(ELoginStatus status, ERoomsLifecycleErrorCode errorCode) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsLifecycleViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRoomAdminStatusUpdated(status, errorCode);
            }
        }

        /**
         * A no-argument init signal, gated like the rest. If it is dropped, a later
         * onLdFeatureChanged can still reach the target.
         */
        @Override
        public void onLdFeatureInit() {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsLifecycleViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLdFeatureInit();
            }
        }

        /**
         * The feature string is forwarded verbatim, with no trimming or null check.
         */
        @Override
        public void onLdFeatureChanged(String feature) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsLifecycleViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLdFeatureChanged(feature);
            }
        }

        @Override
        public void onRcFeaturePermissonChanged(String feature, boolean enabled) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsLifecycleViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRcFeaturePermissonChanged(feature, enabled);
            }
        }
    }

    /**
     * Relays room actions with their parameter map, connection status changes, simultaneous
     * sign-out, user feedback and foreground entry. Each carries only what the caller passes.
     */
    private static class RoomsActionDelegateProxy extends IRoomsActionDelegate {

        WeakDelegateHolder<IRoomsActionDelegate> holder;

        public RoomsActionDelegateProxy(IRoomsActionDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The HashMap is handed over as the same object, not copied. Changes the target makes to
         * it are visible to the caller, and an empty or null map passes through as is.
         */
        @Override
        public void onUpdateRoomAction(IRoomsUiController controller, String roomId, ERoomsAction action, HashMap<String, String> params) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdateRoomAction(controller, roomId, action, params);
            }
        }

        /**
         * Passes only the controller. The target reads the new connection state from it.
         */
        @Override
        public void onConnectStatusChange(IRoomsUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onConnectStatusChange(controller);
            }
        }

        /**
         * A no-argument signal. When the gate is closed it is dropped with no record kept.
         */
        @Override
        public void onSimultaneousSignOut() {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSimultaneousSignOut();
            }
        }

        /**
         * title and content are forwarded in that order, without length or null checks.
         */
        @Override
        public void onUserSendFeedback(String title, String content) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUserSendFeedback(title, content);
            }
        }

        /**
         * Gated like the others. A target that relies on this call to refresh state gets no
         * refresh while the holder answers false.
         */
        @Override
        public void didEnterForeground() {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomsActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.didEnterForeground();
            }
        }
    }

    /**
     * Relays speaker list change calls in whatever order they arrive, plus active count and paging
     * changes. The proxy keeps no batch state. Because each call checks isValid separately, a
     * holder that turns invalid between willChangeData and endChangeData leaves the target with a
     * begin and no end.
     */
    private static class RoomSpeakerListDelegateProxy extends IRoomSpeakerListDelegate {

        WeakDelegateHolder<IRoomSpeakerListDelegate> holder;

        public RoomSpeakerListDelegateProxy(IRoomSpeakerListDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The view model is forwarded by reference. No snapshot is taken, so the target reads its
         * current contents.
         */
        @Override
        public void onListUpdate(ISpeakerListViewModel viewModel) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomSpeakerListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onListUpdate(viewModel);
            }
        }

        /**
         * Gated alone. A dropped willChangeData does not stop the following didChangeData calls
         * from reaching the target.
         */
        @Override
        public void willChangeData(ISpeakerListViewModel viewModel) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomSpeakerListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.willChangeData(viewModel);
            }
        }

        /**
         * index and newIndex are longs passed through untouched. A change from 2 to 7 arrives at
         * the target as 2 and 7, with the same changeType and participant.
         */
        @Override
        public void didChangeData(ISpeakerListViewModel viewModel, IParticipant participant, long index, DataChangeType changeType, long newIndex) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomSpeakerListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.didChangeData(viewModel, participant, index, changeType, newIndex);
            }
        }

        /**
         * Closing call of a change sequence. It is relayed only if the gate is open at that
         * moment, regardless of what happened to the opening call.
         */
        @Override
        public void endChangeData(ISpeakerListViewModel viewModel) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomSpeakerListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.endChangeData(viewModel);
            }
        }

        /**
         * The count is forwarded as is. The proxy does not compare it with the list contents.
         */
        @Override
        public void onActiveCountChange(int count) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomSpeakerListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onActiveCountChange(count);
            }
        }

        /**
         * The page index is forwarded without checking it against the page count. An index of 3
         * with 2 pages still reaches the target unchanged.
         */
        @Override
        public void onPageIndexChanged(int index) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomSpeakerListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPageIndexChanged(index);
            }
        }

        /**
         * Sent separately from the page index. The target may see the two change in either order,
         * depending on the caller.
         */
        @Override
        public void onPageCountChanged(int count) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomSpeakerListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPageCountChanged(count);
            }
        }
    }

    /**
     * Two callbacks: a list-updated signal and a refresh result carrying an error code enum.
     */
    private static class RoomExtensionViewModelDelegateProxy extends IRoomExtensionViewModelDelegate {

        WeakDelegateHolder<IRoomExtensionViewModelDelegate> holder;

        public RoomExtensionViewModelDelegateProxy(IRoomExtensionViewModelDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * No arguments. The updated list has to be fetched from elsewhere.
         */
        @Override
        public void onRoomExtensionListUpdated() {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomExtensionViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRoomExtensionListUpdated();
            }
        }

        /**
         * The error code is forwarded as the same enum value. The proxy does not branch on success
         * or failure.
         */
        @Override
        public void onRefreshRoomListCallback(EErrorCodeType errorCode) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomExtensionViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRefreshRoomListCallback(errorCode);
            }
        }
    }

    /**
     * Relays proximity state, room lists and connection state, and answers one metadata request.
     * Because that request returns a value, gating here changes what the caller receives, not only
     * whether the target runs.
     */
    private static class RoomConnectionDelegateProxy extends IRoomConnectionDelegate {

        WeakDelegateHolder<IRoomConnectionDelegate> holder;

        public RoomConnectionDelegateProxy(IRoomConnectionDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The status enum is forwarded as given, with no filtering of repeated states.
         */
        @Override
        public void onUpdateState(ProximityStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomConnectionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdateState(status);
            }
        }

        /**
         * The ArrayList is passed as the same object, not copied. An empty list reaches the target
         * just like a full one.
         */
        @Override
        public void onRoomsListUpdate(ArrayList<RoomInfo> rooms) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomConnectionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRoomsListUpdate(rooms);
            }
        }

        /**
         * When the holder answers false, the caller gets null rather than an exception. The same
         * null is returned for a null target and for a target that itself returns null, so the
         * caller cannot tell these three cases apart.
         */
        @Override
        public String onRequireConnectionMetadata() {
            if (!this.holder.isValid()) {
                return null;
            }

            IRoomConnectionDelegate target = this.holder.getTarget();
            // The target's result is returned unchanged. No default or empty value replaces a
            // null.
            return (target != null) ? target.onRequireConnectionMetadata() : null;
        }

        /**
         * status and flag are passed in order. The proxy gives the boolean no meaning of its own.
         */
        @Override
        public void onConnectionStateChange(RoomConnectionStatus status, boolean flag) {
            if (!this.holder.isValid()) {
                return;
            }

            IRoomConnectionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onConnectionStateChange(status, flag);
            }
        }
    }

    /**
     * A single relay of a recording update. The UI controller and the error object arrive together
     * and reach the target together.
     */
    private static class RecordingDelegateProxy extends IRecordingDelegate {

        WeakDelegateHolder<IRecordingDelegate> holder;

        public RecordingDelegateProxy(IRecordingDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * Both references pass through uncopied. A null error is forwarded like any other value.
         */
        @Override
        public void onUpdate(IRecordingUiController controller, IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IRecordingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdate(controller, error);
            }
        }
    }

    /**
     * Relays the pairing flow: code ready, code refreshed, pair result, unpair, device code check,
     * host sign-in, room selection, controller sign-in and accidental host sign-out. The proxy
     * keeps no pairing state, so it does not enforce any order between these calls.
     */
    private static class RcvRoomsPairCodeDelegateProxy extends IRcvRoomsPairCodeDelegate {

        WeakDelegateHolder<IRcvRoomsPairCodeDelegate> holder;

        public RcvRoomsPairCodeDelegateProxy(IRcvRoomsPairCodeDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * No code comes with this signal. The target obtains the code through its own means or
         * through onPairCodeRefreshed.
         */
        @Override
        public void onPairCodeReady() {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPairCodeReady();
            }
        }

        /**
         * The pair code string is forwarded verbatim. It is not stored, logged or checked in the
         * proxy.
         */
        @Override
        public void onPairCodeRefreshed(String pairCode) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPairCodeRefreshed(pairCode);
            }
        }

        /**
         * The success flag reaches the target as given. True and false take the same path through
         * the gate.
         */
        @Override
        public void onPairResult(boolean success) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPairResult(success);
            }
        }

        /**
         * Relayed even if no pairing result was delivered earlier, since the proxy does not track
         * pairing.
         */
        @Override
        public void onUnpair() {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUnpair();
            }
        }

        /**
         * A boolean result, gated and forwarded like onPairResult.
         */
        @Override
        public void onDeviceCodeVerifyResult(boolean success) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onDeviceCodeVerifyResult(success);
            }
        }

        /**
         * Another boolean result. A dropped failure is not reported to the target in any other way
         * by this proxy.
         */
        @Override
        public void onHostSignInResult(boolean success) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onHostSignInResult(success);
            }
        }

        /**
         * A no-argument signal. The selection itself is not carried here.
         */
        @Override
        public void onSelectRoom() {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSelectRoom();
            }
        }

        /**
         * A no-argument signal, relayed only while the holder answers true.
         */
        @Override
        public void onControllerSignedIn() {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onControllerSignedIn();
            }
        }

        /**
         * A no-argument signal. If the gate drops it, the target is not told of the sign-out by
         * this proxy.
         */
        @Override
        public void onHostSignOutByAccident() {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvRoomsPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onHostSignOutByAccident();
            }
        }
    }

    /**
     * Relays show and hide calls for banners, toasts and alerts, plus a whole banner list. The
     * proxy does not pair shows with hides. If a show is delivered and the matching hide is
     * dropped by the gate, the target simply never receives the hide.
     */
    private static class RcvEventDelegateProxy extends IRcvEventDelegate {

        WeakDelegateHolder<IRcvEventDelegate> holder;

        public RcvEventDelegateProxy(IRcvEventDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The event object goes through by reference. Nothing here decides whether a banner should
         * appear.
         */
        @Override
        public void showBanner(RcvEvent event) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvEventDelegate target = this.holder.getTarget();
            if (target != null) {
                target.showBanner(event);
            }
        }

        /**
         * A no-argument hide. It does not say which banner, so the target decides what to remove.
         */
        @Override
        public void hideBanner() {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvEventDelegate target = this.holder.getTarget();
            if (target != null) {
                target.hideBanner();
            }
        }

        /**
         * Same shape as showBanner, with a separate gate check.
         */
        @Override
        public void showToast(RcvEvent event) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvEventDelegate target = this.holder.getTarget();
            if (target != null) {
                target.showToast(event);
            }
        }

        /**
         * A no-argument hide for toasts, gated independently of showToast.
         */
        @Override
        public void hideToast() {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvEventDelegate target = this.holder.getTarget();
            if (target != null) {
                target.hideToast();
            }
        }

        /**
         * There is no matching hide callback for alerts in this proxy. The call is gated and
         * forwarded like the others.
         */
        @Override
        public void showAlert(RcvEvent event) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvEventDelegate target = this.holder.getTarget();
            if (target != null) {
                target.showAlert(event);
            }
        }

        /**
         * The ArrayList is handed over as the same object. An empty list is forwarded just like a
         * full one, and the proxy does not split it into single showBanner calls.
         */
        @Override
        public void showBannerList(ArrayList<RcvEvent> events) {
            if (!this.holder.isValid()) {
                return;
            }

            IRcvEventDelegate target = this.holder.getTarget();
            if (target != null) {
                target.showBannerList(events);
            }
        }
    }

    /**
     * Relays subscription state changes and incoming notifications for a named channel. The
     * channel string is passed first in both.
     */
    private static class PubnubNotificationClientDelegateProxy extends IPubnubNotificationClientDelegate {

        WeakDelegateHolder<IPubnubNotificationClientDelegate> holder;

        public PubnubNotificationClientDelegateProxy(IPubnubNotificationClientDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * channel, state and message are forwarded in order. The proxy does not filter by channel.
         */
        @Override
        public void onChangeState(String channel, EPubnubNotificationSubscriptionState state, String message) {
            if (!this.holder.isValid()) {
                return;
            }

            IPubnubNotificationClientDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onChangeState(channel, state, message);
            }
        }

        /**
         * timestamp is a long passed through with no unit conversion. The proxy does not compare
         * it with any clock.
         */
        @Override
        public void onAcceptNotification(String channel, String message, long timestamp) {
            if (!this.holder.isValid()) {
                return;
            }

            IPubnubNotificationClientDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onAcceptNotification(channel, message, timestamp);
            }
        }
    }

    /**
     * A proxy with a single no-argument timeout callback.
     */
    private static class PresentationDelegateProxy extends IPresentationDelegate {

        WeakDelegateHolder<IPresentationDelegate> holder;

        public PresentationDelegateProxy(IPresentationDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * Dropped silently when the gate is closed. No later call reports a missed timeout.
         */
        @Override
        public void onPresentationTimeout() {
            if (!this.holder.isValid()) {
                return;
            }

            IPresentationDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPresentationTimeout();
            }
        }
    }

    /**
     * Forwards presence state changes. The enum type name EPrensenceState is used as declared.
     */
    private static class PresenceDelegateProxy extends IPresenceDelegate {

        WeakDelegateHolder<IPresenceDelegate> holder;

        public PresenceDelegateProxy(IPresenceDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The state value passes through as is. Repeated identical states are all relayed.
         */
        @Override
        public void onPresenceChanged(EPrensenceState state) {
            if (!this.holder.isValid()) {
                return;
            }

            IPresenceDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPresenceChanged(state);
            }
        }
    }

    /**
     * Relays requests and reports around a personal device: control leader, upcoming events, join
     * and leave, password continuation, audio and video status, speaker volume, errors, host
     * status, meeting info and sharing. All return void, so a request dropped by the gate gives
     * the caller no sign that it was dropped.
     */
    private static class PersonalDeviceActionDelegateProxy extends IPersonalDeviceActionDelegate {

        WeakDelegateHolder<IPersonalDeviceActionDelegate> holder;

        public PersonalDeviceActionDelegateProxy(IPersonalDeviceActionDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The leader object is forwarded by reference, unread.
         */
        @Override
        public void onControlLeaderUpdate(IControlLeader leader) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onControlLeaderUpdate(leader);
            }
        }

        /**
         * The event reference is forwarded as received, and a null event is passed on unchanged.
         */
        @Override
        public void onUpcomingEventChange(IUpcomingEvent event) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpcomingEventChange(event);
            }
        }

        /**
         * A no-argument query. Any answer has to come back through another path, since this call
         * returns nothing.
         */
        @Override
        public void onQueryUpcomingEvent() {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onQueryUpcomingEvent();
            }
        }

        /**
         * pairCode and order are two strings in that order. Reordering them in an edit would still
         * compile.
         */
        @Override
        public void onRequestJoinMeeting(String pairCode, String order) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRequestJoinMeeting(pairCode, order);
            }
        }

        /**
         * The password string goes straight to the target within the same call. The proxy keeps no
         * copy of it.
         */
        @Override
        public void onContinueJoinMeetingWithPwd(String password) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onContinueJoinMeetingWithPwd(password);
            }
        }

        /**
         * Three booleans are forwarded in declaration order: enable, force, notify. Because all
         * share one type, swapping them here would change their meaning without any compile error.
         */
        @Override
        public void onRequestSetAudioStatus(boolean enable, boolean force, boolean notify) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRequestSetAudioStatus(enable, force, notify);
            }
        }

        /**
         * The same three-boolean order as the audio request, forwarded unchanged.
         */
        @Override
        public void onRequestSetVideoStatus(boolean enable, boolean force, boolean notify) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRequestSetVideoStatus(enable, force, notify);
            }
        }

        /**
         * The meetingId is forwarded as is. The proxy does not check it against any joined
         * meeting.
         */
        @Override
        public void onRequestLeaveMeeting(String meetingId) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRequestLeaveMeeting(meetingId);
            }
        }

        /**
         * volume is a float passed unchanged, with no clamping. A value such as 0.5 arrives as
         * 0.5, with muted alongside it.
         */
        @Override
        public void onSetSpeakerVolume(float volume, boolean muted) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSetSpeakerVolume(volume, muted);
            }
        }

        /**
         * This onError takes only a MeetingErrorType. It is unrelated to the onError methods of
         * the multiple displays and active meeting proxies, which have different parameters.
         */
        @Override
        public void onError(MeetingErrorType errorType) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onError(errorType);
            }
        }

        /**
         * The status enum is forwarded; the same type also appears in onMeetingInfo below.
         */
        @Override
        public void onHostStatusChange(HostMeetingStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onHostStatusChange(status);
            }
        }

        /**
         * status and options are forwarded together. The options object is not inspected.
         */
        @Override
        public void onMeetingInfo(HostMeetingStatus status, IJoinMeetOptions options) {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingInfo(status, options);
            }
        }

        /**
         * A no-argument start signal, gated independently of onStopSharing.
         */
        @Override
        public void onStartSharingMeeting() {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onStartSharingMeeting();
            }
        }

        /**
         * Can reach the target without an earlier start, since each sharing call is gated on its
         * own.
         */
        @Override
        public void onStopSharing() {
            if (!this.holder.isValid()) {
                return;
            }

            IPersonalDeviceActionDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onStopSharing();
            }
        }
    }

    /**
     * Follows the same will, did and end pattern as the speaker list proxy, but without a view
     * model argument. A holder that becomes invalid partway through can likewise leave the target
     * with an unfinished sequence.
     */
    private static class ParticipantListDelegateProxy extends IParticipantListDelegate {

        WeakDelegateHolder<IParticipantListDelegate> holder;

        public ParticipantListDelegateProxy(IParticipantListDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * No arguments. The target must read the list from its own source.
         */
        @Override
        public void onListUpdate() {
            if (!this.holder.isValid()) {
                return;
            }

            IParticipantListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onListUpdate();
            }
        }

        /**
         * Gated alone, independent of the calls that follow it.
         */
        @Override
        public void willChangeData() {
            if (!this.holder.isValid()) {
                return;
            }

            IParticipantListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.willChangeData();
            }
        }

        /**
         * index and newIndex pass through as longs. A removal at index 4 reaches the target with
         * 4, and whatever newIndex the caller sent.
         */
        @Override
        public void didChangeData(IParticipant participant, long index, DataChangeType changeType, long newIndex) {
            if (!this.holder.isValid()) {
                return;
            }

            IParticipantListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.didChangeData(participant, index, changeType, newIndex);
            }
        }

        /**
         * Closing call, relayed only if the gate is open at that moment.
         */
        @Override
        public void endChangeData() {
            if (!this.holder.isValid()) {
                return;
            }

            IParticipantListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.endChangeData();
            }
        }

        /**
         * The count is forwarded without comparison to any list size.
         */
        @Override
        public void onActiveCountChange(int count) {
            if (!this.holder.isValid()) {
                return;
            }

            IParticipantListDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onActiveCountChange(count);
            }
        }
    }

    /**
     * A single-callback proxy for updates to one participant.
     */
    private static class ParticipantDelegateProxy extends IParticipantDelegate {

        WeakDelegateHolder<IParticipantDelegate> holder;

        public ParticipantDelegateProxy(IParticipantDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The participant object is forwarded uncopied. A null reference is passed on unchanged.
         */
        @Override
        public void onParticipantUpdate(IParticipant participant) {
            if (!this.holder.isValid()) {
                return;
            }

            IParticipantDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onParticipantUpdate(participant);
            }
        }
    }

    /**
     * Relays a profile update result, a custom status error and a video provider update.
     */
    private static class MyProfileViewModelDelegateProxy extends IMyProfileViewModelDelegate {

        WeakDelegateHolder<IMyProfileViewModelDelegate> holder;

        public MyProfileViewModelDelegateProxy(IMyProfileViewModelDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The success flag is forwarded as given. Failures reach the target on the same path as
         * successes.
         */
        @Override
        public void onProfileUpdated(boolean success) {
            if (!this.holder.isValid()) {
                return;
            }

            IMyProfileViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onProfileUpdated(success);
            }
        }

        /**
         * A no-argument error signal. No detail of the error is carried.
         */
        @Override
        public void onCustomStatusUpdateError() {
            if (!this.holder.isValid()) {
                return;
            }

            IMyProfileViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onCustomStatusUpdateError();
            }
        }

        /**
         * A no-argument signal, gated like the others.
         */
        @Override
        public void onVideoProviderUpdated() {
            if (!this.holder.isValid()) {
                return;
            }

            IMyProfileViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onVideoProviderUpdated();
            }
        }
    }

    /**
     * Relays errors, display info updates and loaded display info. Each passes the controller
     * first.
     */
    private static class MultipleDisplaysDelegateProxy extends IMultipleDisplaysDelegate {

        WeakDelegateHolder<IMultipleDisplaysDelegate> holder;

        public MultipleDisplaysDelegateProxy(IMultipleDisplaysDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * This onError takes a controller, an action and an error. The proxy forwards all three in
         * order, without interpreting the action.
         */
        @Override
        public void onError(IMultipleDisplaysUiController controller, EMultipleDisplaysAction action, IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IMultipleDisplaysDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onError(controller, action, error);
            }
        }

        /**
         * The controller and action reach the target together, unchanged.
         */
        @Override
        public void onUpdateDisplayInfo(IMultipleDisplaysUiController controller, EMultipleDisplaysAction action) {
            if (!this.holder.isValid()) {
                return;
            }

            IMultipleDisplaysDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdateDisplayInfo(controller, action);
            }
        }

        /**
         * The view model reference is forwarded without copying.
         */
        @Override
        public void onLoadDisplayInfo(IMultipleDisplaysUiController controller, IMultipleDisplaysViewModel viewModel) {
            if (!this.holder.isValid()) {
                return;
            }

            IMultipleDisplaysDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLoadDisplayInfo(controller, viewModel);
            }
        }
    }

    /**
     * A single-callback proxy relaying meeting info updates with their controller.
     */
    private static class MeetingOperationDelegateProxy extends IMeetingOperationDelegate {

        WeakDelegateHolder<IMeetingOperationDelegate> holder;

        public MeetingOperationDelegateProxy(IMeetingOperationDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * Only the controller is passed. The target reads the updated info from it.
         */
        @Override
        public void onMeetingInfoUpdate(IMeetingOperationUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IMeetingOperationDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingInfoUpdate(controller);
            }
        }
    }

    /**
     * Relays layout view and status updates, show-all changes and three kinds of error. Argument
     * order differs between callbacks: onLayoutViewUpdate and onShowAllParticipantsChanged put the
     * boolean first, while onLayoutStatusUpdate puts the controller first. Each forward keeps its
     * own order.
     */
    private static class MeetingLayoutConfigDelegateProxy extends IMeetingLayoutConfigDelegate {

        WeakDelegateHolder<IMeetingLayoutConfigDelegate> holder;

        public MeetingLayoutConfigDelegateProxy(IMeetingLayoutConfigDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The boolean comes first here, and the forward keeps that order.
         */
        @Override
        public void onLayoutViewUpdate(boolean enabled, IMeetingLayoutConfigUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IMeetingLayoutConfigDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLayoutViewUpdate(enabled, controller);
            }
        }

        /**
         * The controller comes first here, the reverse of onLayoutViewUpdate. Both arguments are
         * forwarded unchanged.
         */
        @Override
        public void onLayoutStatusUpdate(IMeetingLayoutConfigUiController controller, boolean enabled) {
            if (!this.holder.isValid()) {
                return;
            }

            IMeetingLayoutConfigDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLayoutStatusUpdate(controller, enabled);
            }
        }

        /**
         * showAll comes before the controller, matching onLayoutViewUpdate.
         */
        @Override
        public void onShowAllParticipantsChanged(boolean showAll, IMeetingLayoutConfigUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IMeetingLayoutConfigDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onShowAllParticipantsChanged(showAll, controller);
            }
        }

        /**
         * The error calls pass the controller first and the error second. The proxy forwards both
         * without checking the error.
         */
        @Override
        public void onSelectMeetingLayoutError(IMeetingLayoutConfigUiController controller, IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IMeetingLayoutConfigDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSelectMeetingLayoutError(controller, error);
            }
        }

        /**
         * The same shape as the layout error callback, with a separate gate check.
         */
        @Override
        public void onSelectShowAllParticipantsError(IMeetingLayoutConfigUiController controller, IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IMeetingLayoutConfigDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSelectShowAllParticipantsError(controller, error);
            }
        }

        /**
         * Gated and forwarded like the other two error callbacks.
         */
        @Override
        public void onChangeThumbnailError(IMeetingLayoutConfigUiController controller, IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IMeetingLayoutConfigDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onChangeThumbnailError(controller, error);
            }
        }
    }

    /**
     * Relays login status updates and logout failures, each with an error code enum.
     */
    private static class LoginViewModelDelegateProxy extends ILoginViewModelDelegate {

        WeakDelegateHolder<ILoginViewModelDelegate> holder;

        public LoginViewModelDelegateProxy(ILoginViewModelDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * status and errorCode are forwarded together. The proxy never replaces a missing error
         * code.
         */
        @Override
        public void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
            if (!this.holder.isValid()) {
                return;
            }

            ILoginViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLoginStatusUpdated(status, errorCode);
            }
        }

        /**
         * The error code reaches the target as the same enum value.
         */
        @Override
        public void onLogoutFailed(EErrorCodeType errorCode) {
            if (!this.holder.isValid()) {
                return;
            }

            ILoginViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLogoutFailed(errorCode);
            }
        }
    }

    /**
     * Relays the start and the end of initialisation. The two are gated separately, so a target
     * can receive the done call without the start, or the start alone.
     */
    private static class LoginInitialDelegateProxy extends ILoginInitialDelegate {

        WeakDelegateHolder<ILoginInitialDelegate> holder;

        public LoginInitialDelegateProxy(ILoginInitialDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * A no-argument signal. Nothing here records that initialisation began.
         */
        @Override
        public void onInitialStart() {
            if (!this.holder.isValid()) {
                return;
            }

            ILoginInitialDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onInitialStart();
            }
        }

        /**
         * success and message are forwarded as given. The message is not checked for null.
         */
        @Override
        public void onInitialDone(boolean success, String message) {
            if (!this.holder.isValid()) {
                return;
            }

            ILoginInitialDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onInitialDone(success, message);
            }
        }
    }

    /**
     * Relays events-data-ready, refresh-ready and single event loads.
     */
    private static class JoinNowViewModelDelegateProxy extends IJoinNowViewModelDelegate {

        WeakDelegateHolder<IJoinNowViewModelDelegate> holder;

        public JoinNowViewModelDelegateProxy(IJoinNowViewModelDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * A no-argument signal, independent of the refresh variant below.
         */
        @Override
        public void onEventsDataReady() {
            if (!this.holder.isValid()) {
                return;
            }

            IJoinNowViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onEventsDataReady();
            }
        }

        /**
         * Gated on its own. It can reach the target even if onEventsDataReady was dropped.
         */
        @Override
        public void onRefreshEventsDataReady() {
            if (!this.holder.isValid()) {
                return;
            }

            IJoinNowViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRefreshEventsDataReady();
            }
        }

        /**
         * The event object is forwarded by reference, without inspection.
         */
        @Override
        public void onLoadEvent(IJoinNowEvent event) {
            if (!this.holder.isValid()) {
                return;
            }

            IJoinNowViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLoadEvent(event);
            }
        }
    }

    /**
     * A single-callback proxy for invite list updates.
     */
    private static class InviteParticipantViewModelDelegateProxy extends IInviteParticipantViewModelDelegate {

        WeakDelegateHolder<IInviteParticipantViewModelDelegate> holder;

        public InviteParticipantViewModelDelegateProxy(IInviteParticipantViewModelDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * No arguments. The refreshed list has to be read elsewhere.
         */
        @Override
        public void onRcvListUpdated() {
            if (!this.holder.isValid()) {
                return;
            }

            IInviteParticipantViewModelDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRcvListUpdated();
            }
        }
    }

    /**
     * Relays chat message bubbles and waiting room bubbles.
     */
    private static class InMeetingBubbleDelegateProxy extends IInMeetingBubbleDelegate {

        WeakDelegateHolder<IInMeetingBubbleDelegate> holder;

        public InMeetingBubbleDelegateProxy(IInMeetingBubbleDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The chat message object is forwarded as the same reference.
         */
        @Override
        public void onMessage(ChatMessage message) {
            if (!this.holder.isValid()) {
                return;
            }

            IInMeetingBubbleDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMessage(message);
            }
        }

        /**
         * count and name are forwarded together. A count of 0 is not filtered.
         */
        @Override
        public void onWaitingRoomBubble(int count, String name) {
            if (!this.holder.isValid()) {
                return;
            }

            IInMeetingBubbleDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onWaitingRoomBubble(count, name);
            }
        }
    }

    /**
     * Host-side counterpart of the client proximity share proxy. Its onRequestJoinSharing
     * overrides a method of a different base type than the client one.
     */
    private static class HostProximityShareDelegateProxy extends IHostProximityShareDelegate {

        WeakDelegateHolder<IHostProximityShareDelegate> holder;

        public HostProximityShareDelegateProxy(IHostProximityShareDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The session id string is forwarded verbatim.
         */
        @Override
        public void onRequestJoinSharing(String sessionId) {
            if (!this.holder.isValid()) {
                return;
            }

            IHostProximityShareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRequestJoinSharing(sessionId);
            }
        }

        /**
         * The error type enum passes through unchanged. No retry happens here.
         */
        @Override
        public void onCreateMeetingError(MeetingErrorType errorType) {
            if (!this.holder.isValid()) {
                return;
            }

            IHostProximityShareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onCreateMeetingError(errorType);
            }
        }
    }

    /**
     * A single-callback proxy for showing a host pair code.
     */
    private static class HostPairCodeDelegateProxy extends IHostPairCodeDelegate {

        WeakDelegateHolder<IHostPairCodeDelegate> holder;

        public HostPairCodeDelegateProxy(IHostPairCodeDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * result and pairCode travel together. A false result still forwards whatever code string
         * came with it.
         */
        @Override
        public void onShowPairCode(boolean result, String pairCode) {
            if (!this.holder.isValid()) {
                return;
            }

            IHostPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onShowPairCode(result, pairCode);
            }
        }
    }

    /**
     * Relays audio and video device events keyed by DeviceType: mute results, volumes, test status
     * and level data, active and available devices, volume requests and property changes. The
     * proxy never filters by device type; every type takes the same path.
     */
    private static class HardwareDelegateProxy extends IHardwareDelegate {

        WeakDelegateHolder<IHardwareDelegate> holder;

        public HardwareDelegateProxy(IHardwareDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The error object is the only argument. A null is forwarded as is.
         */
        @Override
        public void onUpdateMuteStatus(IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdateMuteStatus(error);
            }
        }

        /**
         * onVolumeUpdate and onSelfVolumeUpdate share one signature. Each forwards to its
         * namesake, and mixing them up in an edit would compile without any error.
         */
        @Override
        public void onVolumeUpdate(DeviceType deviceType, float volume, boolean muted) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onVolumeUpdate(deviceType, volume, muted);
            }
        }

        /**
         * The volume float is forwarded with no clamping or rounding.
         */
        @Override
        public void onSettingVolumeUpdate(DeviceType deviceType, float volume) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSettingVolumeUpdate(deviceType, volume);
            }
        }

        /**
         * Same parameters as onVolumeUpdate, relayed to the separate self-volume method.
         */
        @Override
        public void onSelfVolumeUpdate(DeviceType deviceType, float volume, boolean muted) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onSelfVolumeUpdate(deviceType, volume, muted);
            }
        }

        /**
         * The success flag is forwarded for the given device type. Failures are not retried here.
         */
        @Override
        public void onUpdateVolumeResult(DeviceType deviceType, boolean success) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdateVolumeResult(deviceType, success);
            }
        }

        /**
         * testing and success are forwarded in that order. Both are booleans, so their order must
         * be kept as written.
         */
        @Override
        public void onDeviceTestingStatusUpdate(DeviceType deviceType, boolean testing, boolean success) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onDeviceTestingStatusUpdate(deviceType, testing, success);
            }
        }

        /**
         * The level float passes through unchanged. A reading of 0.25 reaches the target as 0.25,
         * and out-of-range values are not clipped.
         */
        @Override
        public void onDeviceTestingDataUpdate(DeviceType deviceType, float level) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onDeviceTestingDataUpdate(deviceType, level);
            }
        }

        /**
         * The device info object is forwarded by reference.
         */
        @Override
        public void onActivatedDeviceChanged(DeviceType deviceType, IHardwareInfo device) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onActivatedDeviceChanged(deviceType, device);
            }
        }

        /**
         * The ArrayList of devices is the caller's own object, not a copy. An empty list is
         * forwarded like any other.
         */
        @Override
        public void onAvailableDevicesUpdated(DeviceType deviceType, ArrayList<IHardwareInfo> devices) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onAvailableDevicesUpdated(deviceType, devices);
            }
        }

        /**
         * A request signal carrying only the device type. Nothing is returned, so any volume has
         * to come back through another callback.
         */
        @Override
        public void onRequestVolume(DeviceType deviceType) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRequestVolume(deviceType);
            }
        }

        /**
         * deviceType, deviceId and device are forwarded in order. The id is not checked against
         * the device object.
         */
        @Override
        public void onDevicePropertiesUpdate(DeviceType deviceType, String deviceId, IHardwareInfo device) {
            if (!this.holder.isValid()) {
                return;
            }

            IHardwareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onDevicePropertiesUpdate(deviceType, deviceId, device);
            }
        }
    }

    /**
     * A single no-argument callback signalling that a feature list exchange happened.
     */
    private static class FeatureCompatibilityDelegateProxy extends IFeatureCompatibilityDelegate {

        WeakDelegateHolder<IFeatureCompatibilityDelegate> holder;

        public FeatureCompatibilityDelegateProxy(IFeatureCompatibilityDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * If the gate drops it, the target is not told through this proxy that the exchange
         * occurred.
         */
        @Override
        public void onExchangedFeatureList() {
            if (!this.holder.isValid()) {
                return;
            }

            IFeatureCompatibilityDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onExchangedFeatureList();
            }
        }
    }

    /**
     * A single-callback proxy for token removal notices.
     */
    private static class DebugDelegateProxy extends IDebugDelegate {

        WeakDelegateHolder<IDebugDelegate> holder;

        public DebugDelegateProxy(IDebugDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The status enum is forwarded unchanged.
         */
        @Override
        public void onTokenRemoved(ETokenRemovedStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            IDebugDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onTokenRemoved(status);
            }
        }
    }

    /**
     * Relays transport messages and two separate status streams. The two status callbacks take the
     * same enum type and are kept apart only by method name.
     */
    private static class CustomTransportDelegateProxy extends ICustomTransportDelegate {

        WeakDelegateHolder<ICustomTransportDelegate> holder;

        public CustomTransportDelegateProxy(ICustomTransportDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The message object is forwarded by reference.
         */
        @Override
        public void onMessage(XCustomTransportMessage message) {
            if (!this.holder.isValid()) {
                return;
            }

            ICustomTransportDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMessage(message);
            }
        }

        /**
         * Shares its parameter type with onLocalCommunicationStatus. Swapping the two forwards
         * would still compile.
         */
        @Override
        public void onPubnubStatus(ECustomTransportStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            ICustomTransportDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onPubnubStatus(status);
            }
        }

        /**
         * Gated and forwarded independently of the other status callback.
         */
        @Override
        public void onLocalCommunicationStatus(ECustomTransportStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            ICustomTransportDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onLocalCommunicationStatus(status);
            }
        }
    }

    /**
     * Relays connection status and network status. They use different enum types and are gated
     * separately.
     */
    private static class ConnectionNotificationUiControllerDelegateProxy extends IConnectionNotificationUiControllerDelegate {

        WeakDelegateHolder<IConnectionNotificationUiControllerDelegate> holder;

        public ConnectionNotificationUiControllerDelegateProxy(IConnectionNotificationUiControllerDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The status enum passes through unchanged.
         */
        @Override
        public void onConnectionStatusChanged(EConnectionNotificationStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            IConnectionNotificationUiControllerDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onConnectionStatusChanged(status);
            }
        }

        /**
         * Forwarded on its own, so the target can see a network change without any connection
         * change.
         */
        @Override
        public void onNetworkStatusChanged(NetworkStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            IConnectionNotificationUiControllerDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onNetworkStatusChanged(status);
            }
        }
    }

    /**
     * Client-side proximity share proxy. Its one callback has the same name and argument as the
     * host one, but the base type comes from rse.core.
     */
    private static class ClientProximityShareDelegateProxy extends IClientProximityShareDelegate {

        WeakDelegateHolder<IClientProximityShareDelegate> holder;

        public ClientProximityShareDelegateProxy(IClientProximityShareDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The session id is forwarded verbatim.
         */
        @Override
        public void onRequestJoinSharing(String sessionId) {
            if (!this.holder.isValid()) {
                return;
            }

            IClientProximityShareDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onRequestJoinSharing(sessionId);
            }
        }
    }

    /**
     * Relays two pair code setting callbacks, each with one boolean.
     */
    private static class ClientPairCodeDelegateProxy extends IClientPairCodeDelegate {

        WeakDelegateHolder<IClientPairCodeDelegate> holder;

        public ClientPairCodeDelegateProxy(IClientPairCodeDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * usePairCode reaches the target as given.
         */
        @Override
        public void onQueryPairCodeSetting(boolean usePairCode) {
            if (!this.holder.isValid()) {
                return;
            }

            IClientPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onQueryPairCodeSetting(usePairCode);
            }
        }

        /**
         * Same parameter as the query callback, but forwarded to a different target method.
         */
        @Override
        public void onShowPairCodeSetting(boolean usePairCode) {
            if (!this.holder.isValid()) {
                return;
            }

            IClientPairCodeDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onShowPairCodeSetting(usePairCode);
            }
        }
    }

    /**
     * Relays the moderator assignment result, list updates, search bar updates and a leave
     * request.
     */
    private static class AssignModeratorDelegateProxy extends IAssignModeratorDelegate {

        WeakDelegateHolder<IAssignModeratorDelegate> holder;

        public AssignModeratorDelegateProxy(IAssignModeratorDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The result flag is forwarded. True and false take the same path.
         */
        @Override
        public void onAssignModerator(boolean result) {
            if (!this.holder.isValid()) {
                return;
            }

            IAssignModeratorDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onAssignModerator(result);
            }
        }

        /**
         * The view model and reload flag travel together and are forwarded unchanged.
         */
        @Override
        public void onListUpdate(IAssignModeratorViewModel vm, boolean reload) {
            if (!this.holder.isValid()) {
                return;
            }

            IAssignModeratorDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onListUpdate(vm, reload);
            }
        }

        /**
         * A no-argument signal, gated independently.
         */
        @Override
        public void onUpdateSearchBar() {
            if (!this.holder.isValid()) {
                return;
            }

            IAssignModeratorDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdateSearchBar();
            }
        }

        /**
         * A no-argument request. If the gate drops it, this proxy gives no other sign of it.
         */
        @Override
        public void shouldLeaveMeeting() {
            if (!this.holder.isValid()) {
                return;
            }

            IAssignModeratorDelegate target = this.holder.getTarget();
            if (target != null) {
                target.shouldLeaveMeeting();
            }
        }
    }

    /**
     * Relays annotation reloads, new data, invalidation with id and scale, and changes.
     */
    private static class AnnotationsDelegateProxy extends IAnnotationsDelegate {

        WeakDelegateHolder<IAnnotationsDelegate> holder;

        public AnnotationsDelegateProxy(IAnnotationsDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * A no-argument signal. Reload details are not carried.
         */
        @Override
        public void onReload() {
            if (!this.holder.isValid()) {
                return;
            }

            IAnnotationsDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onReload();
            }
        }

        /**
         * The method name onNewdata is used exactly as the base type declares it.
         */
        @Override
        public void onNewdata() {
            if (!this.holder.isValid()) {
                return;
            }

            IAnnotationsDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onNewdata();
            }
        }

        /**
         * id is a long and scale a float, both forwarded unchanged. An id of 12 with scale 1.5
         * reaches the target as 12 and 1.5.
         */
        @Override
        public void onInvalidate(long id, float scale) {
            if (!this.holder.isValid()) {
                return;
            }

            IAnnotationsDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onInvalidate(id, scale);
            }
        }

        /**
         * A no-argument signal, gated like the others.
         */
        @Override
        public void onChange() {
            if (!this.holder.isValid()) {
                return;
            }

            IAnnotationsDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onChange();
            }
        }
    }

    /**
     * Relays active speaker view readiness, speaker updates by index, thumbnail updates and
     * textual indicator updates.
     */
    private static class ActiveSpeakerDelegateProxy extends IActiveSpeakerDelegate {

        WeakDelegateHolder<IActiveSpeakerDelegate> holder;

        public ActiveSpeakerDelegateProxy(IActiveSpeakerDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * The ready flag is forwarded as given. A later update may still reach the target even if
         * this call was dropped.
         */
        @Override
        public void onActiveSpeakerViewReady(boolean ready) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveSpeakerDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onActiveSpeakerViewReady(ready);
            }
        }

        /**
         * index and participant are forwarded in order. The index is not checked against any
         * bound.
         */
        @Override
        public void onActiveSpeakerUpdate(int index, IParticipant participant) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveSpeakerDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onActiveSpeakerUpdate(index, participant);
            }
        }

        /**
         * The participant reference passes through uncopied.
         */
        @Override
        public void onThumbnailParticipantUpdate(IParticipant participant) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveSpeakerDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onThumbnailParticipantUpdate(participant);
            }
        }

        /**
         * Same shape as the thumbnail update, relayed to its own target method.
         */
        @Override
        public void onTextualIndicatorUpdate(IParticipant participant) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveSpeakerDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onTextualIndicatorUpdate(participant);
            }
        }
    }

    /**
     * Relays meeting-level events: updates, end, errors, status changes, password prompts,
     * breakout room events and the end of the welcome prompt. Each event is gated separately, so a
     * target may get onMeetingEnded without earlier updates, or the reverse.
     */
    private static class ActiveMeetingDelegateProxy extends IActiveMeetingDelegate {

        WeakDelegateHolder<IActiveMeetingDelegate> holder;

        public ActiveMeetingDelegateProxy(IActiveMeetingDelegate target, AliveCheckable owner) {
            this.holder = new WeakDelegateHolder<>(target, owner);
        }

        /**
         * Only the controller is passed. The target reads current meeting state from it.
         */
        @Override
        public void onUpdate(IActiveMeetingUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onUpdate(controller);
            }
        }

        /**
         * The error and controller are forwarded in that order, the reverse of how onUpdate places
         * its only argument. The error may be null and is not checked.
         */
        @Override
        public void onMeetingEnded(IMeetingError error, IActiveMeetingUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingEnded(error, controller);
            }
        }

        /**
         * This onError takes (error, controller) and is unrelated to the onError methods in the
         * personal device and multiple displays proxies.
         */
        @Override
        public void onError(IMeetingError error, IActiveMeetingUiController controller) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onError(error, controller);
            }
        }

        /**
         * The status enum is forwarded unchanged. Repeated identical statuses are all relayed.
         */
        @Override
        public void onMeetingStatusChange(ActiveMeetingStatus status) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingStatusChange(status);
            }
        }

        /**
         * Two booleans in order: playWelcomePrompt, playJoinPrompt. Since they share one type,
         * reordering them would compile silently.
         */
        @Override
        public void onMeetingRequirePassword(boolean playWelcomePrompt, boolean playJoinPrompt) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onMeetingRequirePassword(playWelcomePrompt, playJoinPrompt);
            }
        }

        /**
         * The event type and error are forwarded together. No branching on the event type happens
         * here.
         */
        @Override
        public void onBreakoutRoomsEventChange(EBreakoutRoomsEventType eventType, IMeetingError error) {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onBreakoutRoomsEventChange(eventType, error);
            }
        }

        /**
         * A no-argument signal. It can reach the target even if the password prompt call before it
         * was dropped.
         */
        @Override
        public void onEndPlayWelcomePrompt() {
            if (!this.holder.isValid()) {
                return;
            }

            IActiveMeetingDelegate target = this.holder.getTarget();
            if (target != null) {
                target.onEndPlayWelcomePrompt();
            }
        }
    }
}
