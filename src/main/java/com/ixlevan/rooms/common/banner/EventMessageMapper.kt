package com.ixlevan.rooms.common.banner

import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.AppResources.IconResources
import com.ixlevan.rooms.common.AppResources.SeverityLevels
import com.ixlevan.rooms.common.AppResources.StringResources

object EventMessageMapper {

    // Builds the banner messages for every event group whose bit is set in flags
    @JvmStatic
    fun createEventMap(flags: Int): Map<RcvEventName, BannerMessage> {
        val hashMap = mutableMapOf<RcvEventName, BannerMessage>()
        // This shortcut changes nothing about the result, since no bit would match zero anyway;
        // the caller gets an empty map either way. A new map is built on every call, so callers
        // never share one map.
        if (flags == 0) {
            return hashMap
        }

        if (hasFlag(flags, 1)) {
            addNetworkEvents(hashMap)
        }

        if (hasFlag(flags, 8)) {
            // Groups run in this fixed order, not in bit order. Later groups overwrite keys set by
            // earlier ones, so moving a block changes which banner wins for a shared event.
            addMeetingEvents(hashMap)
        }

        if (hasFlag(flags, 4)) {
            addDeviceEvents(hashMap)
        }

        if (hasFlag(flags, 32)) {
            addIncomingCallEvents(hashMap)
        }

        if (hasFlag(flags, 16)) {
            addPtzEvents(hashMap)
        }

        // Runs after the device group (bit 4), so these entries replace its values for the same
        // keys. For example, PAIR_SUCCESSFULLY ends up using roomIsReady rather than
        // pairedSuccessfully whenever bit 2 or bit 64 is set together with bit 4.
        if (hasFlag(flags, 2)) {
            addPairingEvents(hashMap)
        }

        // Bit 64 adds the full pairing set on its own, so it does not depend on bit 2 also being
        // set. With both bits set, the pairing entries are simply written twice with equal
        // content.
        if (hasFlag(flags, 64)) {
            addPairingEvents(hashMap)
            // Must stay after addPairingEvents, which writes pubnubServiceUnavailable under this
            // same key. Assigning it here makes the controller-specific text win whenever bit 64
            // is set.
            hashMap[RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE] =
                ResourceBannerMessage(StringResources.controllerPubnubServiceUnavailable, SeverityLevels.error)
        }

        if (hasFlag(flags, 256)) {
            addCallRejectEvents(hashMap)
        }

        if (hasFlag(flags, 128)) {
            addDeviceSwitchEvents(hashMap)
        }

        return hashMap
    }

