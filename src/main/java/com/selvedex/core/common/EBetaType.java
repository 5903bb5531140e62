package com.selvedex.core.common;

/**
 * This enum maps all the beta type from server
 */

public enum EBetaType {
    /**
     * beta function for log email
     */
    BETA_LOG_EMAIL,

    /**
     * beta function for log domain
     */
    BETA_LOG_DOMAIN,

    /**
     * beta function for default phone app
     */
    BETA_DEFAULT_PHONE_APP,

    /**
     * beta function for anr detection
     */
    BETA_ANR_DETECTION,

    /**
     * beta function for go contact.
     */
    BETA_GO_CONTACT,

    /**
     * beta function for debug record in audio.
     */
    BETA_DEBUG_AUDIO_RECORD,

    /**
     * beta function for RC user.
     */
    BETA_RC_USER,

    /**
     * beta function for enable phone as controller.
     */
    BETA_ENABLE_PHONE_AS_CONTROLLER,

    /**
     * beta function for enable voice command.
     */
    BETA_ENABLE_VOICE_COMMAND,

    /**
     * beta function for enable kiosk mode.
     */
    BETA_ENABLE_KIOSK_MODE,

    /**
     * beta function for enable rooms softphone.
     */
    BETA_ENABLE_ROOMS_SOFTPHONE,

    /**
     * beta function for proximity share(S4B)
     */
    BETA_ENABLE_PROXIMITY_SHARE,

    /**
     * enable Auto Start/Stop Scheduled Meeting
     */
    BETA_ENABLE_AUTO_START_STOP_SCHEDULED_MEETING,

    /**
     * beta function for auto upgrade
     */
    BETA_AUTO_UPGRADE,
    /**
     * beta function for upgrade
     */
    BETA_UPGRADE,

    /**
     * beta function for secure downloads
     */
    BETA_SECURE_DOWNLOADS,

    /**
     * beta function for switch over.
     */
    BETA_RCV_SWITCH_OVER,

    /**
     * beta function for close caption.
     */
    BETA_RCV_CLOSED_CAPTIONS,

    /**
     * beta function for go calendar.
     */
    BETA_GO_CALENDAR,

    /**
     * beta file for RCV association.
     */
    BETA_MEET_ASSOCIATION,

    /**
     * beta function for RCV VIRTUAL_BACKGROUND.
     */
    BETA_RCV_VIRTUAL_BACKGROUND,

    /**
     * beta function for RTF rendering rule.
     */
    BETA_USE_RTF_NEW_RENDERING_RULE,

    /**
     * beta function for multi instance.
     */
    BETA_MULTI_INSTANCE,

    /**
     * beta function for invite check permission
     */
    BETA_USE_NEW_INVITE_PERMISSION_CHECK,

    /**
     * beta function for personal controller
     */
    BETA_RCV_PERSONAL_CONTROLLER,

    /**
     * beta function for audio filter.
     */
    BETA_RCV_BACKGROUND_NOISE,

    /**
     * beta function for go directory
     */
    BETA_GO_DIRECTORY,

    /**
     * beta function for multi link audio stream
     */
    BETA_MULTI_LINK_AUDIO_STREAM,

    /**
     * beta function for video tab pmi function
     */
    BETA_IS_USE_PMI_VIDEOTAB,

    /**
     * beta function for pendo
     */
    BETA_USE_PENDO,

    /**
     * beta function for sip invite call
     */
    BETA_USE_SIP_INVITE_CALL,

    /**
     * beta function for phoenix users
     */
    BETA_USE_PHOENIX_INTERNATIONAL,

    /**
     * beta function for rc2 live transcription
     */
    BETA_USE_LIVE_TRANSCRIPTION,

    /**
     * beta function for rcv invite copy
     */
    BETA_USE_RCV_INVITECOPY,

    /**
     * beta function for rcv async launch meeting
     */
    BETA_USE_ASYNC_LAUNCH,

    /**
     * enable go files in glip
     */
    BETA_GO_FILES,

    /**
     * beta function for TeamChatIntegration
     */
    BETA_RCV_REDINTEGRATION,

    /**
     * beta function for e2ee
     */
    BETA_USE_RCV_E2EE,

    /**
     * beta function for ss_e2ee
     */
    BETA_USE_RCV_E2EE_VIDEO_CALL,

    /**
     * beta function for edit personal meeting name
     */
    BETA_USE_RCV_PERSONALROOMNAME,

    /**
     * beta function for firebase performance
     */
    BETA_USE_FIREBASE_PERFORMANCE,

    /**
     * beta function for dial in third party meeting
     */
    BETA_ENABLE_DIAL_IN_3RD_PARTY_MEETINGS
}
