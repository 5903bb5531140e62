package com.selvedex.core.rcv;

/**
 * Event type enumeration.
 */
public enum RcvEventName {
  /**
   * Undefined.
   */
  UNDEFINE,

  // ACTIVECALL
  /**
   * Network is reachable.
   */
  ACTIVECALL_NETWORK_REACHABLE,

  /**
   * Network is not reachable.
   */
  ACTIVECALL_NETWORK_UNREACHABLE,

  /**
   * Connecting.
   */
  ACTIVECALL_CONNECTING,

  /**
   * Connected.
   */
  ACTIVECALL_CONNECTED,

  /**
   * Service unavailable.
   */
  ACTIVECALL_SERVICE_UNAVAILABLE,

  /**
   * Connecting after error.
   */
  ACTIVECALL_CONNECTING_AFTER_ERROR,

  /**
   * Conference is locked.
   */
  ACTIVECALL_CONFERENCE_IS_LOCKED,

  /**
   * Conference unlocked.
   */
  ACTIVECALL_CONFERENCE_IS_UNLOCKED,

  /**
   * Conference has ended.
   */
  ACTIVECALL_CONFERENCE_HAS_ENDED,

  /**
   * Conference is unauthenticated.
   */
  ACTIVECALL_CONFERENCE_IS_UNAUTHENTICATED,

  /**
   * Conference is only open for coworkers.
   */
  ACTIVECALL_CONFERENCE_RESTRICTED_BY_COWORKER_ONLY,

  /**
   * Meeting started.
   */
  ACTIVECALL_START_MEETING,

  /**
   * User left meeting.
   */
  ACTIVECALL_LEAVE_MEETING,

  /**
   * Meeting ended.
   */
  ACTIVECALL_END_MEETING,

  /**
   * Interrupted meeting successfully.
   */
  ACTIVECALL_INTERRUPTED_MEETING_SUCCESSFULLY,

  /**
   * Audio is disconnected.
   */
  ACTIVECALL_AUDIO_IS_DISCONNECTED,

  /**
   * Audio started in CallKit mode.
   */
  ACTIVECALL_AUDIO_START_CALLKIT,

  /**
   * Audio started in CallKit mode after a media reset.
   */
  ACTIVECALL_AUDIO_MEDIA_RESET_START_CALLKIT,

  // HOSTCONTROL

  /**
   * Hang up by moderator.
   */
  HOSTCONTROL_HANGUP_CURRENT_USER,

  /**
   * Mute audio by moderator.
   */
  HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR,

  /**
   * Unmute audio by moderator.
   */
  HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR,

  /**
   * Mute all audio by moderator.
   */
  HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR,

  /**
   * Unmute all audio by moderator.
   */
  HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR,

  /**
   * Mute video by moderator.
   */
  HOSTCONTROL_VIDEO_MUTED_BY_MODERATOR,

  /**
   * Unmute video by moderator.
   */
  HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR,

  /**
   * Mute all video by moderator.
   */
  HOSTCONTROL_VIDEO_MUTED_ALL_BY_MODERATOR,

  /**
   * Unmute all video by moderator.
   */
  HOSTCONTROL_VIDEO_UNMUTED_ALL_BY_MODERATOR,

  /**
   * Turned off video by moderator.
   */
  HOSTCONTROL_VIDEO_TURN_OFF_BY_MODERATOR,

  /**
   * Disable video by moderator.
   */
  HOSTCONTROL_VIDEO_DISABLE_BY_MODERATOR,

  /**
   * Access granted to moderator.
   */
  HOSTCONTROL_MODERATOR_ACCESS_GRANTED,

  /**
   * Moderator access has been revoked.
   */
  HOSTCONTROL_MODERATOR_ACCESS_REVOKED,

  /**
   * Video can't be enabled.
   */
  HOSTCONTROL_CANT_ENABLE_VIDEO,

  /**
   * Screen sharing has ended.
   */
  HOSTCONTROL_ENDED_SCREEN_SHARING,

  /**
   * Chat enabled by moderator.
   */
  HOSTCONTROL_ENABLE_CHATS_BY_MODERATOR,

  /**
   * Chat disabled by moderator.
   */
  HOSTCONTROL_DISABLE_CHATS_BY_MODERATOR,

  // ACTIVECALL
  /**
   * Start screen sharing.
   */
  ACTIVECALL_START_SCREEN_SHARING,

