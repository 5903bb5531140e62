/*
 * Marker interface for the microphone setting view that adds nothing to AudioSettingView.
 */
package com.ixlevan.rooms.controller.setting.audio.mic;

import com.ixlevan.rooms.controller.setting.audio.AudioSettingView;

public interface MicrophoneSetting extends AudioSettingView {
}
