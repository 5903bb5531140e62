/*
 * Turns an integer bitmask into a lookup table from RcvEventName to a BannerMessage built from a
 * string or plurals resource and an icon. createEventMap tests nine single bits, and for each bit
 * that is set it calls a private helper that writes one group of entries into one shared mutable
 * map. Several groups write some of the same keys, so the order of the bit checks decides which
 * entry survives. The bit 64 branch also replaces one entry right after the pairing helper writes
 * it. Every call builds new message objects, and nothing is kept between calls.
 */
package com.ixlevan.rooms.common.banner

import com.ixlevan.rooms.common.R
import com.selvedex.core.rcv.RcvEventName

/**
 * Has no fields, so each call to createEventMap works only on its own local map.
 */
object EventMessageMapper {

    // Builds the banner messages for every event group whose bit is set in flags
    @JvmStatic
    fun createEventMap(flags: Int): Map<RcvEventName, BannerMessage> {
        // Entries follow a last-write-wins rule: each helper assigns with the index operator, so a
        // key written by an earlier group is replaced by a later group, never merged. The caller
        // receives this same mutable instance, typed as a read-only Map.
        val hashMap = mutableMapOf<RcvEventName, BannerMessage>()
        // Zero has no bits set, so without this check every test would fail and the result would
        // still be the empty map; the early return only skips the nine tests. Bits outside 1 to
        // 256, such as 512, are never tested and have no effect. A negative value such as -1 has
        // all nine tested bits set and selects every group.
        if (flags == 0) {
            return hashMap
        }

        // Bit 1 selects the network group. Example: flags = 5 is 1 or 4, so this branch and the
        // bit 4 branch run and all the others are skipped.
        if (hasFlag(flags, 1)) {
            addNetworkEvents(hashMap)
        }

        // Bit 8 is tested before bit 4. The meeting and device groups write no common keys, so
        // their relative order does not change the result.
        if (hasFlag(flags, 8)) {
            addMeetingEvents(hashMap)
        }

        // Bit 4 writes the largest group. It includes PAIR_SUCCESSFULLY with the
        // pairedSuccessfully text and several keys that the pairing group writes again, so this
        // check must stay ahead of the bit 2 and bit 64 checks for those later writes to win.
        if (hasFlag(flags, 4)) {
            addDeviceEvents(hashMap)
        }

        // Bit 32 selects the incoming-call keys, and no other group writes them.
        if (hasFlag(flags, 32)) {
            addIncomingCallEvents(hashMap)
        }

        // Bit 16 selects the PTZ auto-framing keys, which are also unique to their group.
        if (hasFlag(flags, 16)) {
            addPtzEvents(hashMap)
        }

        // Bit 2 runs after bit 4. With flags = 6, PAIR_SUCCESSFULLY ends as
        // ProfileFormatter(roomIsReady) instead of the device group's
        // ProfileFormatter(pairedSuccessfully). With flags = 4 alone, the device version stays.
        // Swapping these two checks would reverse that outcome.
        if (hasFlag(flags, 2)) {
            addPairingEvents(hashMap)
        }

        // Bit 64 runs the pairing group even when bit 2 already ran it. The second call only
        // replaces the same keys with new objects built from the same arguments.
        if (hasFlag(flags, 64)) {
            addPairingEvents(hashMap)
            // Assigned after addPairingEvents, so for this key it replaces that helper's
            // pubnubServiceUnavailable text with controllerPubnubServiceUnavailable. Example:
            // flags = 64 and flags = 66 both end with the controller text here, while flags = 2
            // keeps pubnubServiceUnavailable.
            hashMap[RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE] =
                ResourceBannerMessage(R.string.controllerPubnubServiceUnavailable, R.drawable.error)
        }

        // Bit 256 is tested before bit 128. Their groups write no common keys, so this order does
        // not affect the result.
        if (hasFlag(flags, 256)) {
            addCallRejectEvents(hashMap)
        }

        if (hasFlag(flags, 128)) {
            addDeviceSwitchEvents(hashMap)
        }

        return hashMap
    }

