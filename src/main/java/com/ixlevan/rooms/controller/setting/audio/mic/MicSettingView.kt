/*
 * View contract for the microphone screen: a fractional volume level and the connection state.
 */
package com.ixlevan.rooms.controller.setting.audio.mic

import com.ixlevan.rooms.controller.setting.audio.AudioDeviceListView

interface MicSettingView : AudioDeviceListView {

    fun setVolume(volume: Float)

    fun setLcConnected(isConnected: Boolean)
}