  /**
   * Stop screen sharing.
   */
  ACTIVECALL_STOP_SCREEN_SHARING,

  /**
   * You are screen sharing.
   */
  ACTIVECALL_YOU_ARE_SCREEN_SHARING,

  /**
   * Your screen sharing has stopped.
   */
  ACTIVECALL_YOUR_SCREEN_SHARING_IS_STOPPED,

  /**
   * Session timeout.
   */
  ACTIVECALL_SESSION_TIMEOUT,

  // HOSTCONTROL / ACTIVECALL
  /**
   * Deleted by moderator.
   */
  ACTIVECALL_DELETED_BY_MODERATOR,

  /**
   * Recording started.
   */
  ACTIVECALL_RECORDING_STARTED,

  /**
   * Recording paused.
   */
  ACTIVECALL_RECORDING_PAUSED,

  /**
   * Recording resumed.
   */
  ACTIVECALL_RECORDING_RESUMED,

  /**
   * Invitation sent to someone.
   */
  ACTIVECALL_INVATION_SENT,

  /**
   * Invitations sent to some people.
   */
  ACTIVECALL_INVATIONS_SENT,

  /**
   * Meeting deleted due to duration limit hit.
   */
  ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT,

  /**
   * Meeting deleted due to duration limit hit for owner.
   */
  ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER,

  /**
   * Meeting deleted due to duration limit hit for presentation.
   */
  ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_PRESENTATION,

  /**
   * Meeting duration about to hit limit.
   */
  ACTIVECALL_DURATION_WARNING,

  /**
   * Meeting capacity is reaching the limit.
   */
  ACTIVECALL_CAPACITY_LIMIT_WARNING,

  /**
   * Allow everyone to share in meeting.
   */
  ACTIVECALL_ALLOW_EVERYONE_TO_SHARE,

  /**
   * Only allow hosts and moderators to share in meeting.
   */
  ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE,

  /**
   * Move to BR failed.
   */
  ACTIVECALL_MOVE_TO_BR_FAIL,

  /**
   * Back to MR failed.
   */
  ACTIVECALL_BACK_TO_MR_FAIL,

  /**
   * In meeting chat UMI changed.
   */
  IN_MEETING_CHAT_UMI_CHANGED,

  /**
   * In meeting chat public UMI changed.
   */
  IN_MEETING_CHAT_PUBLIC_UMI_CHANGED,

  /**
   * In meeting chat private UMI changed.
   */
  IN_MEETING_CHAT_PRIVATE_UMI_CHANGED,

  /**
   * In meeting new chat message received.
   */
  IN_MEETING_CHAT_NEW_MESSAGE,

  /**
   * In waiting room UMI changed.
   */
  IN_WAITING_ROOM_UMI_CHANGED,

  /**
   * In meeting total UMI changed.
   */
  IN_MEETING_TOTAL_UMI_CHANGED,

  /**
   * Meeting onhold.
   */
  ONHOLD_MEETING,

  /**
   * Meeting unhold.
   */
  UNHOLD_MEETING,

  /**
   * Participant joined or left.
   */
  PARTICIPANT_JOIN_LEAVE,

  /**
   * Participant speaking.
   */
  PARTICIPANT_SPEAKING,

  /**
   * Local participant start sharing screen.
   */
  LOCAL_PARTICIPANT_START_SCREEN_SHARING,

  /**
   * Local participant stop sharing screen.
   */
  LOCAL_PARTICIPANT_STOP_SCREEN_SHARING,

  /**
   * Waiting for participants.
   */
  WAITING_FOR_OTHERS,

  /**
   * Rooms host pubnub service unavailable.
   */
  ROOMS_HOST_PUBNUB_SERVICE_UNAVAILABLE,

  /**
   * Rooms host is screen sharing.
   */
  ROOMS_HOST_YOU_ARE_SCREEN_SHARING,

  /**
   * Host screen sharing ended.
   */
  ROOMS_HOST_YOUR_SCREEN_SHARING_IS_ENDED,

  /**
   * Current user starts or joins a meeting.
   */
  CURRENT_USER_START_OR_JOIN_MEETING,

  /**
   * Unmute hardware device blocked.
   */
  CURRENT_USER_UNMUTE_HARDWARE_DEVICE_BLOCK,

  /**
   * Meeting password needs to be input.
   */
  CURRENT_USER_NEED_INPUT_MEETING_PASSWORD,

  /**
   * Screen sharing paused.
   */
  ACTIVECALL_SCREEN_SHARING_IS_PAUSED,