    /**
     * Network group: four error-icon entries, and no other group writes these keys.
     */
    private fun addNetworkEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.HOST_NETWORK_UNAVALIBLE] =
            ResourceBannerMessage(R.string.hostNetworkUnavailable, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_NETWORK_UNREACHABLE] =
            ResourceBannerMessage(R.string.networkUnreachable, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_CONNECTING_AFTER_ERROR] =
            ResourceBannerMessage(R.string.connectingAfterError, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_SESSION_TIMEOUT] =
            ResourceBannerMessage(R.string.sessionTimeout, R.drawable.error)
    }

    /**
     * Meeting group. Its MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM entry is replaced by
     * an equal pairing entry whenever bit 2 or 64 is also set.
     */
    private fun addMeetingEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.CURRENT_USER_START_OR_JOIN_MEETING] =
            ResourceBannerMessage(R.string.startingOrJoiningMeeting, R.drawable.in_progress)
        hashMap[RcvEventName.WAIT_FOR_HOST] =
            ResourceBannerMessage(R.string.waitForHost, R.drawable.in_progress)
        hashMap[RcvEventName.WAITING_FOR_MODERATOR_TO_ALLOW_JOIN] =
            ResourceBannerMessage(R.string.waitingForModeratorToAllowJoin, R.drawable.warning)
        hashMap[RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM] =
            ResourceBannerMessage(R.string.movedToWaitingRoom, R.drawable.warning)
        hashMap[RcvEventName.MODERATOR_HAS_REMOVED_YOU_FROM_WAITING_ROOM] =
            ResourceBannerMessage(R.string.removedFromWaitingRoom, R.drawable.error)
        hashMap[RcvEventName.CURRENT_USER_NEED_INPUT_MEETING_PASSWORD] =
            ResourceBannerMessage(R.string.meetingPasswordRequired, R.drawable.info)
        // The two waiting-room keys use one plurals resource and one icon. They differ only in the
        // boolean passed to CountOrMessageFormatter: true for SINGLE and false for MULTIPLE.
        hashMap[RcvEventName.SINGLE_PARTICIPANT_IN_WAITING_ROOM] =
            CountOrMessageFormatter(R.plurals.waitingRoomParticipants, R.drawable.info, true)
        hashMap[RcvEventName.MULTIPLE_PARTICIPANTS_IN_WAITING_ROOM] =
            CountOrMessageFormatter(R.plurals.waitingRoomParticipants, R.drawable.info, false)
    }

    /**
     * Device group. Besides device events, it writes host-control, screen-sharing, pairing, TAP,
     * duration-limit and meeting-time entries. Some of its keys are also written by
     * addPairingEvents, so a change made here can be hidden whenever bit 2 or 64 is set as well.
     */
    private fun addDeviceEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.NO_USB_CAMERA_DEVICE_DISCONNECT] =
            ResourceBannerMessage(R.string.noUsbCamera, R.drawable.error)
        hashMap[RcvEventName.NO_USB_MICROPHONE_DEVICE_DISCONNECT] =
            ResourceBannerMessage(R.string.noUsbMicrophone, R.drawable.error)
        hashMap[RcvEventName.NO_USB_SPEAKER_DEVICE_DISCONNECT] =
            ResourceBannerMessage(R.string.noUsbSpeaker, R.drawable.error)
        hashMap[RcvEventName.NO_MICROPHONE_SPEAKER_CAMERA_DEVICE_DISCONNECT] =
            ResourceBannerMessage(R.string.noMicrophoneSpeakerCamera, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_SERVICE_UNAVAILABLE] =
            ResourceBannerMessage(R.string.serviceUnavailable, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_E2EE_NOT_SUPPORTED] =
            ResourceBannerMessage(R.string.e2eeNotSupported, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_IS_LOCKED] =
            ResourceBannerMessage(R.string.conferenceLocked, R.drawable.info)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_IS_UNLOCKED] =
            ResourceBannerMessage(R.string.conferenceUnlocked, R.drawable.info)
        hashMap[RcvEventName.ACTIVECALL_AUDIO_IS_DISCONNECTED] =
            ResourceBannerMessage(R.string.audioDisconnected, R.drawable.warning)
        // The also block runs before the outer assignment, so
        // HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR is stored first and this key second. Both keys
        // end up holding one and the same instance, unlike keys filled by separate constructor
        // calls.
        hashMap[RcvEventName.HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR] =
            ResourceBannerMessage(R.string.audioMutedByModerator, R.drawable.warning).also {
                hashMap[RcvEventName.HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR] = it
            }
        hashMap[RcvEventName.HOSTCONTROL_VIDEO_MUTED_BY_MODERATOR] =
            ResourceBannerMessage(R.string.videoMutedByModerator, R.drawable.warning)
        // The same sharing applies here: the UNMUTED_ALL key gets the very instance stored for the
        // single-user unmute event.
        hashMap[RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR] =
            ResourceBannerMessage(R.string.audioUnmutedByModerator, R.drawable.info).also {
                hashMap[RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR] = it
            }
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_GRANTED] =
            ResourceBannerMessage(R.string.moderatorAccessGranted, R.drawable.success)
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_REVOKED] =
            ResourceBannerMessage(R.string.moderatorAccessRevoked, R.drawable.error)
        hashMap[RcvEventName.HOSTCONTROL_CANT_ENABLE_VIDEO] =
            ResourceBannerMessage(R.string.cantEnableVideo, R.drawable.warning)
        hashMap[RcvEventName.ACTIVECALL_START_SCREEN_SHARING] =
            HtmlFormatter(R.string.screenSharingStarted, R.drawable.info)
        // The stop-sharing HtmlFormatter instance is also stored under
        // HOSTCONTROL_ENDED_SCREEN_SHARING, so both events resolve to one object.
        hashMap[RcvEventName.ACTIVECALL_STOP_SCREEN_SHARING] =
            HtmlFormatter(R.string.screenSharingStopped, R.drawable.info).also {
                hashMap[RcvEventName.HOSTCONTROL_ENDED_SCREEN_SHARING] = it
            }
        hashMap[RcvEventName.ROOMS_HOST_YOUR_SCREEN_SHARING_IS_ENDED] =
            ResourceBannerMessage(R.string.yourScreenSharingEnded, R.drawable.warning)
        hashMap[RcvEventName.ACTIVECALL_SCREEN_SHARING_IS_PAUSED] =
            ResourceBannerMessage(R.string.screenSharingPaused, R.drawable.warning)
        hashMap[RcvEventName.ACTIVECALL_SCREEN_SHARING_IS_PAUSED_AND_NETWORK_DOWN] =
            ResourceBannerMessage(R.string.screenSharingPausedNetworkDown, R.drawable.network_down)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_HAS_ENDED] =
            ResourceBannerMessage(R.string.conferenceEnded, R.drawable.info)
        // The moderator hangup and ACTIVECALL_DELETED_BY_MODERATOR share one instance through
        // also.
        hashMap[RcvEventName.HOSTCONTROL_HANGUP_CURRENT_USER] =
            ResourceBannerMessage(R.string.removedByModerator, R.drawable.warning).also {
                hashMap[RcvEventName.ACTIVECALL_DELETED_BY_MODERATOR] = it
            }
        hashMap[RcvEventName.ROOMS_HOST_PUBNUB_SERVICE_UNAVAILABLE] =
            ResourceBannerMessage(R.string.pubnubServiceUnavailable, R.drawable.error)
        hashMap[RcvEventName.ROOMS_HOST_OUT_OF_MEETING_PUBNUB_SERVICE_DOWN] =
            ResourceBannerMessage(R.string.pubnubServiceDownOutOfMeeting, R.drawable.error)
        hashMap[RcvEventName.CALENDAR_UNAVALIBLE] =
            ResourceBannerMessage(R.string.calendarUnavailable, R.drawable.error)
        // CONTROLLER_NETWORK_UNAVALIBLE and DISCONNECTED_WITH_CONTROLLER use the same string and
        // icon but get separate instances. ROOM_IS_READY and HOST_CONNECTION_RECOVERED below are
        // handled the same way.
        hashMap[RcvEventName.CONTROLLER_NETWORK_UNAVALIBLE] =
            ResourceBannerMessage(R.string.controllerDisconnected, R.drawable.error)
        hashMap[RcvEventName.DISCONNECTED_WITH_CONTROLLER] =
            ResourceBannerMessage(R.string.controllerDisconnected, R.drawable.error)
        hashMap[RcvEventName.CONTROLLER_CONNECTION_RECOVERED] =
            ResourceBannerMessage(R.string.controllerConnectionRecovered, R.drawable.success)
        hashMap[RcvEventName.ROOM_IS_READY] =
            ResourceBannerMessage(R.string.roomIsReady, R.drawable.success)
        hashMap[RcvEventName.HOST_CONNECTION_RECOVERED] =
            ResourceBannerMessage(R.string.roomIsReady, R.drawable.success)
        hashMap[RcvEventName.ACTIVECALL_BACK_TO_MR_FAIL] =
            ResourceBannerMessage(R.string.backToMainRoomFailed, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_MOVE_TO_BR_FAIL] =
            ResourceBannerMessage(R.string.moveToBreakoutRoomFailed, R.drawable.error)
        hashMap[RcvEventName.CURRENT_USER_FAILED_TO_UNMUTE_HARDWARE_DEVICE] =
            ResourceBannerMessage(R.string.failedToUnmuteHardwareDevice, R.drawable.error)
        hashMap[RcvEventName.CURRENT_USER_FAILED_TO_MUTE_HARDWARE_DEVICE] =
            ResourceBannerMessage(R.string.failedToMuteHardwareDevice, R.drawable.error)
        hashMap[RcvEventName.CURRENT_USER_UNMUTE_HARDWARE_DEVICE_BLOCK] =
            ResourceBannerMessage(R.string.unmuteHardwareDeviceBlocked, R.drawable.error)
        // This PAIR_SUCCESSFULLY entry survives only when neither bit 2 nor bit 64 is set;
        // otherwise addPairingEvents replaces it.
        hashMap[RcvEventName.PAIR_SUCCESSFULLY] =
            ProfileFormatter(R.string.pairedSuccessfully, R.drawable.success)
        hashMap[RcvEventName.PAIR_SIGN_IN_PAIRING_COMPLETE] =
            ProfileFormatter(R.string.pairingComplete, R.drawable.success)
        hashMap[RcvEventName.PAIR_SIGN_IN_IN_PROGRESS] =
            ResourceBannerMessage(R.string.pairSignInInProgress, R.drawable.in_progress)
        hashMap[RcvEventName.START_PAIRING_WITH_CONTROLLER] =
            ResourceBannerMessage(R.string.startPairingWithController, R.drawable.in_progress)
        // apply returns its receiver after running the block, and inside the block this is the new
        // message, not the enclosing object. So TAP_SERVER_ERROR, TAP_UNEXPECTED_RESPONSE_ERROR
        // and TAP_PARSE_ERROR all map to one shared instance.
        hashMap[RcvEventName.TAP_SERVER_ERROR] =
            ResourceBannerMessage(R.string.tapServerError, R.drawable.error)
                .apply {
                    hashMap[RcvEventName.TAP_UNEXPECTED_RESPONSE_ERROR] = this
                    hashMap[RcvEventName.TAP_PARSE_ERROR] = this
                }
        // The same three-key sharing applies here to the presentation variants of the TAP errors.
        hashMap[RcvEventName.TAP_SERVER_ERROR_ROOMS_PRESENTATION] =
            ResourceBannerMessage(R.string.tapServerErrorPresentation, R.drawable.error)
                .apply {
                    hashMap[RcvEventName.TAP_UNEXPECTED_RESPONSE_ERROR_ROOMS_PRESENTATION] = this
                    hashMap[RcvEventName.TAP_PARSE_ERROR_ROOMS_PRESENTATION] = this
                }
        hashMap[RcvEventName.TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED] =
            ResourceBannerMessage(R.string.capacityLimitExceeded, R.drawable.error)
        hashMap[RcvEventName.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER] =
            ResourceBannerMessage(R.string.concurrentConferenceLimitForOwner, R.drawable.error)
        hashMap[RcvEventName.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_PRESENTATION] =
            ResourceBannerMessage(R.string.concurrentConferenceLimitForPresentation, R.drawable.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR] =
            ResourceBannerMessage(R.string.tapTimeoutError, R.drawable.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_IN_MEETING] =
            ResourceBannerMessage(R.string.tapTimeoutErrorInMeeting, R.drawable.error)
        // The two presentation timeout keys use the same string and icon, but as separate
        // instances.
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_ROOMS_START_PRESENTATION] =
            ResourceBannerMessage(R.string.tapTimeoutErrorPresentation, R.drawable.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_ROOMS_PRESENTATION] =
            ResourceBannerMessage(R.string.tapTimeoutErrorPresentation, R.drawable.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_ROOMS_PRESENTATION_AND_SOMEONE_IS_SHARING] =
            ResourceBannerMessage(R.string.tapTimeoutErrorPresentationSomeoneSharing, R.drawable.error)
        hashMap[RcvEventName.TAP_LOCKED_CONFERENCE] =
            ResourceBannerMessage(R.string.tapLockedConference, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER] =
            ResourceBannerMessage(R.string.durationLimitHitForOwner, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_PRESENTATION] =
            ResourceBannerMessage(R.string.durationLimitHitForPresentation, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT] =
            ResourceBannerMessage(R.string.durationLimitHit, R.drawable.error)
        hashMap[RcvEventName.NO_SFU_FOR_CONFERENCE] =
            ResourceBannerMessage(R.string.noSfuForConference, R.drawable.error)
        hashMap[RcvEventName.NO_SFU_FOR_PRESENTATION] =
            ResourceBannerMessage(R.string.noSfuForPresentation, R.drawable.error)
        hashMap[RcvEventName.TAP_UNKNOWN_ERROR] =
            ResourceBannerMessage(R.string.tapUnknownError, R.drawable.error)
        hashMap[RcvEventName.TAP_UNKNOWN_ERROR_ROOMS_PRESENTATION] =
            ResourceBannerMessage(R.string.tapUnknownErrorPresentation, R.drawable.error)
        // The meeting-time keys use MeetingExtendedFormatter. The stop warnings carry the error
        // icon, and the extension carries the success icon.
        hashMap[RcvEventName.CURRENT_MEETING_WILL_STOP_AND_CAN_EXTEND] =
            MeetingExtendedFormatter(R.string.meetingWillStopCanExtend, R.drawable.error)
        hashMap[RcvEventName.CURRENT_MEETING_WILL_STOP] =
            MeetingExtendedFormatter(R.string.meetingWillStop, R.drawable.error)
        hashMap[RcvEventName.CURRENT_MEETING_EXTENDED] =
            MeetingExtendedFormatter(R.string.meetingExtended, R.drawable.success)
        // Several entries from here on repeat entries in addPairingEvents with the same resources.
        // When both groups run, the pairing copies replace these objects.
        hashMap[RcvEventName.CURRENT_MEETING_CANCELED] =
            ResourceBannerMessage(R.string.meetingCanceled, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_RESTRICTED_BY_COWORKER_ONLY] =
            ResourceBannerMessage(R.string.restrictedToCoworkers, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_EVERYONE_TO_SHARE] =
            ResourceBannerMessage(R.string.everyoneCanShare, R.drawable.success)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE] =
            ResourceBannerMessage(R.string.onlyHostAndModeratorsCanShare, R.drawable.warning)
        hashMap[RcvEventName.HOSTCONTROL_VIDEO_DISABLE_BY_MODERATOR] =
            ResourceBannerMessage(R.string.videoDisabledByModerator, R.drawable.warning)
        hashMap[RcvEventName.HOSTCONTROL_VIDEO_TURN_OFF_BY_MODERATOR] =
            ResourceBannerMessage(R.string.videoTurnedOffByModerator, R.drawable.warning)
        hashMap[RcvEventName.OS_VERSION_TOO_OLD] =
            MessageFormatter(R.string.osVersionTooOld, R.drawable.error)
        hashMap[RcvEventName.HOSTCONTROL_UPGRADE_FAILED] =
            TextBannerMessage("", R.drawable.error)
        hashMap[RcvEventName.BLUETOOTH_TURN_OFF] =
            ResourceBannerMessage(R.string.bluetoothTurnedOff, R.drawable.warning)
        hashMap[RcvEventName.TAP_NOT_FOUND_BRIDGE_ERROR] =
            ResourceBannerMessage(R.string.bridgeNotFound, R.drawable.warning)
        hashMap[RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER] =
            ResourceBannerMessage(R.string.pubnubServiceRecovered, R.drawable.success)
        hashMap[RcvEventName.PAIR_CODE_SIGN_IN_FAILED] =
            ResourceBannerMessage(R.string.pairCodeSignInFailed, R.drawable.error)
        hashMap[RcvEventName.PAIR_SIGN_IN_CONNECTION_LOST] =
            ResourceBannerMessage(R.string.pairSignInConnectionLost, R.drawable.error)
        hashMap[RcvEventName.PAIR_SIGN_IN_NO_PAIR_CODE] =
            ResourceBannerMessage(R.string.pairSignInNoPairCode, R.drawable.error)
        hashMap[RcvEventName.START_PRESENTATION_FROM_JUPITER] =
            ResourceBannerMessage(R.string.presentationStartedFromJupiter, R.drawable.info)
        // The two phone-invite keys both use CallerNumberFormatter with the success icon, but with
        // different strings.
        hashMap[RcvEventName.INVITE_BY_PHONE_WITH_NUMBER_JOINED] =
            CallerNumberFormatter(R.string.invitedNumberJoined, R.drawable.success)
        hashMap[RcvEventName.INVITE_BY_PHONE_WITH_NAME_JOINED] =
            CallerNumberFormatter(R.string.invitedNameJoined, R.drawable.success)
    }

    /**
     * Incoming-call group. Every entry is an AutoAcceptFormatter, and the icon varies by event.
     */
    private fun addIncomingCallEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.INCOMING_VIDEO_CALL_RECEIVE] =
            AutoAcceptFormatter(R.string.incomingVideoCall, R.drawable.info)
        hashMap[RcvEventName.INCOMING_VIDEO_CALL_WILL_AUTO_ACCEPT] =
            AutoAcceptFormatter(R.string.incomingVideoCallWillAutoAccept, R.drawable.warning)
        hashMap[RcvEventName.SOFTPHONE_RECEIVE_INCOMING_CALL] =
            AutoAcceptFormatter(R.string.softphoneIncomingCall, R.drawable.incoming_call)
        hashMap[RcvEventName.SOFTPHONE_IGNORE_INCOMING_CALL] =
            AutoAcceptFormatter(R.string.softphoneCallIgnored, R.drawable.warning)
    }

    /**
     * PTZ group. ToggleBannerMessage is used only in this group.
     */
    private fun addPtzEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.PTZ_AUTO_FRAMING_PREVIEW_WITH_DEVICE_NAME] =
            ToggleBannerMessage(R.string.autoFramingPreviewWithDeviceName, R.drawable.info)
        hashMap[RcvEventName.PTZ_AUTO_FRAMING_PREVIEW] =
            ToggleBannerMessage(R.string.autoFramingPreview, R.drawable.info)
    }

    /**
     * Pairing group, called from both the bit 2 branch and the bit 64 branch. Two keys differ from
     * what other groups store: PAIR_SUCCESSFULLY uses roomIsReady here, and
     * ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE is written only here and in the bit 64 branch.
     * Every other entry repeats the resource and icon that the device or meeting group uses for
     * the same key, so these banners are available even when those groups are not selected.
     */
    private fun addPairingEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        // This roomIsReady wording wins over the device group's pairedSuccessfully whenever bit 2
        // or 64 is set, because this helper runs later.
        hashMap[RcvEventName.PAIR_SUCCESSFULLY] =
            ProfileFormatter(R.string.roomIsReady, R.drawable.success)
        hashMap[RcvEventName.CURRENT_MEETING_CANCELED] =
            ResourceBannerMessage(R.string.meetingCanceled, R.drawable.error)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_EVERYONE_TO_SHARE] =
            ResourceBannerMessage(R.string.everyoneCanShare, R.drawable.success)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE] =
            ResourceBannerMessage(R.string.onlyHostAndModeratorsCanShare, R.drawable.warning)
        hashMap[RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM] =
            ResourceBannerMessage(R.string.movedToWaitingRoom, R.drawable.warning)
        hashMap[RcvEventName.TAP_NOT_FOUND_BRIDGE_ERROR] =
            ResourceBannerMessage(R.string.bridgeNotFound, R.drawable.warning)
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_GRANTED] =
            ResourceBannerMessage(R.string.moderatorAccessGranted, R.drawable.success)
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_REVOKED] =
            ResourceBannerMessage(R.string.moderatorAccessRevoked, R.drawable.error)
        // When this helper is called from the bit 64 branch, the branch replaces this entry right
        // after the call.
        hashMap[RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE] =
            ResourceBannerMessage(R.string.pubnubServiceUnavailable, R.drawable.error)
        hashMap[RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER] =
            ResourceBannerMessage(R.string.pubnubServiceRecovered, R.drawable.success)
    }

    /**
     * Device-switch group. Each entry is an HtmlFormatter whose icon matches the device kind:
     * camera, microphone or speaker.
     */
    private fun addDeviceSwitchEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.CURRENT_USB_CAMERA_DEVICE_DISCONNECT] =
            HtmlFormatter(R.string.currentCameraDisconnected, R.drawable.camera)
        hashMap[RcvEventName.CURRENT_USB_MICROPHONE_DEVICE_DISCONNECT] =
            HtmlFormatter(R.string.currentMicrophoneDisconnected, R.drawable.microphone)
        hashMap[RcvEventName.CURRENT_USB_SPEAKER_DEVICE_DISCONNECT] =
            HtmlFormatter(R.string.currentSpeakerDisconnected, R.drawable.speaker)
        hashMap[RcvEventName.SWITCH_TO_PREFERRED_CAMERA] =
            HtmlFormatter(R.string.switchedToPreferredCamera, R.drawable.camera)
        hashMap[RcvEventName.SWITCH_TO_PREFERRED_MICROPHONE] =
            HtmlFormatter(R.string.switchedToPreferredMicrophone, R.drawable.microphone)
        hashMap[RcvEventName.SWITCH_TO_PREFERRED_SPEAKER] =
            HtmlFormatter(R.string.switchedToPreferredSpeaker, R.drawable.speaker)
    }

    /**
     * A single entry. It uses AutoAcceptFormatter like the incoming-call group but is selected by
     * its own bit, 256.
     */
    private fun addCallRejectEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.INCOMING_VIDEO_CALL_AUTO_REJECTED] =
            AutoAcceptFormatter(R.string.incomingVideoCallAutoRejected, R.drawable.warning)
    }

    /**
     * Checks that every bit of flag is present in flags. With the single-bit values passed here,
     * this is the same as a non-zero test. A flag of 0 would always return true, and a multi-bit
     * flag such as 6 would need both bits. Example: hasFlag(5, 4) computes 5 and 4 = 4, which
     * equals 4, so it returns true; hasFlag(5, 2) computes 0, so it returns false.
     */
    private fun hasFlag(flags: Int, flag: Int): Boolean {
        return (flags and flag) == flag
    }
}
