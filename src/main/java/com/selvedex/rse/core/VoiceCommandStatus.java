/*
 * Same five constants as VoiceCommandProcess; IVoiceCommandService.getVcStatus returns this type.
 */
package com.selvedex.rse.core;

public  enum VoiceCommandStatus {
    IDLE,
    STANDBY,
    LISTENING,
    SELECTMEETING,
    JOINSUCCESS,
}