  /**
   * Screen sharing is PAUSED due to network is poor.
   */
  ACTIVECALL_SCREEN_SHARING_IS_PAUSED_AND_NETWORK_POOR,

  /**
   * Screen sharing is PAUSED due to network is down.
   */
  ACTIVECALL_SCREEN_SHARING_IS_PAUSED_AND_NETWORK_DOWN,

  /**
   * Screen sharing recovered from PAUSED.
   */
  ACTIVECALL_SCREEN_SHARING_RECOVERED,

  /**
   * Muted all microphones and blocked them.
   */
  HOSTCONTROL_MUTE_ALL_MICROPHONE_AND_BLOCK,

  /**
   * Muted all microphones and unblocked them.
   */
  HOSTCONTROL_MUTE_ALL_MICROPHONE_AND_UNBLOCK,

  /**
   * Sent request to unmute microphone for everyone.
   */
  HOSTCONTROL_UNMUTE_ALL_MICROPHONE_REQUEST_SENT,

  /**
   * Sent request to unmute microphone.
   */
  HOSTCONTROL_UNMUTE_MICROPHONE_REQUEST_SENT,

  /**
   * Muted all cameras and blocked them.
   */
  HOSTCONTROL_MUTE_ALL_CAMERA_AND_BLOCK,

  /**
   * Muted all cameras and unblocked them.
   */
  HOSTCONTROL_MUTE_ALL_CAMERA_AND_UNBLOCK,

  /**
   * Sent request to unmute camera for everyone.
   */
  HOSTCONTROL_UNMUTE_ALL_CAMERA_REQUEST_SENT,

  /**
   * Sent request to unmute camera.
   */
  HOSTCONTROL_UNMUTE_CAMERA_REQUEST_SENT,

  /**
   * Upgrade failed.
   */
  HOSTCONTROL_UPGRADE_FAILED,

  /**
   * The participant tried to unmute self but is blocked.
   */
  ACTIVECALL_TRY_TO_UNMUTE_SELF_BUT_BLOCKED,

  /**
   * Meeting password needs to be input.
   */
  ACTIVECALL_NEED_TO_INPUT_MEETING_PASSWORD,

  /**
   * Someone has temporary moderator permission for meeting.
   */
  HOSTCONTROL_TEMPORARY_MODERATOR_GAIN,

  /**
   * Your temporary moderator permission for meeting has been removed.
   */
  HOSTCONTROL_TEMPORARY_MODERATOR_LOSE,

  // #
  // # USB&Bluetooth devices
  // #
  /**
   * Your current USB microphone device is disconnected.
   */
  CURRENT_USB_MICROPHONE_DEVICE_DISCONNECT,

  /**
   * Your current USB speaker device is disconnected.
   */
  CURRENT_USB_SPEAKER_DEVICE_DISCONNECT,

  /**
   * Your current USB camera device is disconnected.
   */
  CURRENT_USB_CAMERA_DEVICE_DISCONNECT,

  /**
   * Switched to the user's preferred microphone.
   */
  SWITCH_TO_PREFERRED_MICROPHONE,

  /**
   * Switched to the user's preferred speaker.
   */
  SWITCH_TO_PREFERRED_SPEAKER,

  /**
   * Switched to the user's preferred camera.
   */
  SWITCH_TO_PREFERRED_CAMERA,

  /**
   * USB microphone device disconnected.
   */
  NO_USB_MICROPHONE_DEVICE_DISCONNECT,

  /**
   * USB speaker device disconnected.
   */
  NO_USB_SPEAKER_DEVICE_DISCONNECT,

  /**
   * USB camera device disconnected.
   */
  NO_USB_CAMERA_DEVICE_DISCONNECT,

  /**
   * Microphone, speaker and camera devices disconnected.
   */
  NO_MICROPHONE_SPEAKER_CAMERA_DEVICE_DISCONNECT,

  /**
   * No camera device was detected.
   */
  COULD_NOT_DETECT_CAMERA_DEVICE,

  /**
   * Disconnected with controller.
   */
  DISCONNECTED_WITH_CONTROLLER,

  /**
   * Disconnected with host.
   */
  DISCONNECTED_WITH_HOST,

  /**
   * Host has no networking.
   */
  HOST_NETWORK_UNAVALIBLE,

  /**
   * Controller has no networking.
   */
  CONTROLLER_NETWORK_UNAVALIBLE,