    private fun addNetworkEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.HOST_NETWORK_UNAVALIBLE] =
            ResourceBannerMessage(StringResources.hostNetworkUnavailable, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_NETWORK_UNREACHABLE] =
            ResourceBannerMessage(StringResources.networkUnreachable, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_CONNECTING_AFTER_ERROR] =
            ResourceBannerMessage(StringResources.connectingAfterError, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_SESSION_TIMEOUT] =
            ResourceBannerMessage(StringResources.sessionTimeout, SeverityLevels.error)
    }

    private fun addMeetingEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.CURRENT_USER_START_OR_JOIN_MEETING] =
            ResourceBannerMessage(StringResources.startingOrJoiningMeeting, SeverityLevels.inProgress)
        hashMap[RcvEventName.WAIT_FOR_HOST] =
            ResourceBannerMessage(StringResources.waitForHost, SeverityLevels.inProgress)
        hashMap[RcvEventName.WAITING_FOR_MODERATOR_TO_ALLOW_JOIN] =
            ResourceBannerMessage(StringResources.waitingForModeratorToAllowJoin, SeverityLevels.warning)
        hashMap[RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM] =
            ResourceBannerMessage(StringResources.movedToWaitingRoom, SeverityLevels.warning)
        hashMap[RcvEventName.MODERATOR_HAS_REMOVED_YOU_FROM_WAITING_ROOM] =
            ResourceBannerMessage(StringResources.removedFromWaitingRoom, SeverityLevels.error)
        hashMap[RcvEventName.CURRENT_USER_NEED_INPUT_MEETING_PASSWORD] =
            ResourceBannerMessage(StringResources.meetingPasswordRequired, SeverityLevels.info)
        hashMap[RcvEventName.SINGLE_PARTICIPANT_IN_WAITING_ROOM] =
            CountOrMessageFormatter(IconResources.waitingRoomParticipants, SeverityLevels.info, true)
        hashMap[RcvEventName.MULTIPLE_PARTICIPANTS_IN_WAITING_ROOM] =
            CountOrMessageFormatter(IconResources.waitingRoomParticipants, SeverityLevels.info, false)
    }

    private fun addDeviceEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        hashMap[RcvEventName.NO_USB_CAMERA_DEVICE_DISCONNECT] =
            ResourceBannerMessage(StringResources.noUsbCamera, SeverityLevels.error)
        hashMap[RcvEventName.NO_USB_MICROPHONE_DEVICE_DISCONNECT] =
            ResourceBannerMessage(StringResources.noUsbMicrophone, SeverityLevels.error)
        hashMap[RcvEventName.NO_USB_SPEAKER_DEVICE_DISCONNECT] =
            ResourceBannerMessage(StringResources.noUsbSpeaker, SeverityLevels.error)
        hashMap[RcvEventName.NO_MICROPHONE_SPEAKER_CAMERA_DEVICE_DISCONNECT] =
            ResourceBannerMessage(StringResources.noMicrophoneSpeakerCamera, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_SERVICE_UNAVAILABLE] =
            ResourceBannerMessage(StringResources.serviceUnavailable, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_E2EE_NOT_SUPPORTED] =
            ResourceBannerMessage(StringResources.e2eeNotSupported, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_IS_LOCKED] =
            ResourceBannerMessage(StringResources.conferenceLocked, SeverityLevels.info)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_IS_UNLOCKED] =
            ResourceBannerMessage(StringResources.conferenceUnlocked, SeverityLevels.info)
        hashMap[RcvEventName.ACTIVECALL_AUDIO_IS_DISCONNECTED] =
            ResourceBannerMessage(StringResources.audioDisconnected, SeverityLevels.warning)
        hashMap[RcvEventName.HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR] =
            ResourceBannerMessage(StringResources.audioMutedByModerator, SeverityLevels.warning).also {
                hashMap[RcvEventName.HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR] = it
            }
        hashMap[RcvEventName.HOSTCONTROL_VIDEO_MUTED_BY_MODERATOR] =
            ResourceBannerMessage(StringResources.videoMutedByModerator, SeverityLevels.warning)
        hashMap[RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR] =
            ResourceBannerMessage(StringResources.audioUnmutedByModerator, SeverityLevels.info).also {
                hashMap[RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR] = it
            }
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_GRANTED] =
            ResourceBannerMessage(StringResources.moderatorAccessGranted, SeverityLevels.success)
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_REVOKED] =
            ResourceBannerMessage(StringResources.moderatorAccessRevoked, SeverityLevels.error)
        hashMap[RcvEventName.HOSTCONTROL_CANT_ENABLE_VIDEO] =
            ResourceBannerMessage(StringResources.cantEnableVideo, SeverityLevels.warning)
        hashMap[RcvEventName.ACTIVECALL_START_SCREEN_SHARING] =
            HtmlFormatter(StringResources.screenSharingStarted, SeverityLevels.info)
        hashMap[RcvEventName.ACTIVECALL_STOP_SCREEN_SHARING] =
            HtmlFormatter(StringResources.screenSharingStopped, SeverityLevels.info).also {
                hashMap[RcvEventName.HOSTCONTROL_ENDED_SCREEN_SHARING] = it
            }
        hashMap[RcvEventName.ROOMS_HOST_YOUR_SCREEN_SHARING_IS_ENDED] =
            ResourceBannerMessage(StringResources.yourScreenSharingEnded, SeverityLevels.warning)
        hashMap[RcvEventName.ACTIVECALL_SCREEN_SHARING_IS_PAUSED] =
            ResourceBannerMessage(StringResources.screenSharingPaused, SeverityLevels.warning)
        hashMap[RcvEventName.ACTIVECALL_SCREEN_SHARING_IS_PAUSED_AND_NETWORK_DOWN] =
            ResourceBannerMessage(StringResources.screenSharingPausedNetworkDown, SeverityLevels.networkDown)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_HAS_ENDED] =
            ResourceBannerMessage(StringResources.conferenceEnded, SeverityLevels.info)
        hashMap[RcvEventName.HOSTCONTROL_HANGUP_CURRENT_USER] =
            ResourceBannerMessage(StringResources.removedByModerator, SeverityLevels.warning).also {
                hashMap[RcvEventName.ACTIVECALL_DELETED_BY_MODERATOR] = it
            }
        hashMap[RcvEventName.ROOMS_HOST_PUBNUB_SERVICE_UNAVAILABLE] =
            ResourceBannerMessage(StringResources.pubnubServiceUnavailable, SeverityLevels.error)
        hashMap[RcvEventName.ROOMS_HOST_OUT_OF_MEETING_PUBNUB_SERVICE_DOWN] =
            ResourceBannerMessage(StringResources.pubnubServiceDownOutOfMeeting, SeverityLevels.error)
        hashMap[RcvEventName.CALENDAR_UNAVALIBLE] =
            ResourceBannerMessage(StringResources.calendarUnavailable, SeverityLevels.error)
        // Losing the controller network and being disconnected from the controller show the same
        // text. The two entries are separate instances.
        hashMap[RcvEventName.CONTROLLER_NETWORK_UNAVALIBLE] =
            ResourceBannerMessage(StringResources.controllerDisconnected, SeverityLevels.error)
        hashMap[RcvEventName.DISCONNECTED_WITH_CONTROLLER] =
            ResourceBannerMessage(StringResources.controllerDisconnected, SeverityLevels.error)
        hashMap[RcvEventName.CONTROLLER_CONNECTION_RECOVERED] =
            ResourceBannerMessage(StringResources.controllerConnectionRecovered, SeverityLevels.success)
        hashMap[RcvEventName.ROOM_IS_READY] =
            ResourceBannerMessage(StringResources.roomIsReady, SeverityLevels.success)
        // Host connection recovery reuses the roomIsReady text rather than having its own string.
        hashMap[RcvEventName.HOST_CONNECTION_RECOVERED] =
            ResourceBannerMessage(StringResources.roomIsReady, SeverityLevels.success)
        hashMap[RcvEventName.ACTIVECALL_BACK_TO_MR_FAIL] =
            ResourceBannerMessage(StringResources.backToMainRoomFailed, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_MOVE_TO_BR_FAIL] =
            ResourceBannerMessage(StringResources.moveToBreakoutRoomFailed, SeverityLevels.error)
        hashMap[RcvEventName.CURRENT_USER_FAILED_TO_UNMUTE_HARDWARE_DEVICE] =
            ResourceBannerMessage(StringResources.failedToUnmuteHardwareDevice, SeverityLevels.error)
        hashMap[RcvEventName.CURRENT_USER_FAILED_TO_MUTE_HARDWARE_DEVICE] =
            ResourceBannerMessage(StringResources.failedToMuteHardwareDevice, SeverityLevels.error)
        hashMap[RcvEventName.CURRENT_USER_UNMUTE_HARDWARE_DEVICE_BLOCK] =
            ResourceBannerMessage(StringResources.unmuteHardwareDeviceBlocked, SeverityLevels.error)
        // This entry is replaced when bit 2 or bit 64 is also set, because the pairing group runs
        // later.
        hashMap[RcvEventName.PAIR_SUCCESSFULLY] =
            ProfileFormatter(StringResources.pairedSuccessfully, SeverityLevels.success)
        hashMap[RcvEventName.PAIR_SIGN_IN_PAIRING_COMPLETE] =
            ProfileFormatter(StringResources.pairingComplete, SeverityLevels.success)
        hashMap[RcvEventName.PAIR_SIGN_IN_IN_PROGRESS] =
            ResourceBannerMessage(StringResources.pairSignInInProgress, SeverityLevels.inProgress)
        hashMap[RcvEventName.START_PAIRING_WITH_CONTROLLER] =
            ResourceBannerMessage(StringResources.startPairingWithController, SeverityLevels.inProgress)
        hashMap[RcvEventName.TAP_SERVER_ERROR] =
            ResourceBannerMessage(StringResources.tapServerError, SeverityLevels.error)
                .apply {
                    hashMap[RcvEventName.TAP_UNEXPECTED_RESPONSE_ERROR] = this
                    hashMap[RcvEventName.TAP_PARSE_ERROR] = this
                }
        hashMap[RcvEventName.TAP_SERVER_ERROR_ROOMS_PRESENTATION] =
            ResourceBannerMessage(StringResources.tapServerErrorPresentation, SeverityLevels.error)
                .apply {
                    hashMap[RcvEventName.TAP_UNEXPECTED_RESPONSE_ERROR_ROOMS_PRESENTATION] = this
                    hashMap[RcvEventName.TAP_PARSE_ERROR_ROOMS_PRESENTATION] = this
                }
        hashMap[RcvEventName.TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED] =
            ResourceBannerMessage(StringResources.capacityLimitExceeded, SeverityLevels.error)
        hashMap[RcvEventName.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER] =
            ResourceBannerMessage(StringResources.concurrentConferenceLimitForOwner, SeverityLevels.error)
        hashMap[RcvEventName.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_PRESENTATION] =
            ResourceBannerMessage(StringResources.concurrentConferenceLimitForPresentation, SeverityLevels.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR] =
            ResourceBannerMessage(StringResources.tapTimeoutError, SeverityLevels.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_IN_MEETING] =
            ResourceBannerMessage(StringResources.tapTimeoutErrorInMeeting, SeverityLevels.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_ROOMS_START_PRESENTATION] =
            ResourceBannerMessage(StringResources.tapTimeoutErrorPresentation, SeverityLevels.error)
        // The start-presentation and presentation timeout entries share the same string.
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_ROOMS_PRESENTATION] =
            ResourceBannerMessage(StringResources.tapTimeoutErrorPresentation, SeverityLevels.error)
        hashMap[RcvEventName.TAP_TIMEOUT_ERROR_ROOMS_PRESENTATION_AND_SOMEONE_IS_SHARING] =
            ResourceBannerMessage(StringResources.tapTimeoutErrorPresentationSomeoneSharing, SeverityLevels.error)
        hashMap[RcvEventName.TAP_LOCKED_CONFERENCE] =
            ResourceBannerMessage(StringResources.tapLockedConference, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER] =
            ResourceBannerMessage(StringResources.durationLimitHitForOwner, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_PRESENTATION] =
            ResourceBannerMessage(StringResources.durationLimitHitForPresentation, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT] =
            ResourceBannerMessage(StringResources.durationLimitHit, SeverityLevels.error)
        hashMap[RcvEventName.NO_SFU_FOR_CONFERENCE] =
            ResourceBannerMessage(StringResources.noSfuForConference, SeverityLevels.error)
        hashMap[RcvEventName.NO_SFU_FOR_PRESENTATION] =
            ResourceBannerMessage(StringResources.noSfuForPresentation, SeverityLevels.error)
        hashMap[RcvEventName.TAP_UNKNOWN_ERROR] =
            ResourceBannerMessage(StringResources.tapUnknownError, SeverityLevels.error)
        hashMap[RcvEventName.TAP_UNKNOWN_ERROR_ROOMS_PRESENTATION] =
            ResourceBannerMessage(StringResources.tapUnknownErrorPresentation, SeverityLevels.error)
        hashMap[RcvEventName.CURRENT_MEETING_WILL_STOP_AND_CAN_EXTEND] =
            MeetingExtendedFormatter(StringResources.meetingWillStopCanExtend, SeverityLevels.error)
        hashMap[RcvEventName.CURRENT_MEETING_WILL_STOP] =
            MeetingExtendedFormatter(StringResources.meetingWillStop, SeverityLevels.error)
        hashMap[RcvEventName.CURRENT_MEETING_EXTENDED] =
            MeetingExtendedFormatter(StringResources.meetingExtended, SeverityLevels.success)
        // The next four keys, as well as moved-to-waiting-room, bridge-not-found, the
        // moderator-access entries and PubNub recover, are also written by addPairingEvents with
        // equal resource and severity.
        hashMap[RcvEventName.CURRENT_MEETING_CANCELED] =
            ResourceBannerMessage(StringResources.meetingCanceled, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_CONFERENCE_RESTRICTED_BY_COWORKER_ONLY] =
            ResourceBannerMessage(StringResources.restrictedToCoworkers, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_EVERYONE_TO_SHARE] =
            ResourceBannerMessage(StringResources.everyoneCanShare, SeverityLevels.success)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE] =
            ResourceBannerMessage(StringResources.onlyHostAndModeratorsCanShare, SeverityLevels.warning)
        hashMap[RcvEventName.HOSTCONTROL_VIDEO_DISABLE_BY_MODERATOR] =
            ResourceBannerMessage(StringResources.videoDisabledByModerator, SeverityLevels.warning)
        hashMap[RcvEventName.HOSTCONTROL_VIDEO_TURN_OFF_BY_MODERATOR] =
            ResourceBannerMessage(StringResources.videoTurnedOffByModerator, SeverityLevels.warning)
        hashMap[RcvEventName.OS_VERSION_TOO_OLD] =
            MessageFormatter(StringResources.osVersionTooOld, SeverityLevels.error)
        hashMap[RcvEventName.HOSTCONTROL_UPGRADE_FAILED] =
            TextBannerMessage("", SeverityLevels.error)
        hashMap[RcvEventName.BLUETOOTH_TURN_OFF] =
            ResourceBannerMessage(StringResources.bluetoothTurnedOff, SeverityLevels.warning)
        hashMap[RcvEventName.TAP_NOT_FOUND_BRIDGE_ERROR] =
            ResourceBannerMessage(StringResources.bridgeNotFound, SeverityLevels.warning)
        hashMap[RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER] =
            ResourceBannerMessage(StringResources.pubnubServiceRecovered, SeverityLevels.success)
        hashMap[RcvEventName.PAIR_CODE_SIGN_IN_FAILED] =
            ResourceBannerMessage(StringResources.pairCodeSignInFailed, SeverityLevels.error)
        hashMap[RcvEventName.PAIR_SIGN_IN_CONNECTION_LOST] =
            ResourceBannerMessage(StringResources.pairSignInConnectionLost, SeverityLevels.error)
        hashMap[RcvEventName.PAIR_SIGN_IN_NO_PAIR_CODE] =
            ResourceBannerMessage(StringResources.pairSignInNoPairCode, SeverityLevels.error)
        hashMap[RcvEventName.START_PRESENTATION_FROM_JUPITER] =
            ResourceBannerMessage(StringResources.presentationStartedFromJupiter, SeverityLevels.info)
        hashMap[RcvEventName.INVITE_BY_PHONE_WITH_NUMBER_JOINED] =
            CallerNumberFormatter(StringResources.invitedNumberJoined, SeverityLevels.success)
        hashMap[RcvEventName.INVITE_BY_PHONE_WITH_NAME_JOINED] =
            CallerNumberFormatter(StringResources.invitedNameJoined, SeverityLevels.success)
    }

    private fun addIncomingCallEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        // Every incoming-call banner uses AutoAcceptFormatter. Only the text and severity differ,
        // and the softphone receive event has its own incomingCall severity.
        hashMap[RcvEventName.INCOMING_VIDEO_CALL_RECEIVE] =
            AutoAcceptFormatter(StringResources.incomingVideoCall, SeverityLevels.info)
        hashMap[RcvEventName.INCOMING_VIDEO_CALL_WILL_AUTO_ACCEPT] =
            AutoAcceptFormatter(StringResources.incomingVideoCallWillAutoAccept, SeverityLevels.warning)
        hashMap[RcvEventName.SOFTPHONE_RECEIVE_INCOMING_CALL] =
            AutoAcceptFormatter(StringResources.softphoneIncomingCall, SeverityLevels.incomingCall)
        hashMap[RcvEventName.SOFTPHONE_IGNORE_INCOMING_CALL] =
            AutoAcceptFormatter(StringResources.softphoneCallIgnored, SeverityLevels.warning)
    }

    private fun addPtzEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        // Both PTZ entries are toggle banners. The first one includes the device name in its text.
        hashMap[RcvEventName.PTZ_AUTO_FRAMING_PREVIEW_WITH_DEVICE_NAME] =
            ToggleBannerMessage(StringResources.autoFramingPreviewWithDeviceName, SeverityLevels.info)
        hashMap[RcvEventName.PTZ_AUTO_FRAMING_PREVIEW] =
            ToggleBannerMessage(StringResources.autoFramingPreview, SeverityLevels.info)
    }

    private fun addPairingEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        // This is the only pairing entry whose content differs from the device group's entry for
        // the same key: it uses the roomIsReady text instead of pairedSuccessfully.
        hashMap[RcvEventName.PAIR_SUCCESSFULLY] =
            ProfileFormatter(StringResources.roomIsReady, SeverityLevels.success)
        hashMap[RcvEventName.CURRENT_MEETING_CANCELED] =
            ResourceBannerMessage(StringResources.meetingCanceled, SeverityLevels.error)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_EVERYONE_TO_SHARE] =
            ResourceBannerMessage(StringResources.everyoneCanShare, SeverityLevels.success)
        hashMap[RcvEventName.ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE] =
            ResourceBannerMessage(StringResources.onlyHostAndModeratorsCanShare, SeverityLevels.warning)
        hashMap[RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM] =
            ResourceBannerMessage(StringResources.movedToWaitingRoom, SeverityLevels.warning)
        hashMap[RcvEventName.TAP_NOT_FOUND_BRIDGE_ERROR] =
            ResourceBannerMessage(StringResources.bridgeNotFound, SeverityLevels.warning)
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_GRANTED] =
            ResourceBannerMessage(StringResources.moderatorAccessGranted, SeverityLevels.success)
        hashMap[RcvEventName.HOSTCONTROL_MODERATOR_ACCESS_REVOKED] =
            ResourceBannerMessage(StringResources.moderatorAccessRevoked, SeverityLevels.error)
        // When called for bit 64, this value is overwritten right after the call returns.
        hashMap[RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE] =
            ResourceBannerMessage(StringResources.pubnubServiceUnavailable, SeverityLevels.error)
        hashMap[RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER] =
            ResourceBannerMessage(StringResources.pubnubServiceRecovered, SeverityLevels.success)
    }

    private fun addDeviceSwitchEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        // Each device-switch banner carries the severity level matching its device type (camera,
        // microphone or speaker) rather than a generic level.
        hashMap[RcvEventName.CURRENT_USB_CAMERA_DEVICE_DISCONNECT] =
            HtmlFormatter(StringResources.currentCameraDisconnected, SeverityLevels.camera)
        hashMap[RcvEventName.CURRENT_USB_MICROPHONE_DEVICE_DISCONNECT] =
            HtmlFormatter(StringResources.currentMicrophoneDisconnected, SeverityLevels.microphone)
        hashMap[RcvEventName.CURRENT_USB_SPEAKER_DEVICE_DISCONNECT] =
            HtmlFormatter(StringResources.currentSpeakerDisconnected, SeverityLevels.speaker)
        hashMap[RcvEventName.SWITCH_TO_PREFERRED_CAMERA] =
            HtmlFormatter(StringResources.switchedToPreferredCamera, SeverityLevels.camera)
        hashMap[RcvEventName.SWITCH_TO_PREFERRED_MICROPHONE] =
            HtmlFormatter(StringResources.switchedToPreferredMicrophone, SeverityLevels.microphone)
        hashMap[RcvEventName.SWITCH_TO_PREFERRED_SPEAKER] =
            HtmlFormatter(StringResources.switchedToPreferredSpeaker, SeverityLevels.speaker)
    }

    private fun addCallRejectEvents(hashMap: MutableMap<RcvEventName, BannerMessage>) {
        // This is the only entry for bit 256. It uses the same formatter type as the incoming-call
        // group, but it is kept in its own group so rejection can be enabled separately.
        hashMap[RcvEventName.INCOMING_VIDEO_CALL_AUTO_REJECTED] =
            AutoAcceptFormatter(StringResources.incomingVideoCallAutoRejected, SeverityLevels.warning)
    }

    /**
     * The check is true only when every bit of flag is present in flags. For the single-bit values
     * used here, this is the same as testing for a non-zero AND; a multi-bit flag would require
     * all of its bits to be set.
     */
    private fun hasFlag(flags: Int, flag: Int): Boolean {
        return (flags and flag) == flag
    }
}
