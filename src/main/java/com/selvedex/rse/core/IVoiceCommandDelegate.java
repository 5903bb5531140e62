/*
 * Voice command callbacks for initialization, microphone permission and setting changes, and
 * status updates with a string payload.
 */
package com.selvedex.rse.core;

public abstract class IVoiceCommandDelegate {
    public abstract void onVoiceCommandInit();

    public abstract void onMicPermissionUpdate();

    public abstract void onSettingUpdate();

    public abstract void notifyVoiceCommandStatus(VoiceCommandProcess status, String payload);
}