  /**
   * Controller networking has recovered.
   */
  CONTROLLER_CONNECTION_RECOVERED,

  /**
   * Host networking has recovered.
   */
  HOST_CONNECTION_RECOVERED,

  /**
   * Wait for host.
   */
  WAIT_FOR_HOST,

  /**
   * Room is ready.
   */
  ROOM_IS_READY,

  /**
   * Presenter is trying to reconnect.
   */
  NQI_PRESENTER_TRY_TO_RECONNECTING,

  /**
   * Your audio and video are not connected, trying to connect.
   */
  NQI_YOUR_AUDIO_AND_VIDEO_NOT_CONNECT_AND_TRY_CONNECT,

  /**
   * Your audio and video are reconnected.
   */
  NQI_YOUR_AUDIO_AND_VIDEO_RECONNECTED,

  /**
   * Trying to reconnect.
   */
  NQI_TRY_TO_RECONNECTING,

  /**
   * Local user failed to unmute hardware device.
   */
  CURRENT_USER_FAILED_TO_UNMUTE_HARDWARE_DEVICE,

  /**
   * Local user failed to mute hardware device.
   */
  CURRENT_USER_FAILED_TO_MUTE_HARDWARE_DEVICE,

  /**
   * OS version is too old.
   */
  OS_VERSION_TOO_OLD,

  /**
   * No SFU for conference.
   */
  NO_SFU_FOR_CONFERENCE,

  /**
   * No SFU for presentation.
   */
  NO_SFU_FOR_PRESENTATION,

  // # TAP
  /**
   * Server error.
   */
  TAP_SERVER_ERROR,

  /**
   * Server error for rooms presentation.
   */
  TAP_SERVER_ERROR_ROOMS_PRESENTATION,

  /**
   * Timeout error.
   */
  TAP_TIMEOUT_ERROR,

  /**
   * Timeout error in meeting.
   */
  TAP_TIMEOUT_ERROR_IN_MEETING,

  /**
   * Timeout error for rooms start presentation.
   */
  TAP_TIMEOUT_ERROR_ROOMS_START_PRESENTATION,

  /**
   * Timeout error for rooms presentation.
   */
  TAP_TIMEOUT_ERROR_ROOMS_PRESENTATION,

  /**
   * Timeout error for rooms presentation
   * when someone is sharing.
   */
  TAP_TIMEOUT_ERROR_ROOMS_PRESENTATION_AND_SOMEONE_IS_SHARING,

  /**
   * Unknown error.
   */
  TAP_UNKNOWN_ERROR,

  /**
   * Unknown error for rooms presentation.
   */
  TAP_UNKNOWN_ERROR_ROOMS_PRESENTATION,

  /**
   * Not found bridge error.
   */
  TAP_NOT_FOUND_BRIDGE_ERROR,

  /**
   * Unexpected response error.
   */
  TAP_UNEXPECTED_RESPONSE_ERROR,

  /**
   * Unexpected response error for rooms presentation.
   */
  TAP_UNEXPECTED_RESPONSE_ERROR_ROOMS_PRESENTATION,

  /**
   * Parse error.
   */
  TAP_PARSE_ERROR,

  /**
   * Parse error for rooms presentation.
   */
  TAP_PARSE_ERROR_ROOMS_PRESENTATION,

  /**
   * Conference is locked.
   */
  TAP_LOCKED_CONFERENCE,

  /**
   * Conference is locked because the capacity limit is exceeded.
   */
  TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED,

  /**
   * Concurrent conference limit exceeded for owner.
   */
  TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER,

  /**
   * Concurrent conference limit exceeded for presentation.
   */
  TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_PRESENTATION,

  /**
   * Start pairing with the host.
   */
  START_PAIRING_WITH_HOST,

  /**
   * Start pairing with the controller.
   */
  START_PAIRING_WITH_CONTROLLER,

  /**
   * Controller and host pairing completed.
   */
  PAIR_SUCCESSFULLY,

  /**
   * The meeting will stop and can be extended.
   */
  CURRENT_MEETING_WILL_STOP_AND_CAN_EXTEND,

  /**
   * The meeting will stop.
   */
  CURRENT_MEETING_WILL_STOP,

  /**
   * The current meeting has been extended.
   */
  CURRENT_MEETING_EXTENDED,

  /**
   * The current meeting has been canceled.
   */
  CURRENT_MEETING_CANCELED,

