/*
 * Exposes the stored microphone volume as a no-argument function that reads preferences afresh on
 * every call rather than caching it.
 */
package com.ixlevan.rooms.controller.setting.audio.mic

import com.ixlevan.rooms.common.settings.preferences.AppPreferences

object MicVolumeProvider : Function0<Int> {

    override fun invoke(): Int = getVolume()

    fun getVolume(): Int {
        val appPreferences = AppPreferences.instance
        return appPreferences.micVolume
    }
}
