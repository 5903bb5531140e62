/*
 * Supplies the stored speaker volume as a no-argument function read from preferences on each call;
 * the speaker model uses it as its default volume.
 */
package com.ixlevan.rooms.controller.setting.audio.speaker

import com.ixlevan.rooms.common.settings.preferences.AppPreferences

object SpeakerVolumeProvider : Function0<Int> {

  override fun invoke(): Int = getVolume()

  fun getVolume(): Int {
    val appPreferences = AppPreferences.instance
    return appPreferences.speakerVolume
  }
}