  /**
   * Incoming video call received.
   */
  INCOMING_VIDEO_CALL_RECEIVE,

  /**
   * Incoming video call will be auto accepted.
   */
  INCOMING_VIDEO_CALL_WILL_AUTO_ACCEPT,

  /**
   * Incoming video call was auto rejected.
   */
  INCOMING_VIDEO_CALL_AUTO_REJECTED,

  /**
   * PAIR unknown error.
   */
  PAIR_UNKNOWN_ERROR,

  /**
   * Network not available.
   */
  PAIR_NETWORK_NOT_AVAILABLE,

  /**
   * Request timeout.
   */
  PAIR_REQUEST_TIMEOUT,

  /**
   * Account is locked.
   */
  PAIR_ACCOUNT_LOCKED,

  /**
   * Extension not found.
   */
  PAIR_EXTENSION_NOT_FOUND,

  /**
   * Invalid login.
   */
  PAIR_INVALID_LOGIN,

  /**
   * Invalid credentials.
   */
  PAIR_INVALID_CREDENTIALS,

  /**
   * Invalid grant.
   */
  PAIR_INVALID_GRANT,

  /**
   * RC no Glip permission.
   */
  PAIR_RC_NO_GLIP_PERMISSION,

  /**
   * No rooms extension.
   */
  PAIR_NO_ROOMS_EXTENSION,

  /**
   * No room admin meeting permission.
   */
  PAIR_NO_ROOM_ADMIN_MEETING_PERMISSION,

  /**
   * RC account extension mismatch.
   */
  PAIR_RC_ACCOUNT_EXTENSION_MISMATCH,

  /**
   * Authorization pending.
   */
  PAIR_AUTHRORIZATION_PENDING,

  /**
   * PUBNUB service down.
   */
  PUBNUB_SERVICE_DOWN,

  /**
   * PUBNUB service restored.
   */
  PUBNUB_SERVICE_RESTORED,

  /**
   * Screen sharing is not allowed.
   */
  NO_ALLOW_SHARE_SCREEN_SHOW_ALERT,

  /**
   * PubNub service recovered.
   */
  ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER,

  /**
   * Controller PubNub service unavailable.
   */
  ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE,

  /**
   * Host PubNub service down while out of meeting.
   */
  ROOMS_HOST_OUT_OF_MEETING_PUBNUB_SERVICE_DOWN,

  /**
   * Reached when a participant invited by phone joins; this variant identifies the invitee by
   * phone number, the next one by name. Both names are matched by the UI layer, so renaming either
   * breaks that lookup.
   */
  INVITE_BY_PHONE_WITH_NUMBER_JOINED,

  /**
   * Same event as the line above, but the invitee is identified by name instead of by number.
   */
  INVITE_BY_PHONE_WITH_NAME_JOINED,

  /**
   * The local user is held in the waiting room until a moderator admits them.
   */
  WAITING_FOR_MODERATOR_TO_ALLOW_JOIN,

  /**
   * A moderator moved the local user out of the live meeting and back into the waiting room.
   */
  MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM,

  /**
   * A moderator removed the local user from the waiting room, so they never entered the meeting.
   */
  MODERATOR_HAS_REMOVED_YOU_FROM_WAITING_ROOM,

  /**
   * Exactly one participant is waiting; kept apart from the plural case below so the message can
   * name that one person.
   */
  SINGLE_PARTICIPANT_IN_WAITING_ROOM,

  /**
   * Two or more participants are waiting; the message can report a count instead of a single name.
   */
  MULTIPLE_PARTICIPANTS_IN_WAITING_ROOM,

  /**
   * Audio input and output devices are inconsistent.
   */
  AUDIO_INPUT_OUTPUT_INCONSISTENT,

  /**
   * PTZ Auto-Framing Preview popup alert.
   */
  PTZ_AUTO_FRAMING_PREVIEW,

  /**
   * PTZ Auto-Framing Preview popup alert with device name.
   */
  PTZ_AUTO_FRAMING_PREVIEW_WITH_DEVICE_NAME,

  /**
   * Disconnect audio when another device connects audio.
   */
  SET_DISCONNECT_AUDIO_WHEN_OTHER_DEVICE_CONNECT_AUDIO,

  /**
   * Sent when rejoining succeeds after a restart caused by a media reset, unlike a normal first
   * join.
   */
  JOIN_MEETING_SUCCESS_FROM_MEDIA_RESET_RESTART,

