/*
 * Screen operations for volume, mute, loading, audio processing, selected device name and refresh.
 */
package com.ixlevan.rooms.controller.setting.audio

interface AudioSettingView {
    fun setVolume(volume: Int)

    fun setVolumeWithMute(volume: Int, sync: Boolean, addMute: Boolean)

    fun setMuted(muted: Boolean)

    fun hideLoading()

    fun setAudioProcessing(on: Boolean)

    fun getSelectedDeviceName(): String?

    fun refresh()
}
