/*
 * Same four callbacks as IVoiceCommandDelegate, but the status arrives as a VoiceCommandStatus
 * instead of a VoiceCommandProcess.
 */
package com.selvedex.rse.core;

public abstract class IVoiceCommandListener {
    public abstract void onVoiceCommandInit();

    public abstract void onMicPermissionUpdate();

    public abstract void onSettingUpdate();

    public abstract void notifyVoiceCommandStatus(VoiceCommandStatus status, String payload);
}