  /**
   * Sent when the meeting is being restarted again because a media reset happened.
   */
  RETRY_RESTART_MEETING_DUE_TO_MEDIA_RESET,

  /**
   * DISABLE_CLOSED_CAPTIONS_FAIL: turning off closed captions failed.
   * ENABLE_CLOSED_CAPTIONS_FAIL: turning on closed captions failed.
   */
  DISABLE_CLOSED_CAPTIONS_FAIL,

  /**
   * Turning on closed captions failed; this is the counterpart of the disable event just above.
   */
  ENABLE_CLOSED_CAPTIONS_FAIL,

  /**
   * Pin events.
   */
  ONLY_CAN_PINNED_X_PARTICIPANT,

  /**
   * Every pin was cleared at once.
   */
  REMOVE_ALL_PIN,

  /**
   * Only the most recent pin was dropped, leaving the others in place.
   */
  YOUR_LAST_PIN_REMOVED,

  /**
   * Several of the latest pins were dropped; the X stands for a count that is supplied with the
   * event, not a fixed number.
   */
  YOUR_LAST_X_PINS_REMOVED,

  /**
   * Video is paused because network quality is low.
   */
  VIDEO_PAUSE_WHEN_NETWORK_LOW,

  /**
   * Video has resumed after the low-network pause reported by the event above.
   */
  VIDEO_PAUSE_IS_RECOVER,

  /**
   * Reboot host system.
   */
  REBOOT_HOST_SYSTEM,

  /**
   * Bluetooth turn off.
   */
  BLUETOOTH_TURN_OFF,

  /**
   * Bluetooth permission rejected.
   */
  BLUETOOTH_PERMISSION_REJECTED,

  /**
   * SFU network disconnect.
   */
  SFU_NETWORK_DISCONNECT,

  /**
   * In meeting chat broadcast umi change.
   */
  IN_MEETING_CHAT_BROADCAST_UMI_CHANGED,

  /**
   * In meeting chat everyone umi change.
   */
  IN_MEETING_CHAT_EVERYONE_UMI_CHANGED,

  /**
   * In meeting chat this room umi change.
   */
  IN_MEETING_CHAT_THIS_ROOM_UMI_CHANGED,

  /**
   * Calendar service not available.
   */
  CALENDAR_UNAVALIBLE,

  /**
   * Softphone receives incoming call.
   */
  SOFTPHONE_RECEIVE_INCOMING_CALL,

  /**
   * Softphone ignores incoming call.
   */
  SOFTPHONE_IGNORE_INCOMING_CALL,

  /**
   * Softphone has unknown error.
   */
  SOFTPHONE_UNKNOWN_ERROR,

  /**
   * E2EE BKO SERVICE DISCONNECT.
   */
  E2EE_BKOS_DISCONNECT,

  /**
   * E2EE need upgrade.
   */
  E2EE_NEED_UPGRADE,

  /**
   * Live transcription started.
   */
  LIVE_TRANSCRIPTION_STARTED,

  /**
   * Live transcription paused.
   */
  LIVE_TRANSCRIPTION_PAUSED,

  /**
   * Native low power mode events.
   */
  ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_LOW,
  /**
   * The device entered native low power mode while battery level is normal. These four variants
   * differ only by power level, so a handler should treat them as one group.
   */
  ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_NORMAL,
  /**
   * Low power mode was entered with the battery very low.
   */
  ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_VERY_LOW,
  /**
   * Low power mode was entered but the battery is not very low.
   */
  ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_NO_VERY_LOW,
  /**
   * The device left native low power mode; this closes any of the enter events above.
   */
  LEAVE_NATIVE_LOW_POWER_MODE,

  /**
   * Code sign in failed.
   */
  PAIR_CODE_SIGN_IN_FAILED,

  /**
   * Sign in connection lost.
   */
  PAIR_SIGN_IN_CONNECTION_LOST,

  /**
   * Sign in no pair code.
   */
  PAIR_SIGN_IN_NO_PAIR_CODE,

  /**
   * Sign in pairing complete.
   */
  PAIR_SIGN_IN_PAIRING_COMPLETE,

  /**
   * Sign in in progress.
   */
  PAIR_SIGN_IN_IN_PROGRESS,

  /**
   * Start presentation from jupiter.
   */
  START_PRESENTATION_FROM_JUPITER,

  /**
   * Conference E2EE not supported.
   */
  ACTIVECALL_CONFERENCE_E2EE_NOT_SUPPORTED,
}
