/*
 * Five voice-command stages returned by IVoiceCommandUiController.getVcStatus, IDLE through
 * JOINSUCCESS.
 */
package com.selvedex.rse.core;

public  enum VoiceCommandProcess {
    IDLE,
    STANDBY,
    LISTENING,
    SELECTMEETING,
    JOINSUCCESS,
}
