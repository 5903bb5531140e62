/*
 * Holds the per-type icon, tip strings, visibility flags and default-volume supplier that an audio
 * preference row reads.
 */
package com.ixlevan.rooms.controller.setting.audio

data class AudioSettingModel(
        val iconRes: Int,
        val noneDeviceTipRes: Int,
        val testButtonVisible: Boolean,
        val levelBarVisible: Boolean,
        val defaultVolume: () -> Int,
        val selectedDeviceHasNoVolumeControlStringRes: Int
)
