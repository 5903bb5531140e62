/*
 * Names call actions such as accept, hold, mute, transfer, park and recording as constants; the
 * shown code attaches no behavior to them.
 */
package com.ixlevan.rcrtc;

public enum RCRTCCallActionType {
    RCRTCAccept,
    RCRTCHold,
    RCRTCUnhold,
    RCRTCMute,
    RCRTCUnmute,
    RCRTCDtmf,
    RCRTCStartRecord,
    RCRTCStopRecord,
    RCRTCTransfer,
    RCRTCTransferToExtensionVm,
    RCRTCWarmTransfer,
    RCRTCFlip,
    RCRTCPark,
    RCRTCParkToLocation,
    RCRTCWhisper,
    RCRTCBarge,
    RCRTCStartReplyWithMessage,
    RCRTCReplyWithMessage,
    RCRTCPromoteToVideo,
    RCRTCMove
}
