/*
 * Adds starting the speaker test sound to the audio setting contract it extends.
 */
package com.ixlevan.rooms.controller.setting.audio.speaker

import com.ixlevan.rooms.controller.setting.audio.AudioSettingView

interface SpeakerTestSoundPresenter : AudioSettingView {

  fun playTestSound()
}
