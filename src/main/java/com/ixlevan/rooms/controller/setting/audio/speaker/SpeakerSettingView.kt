/*
 * Callbacks the speaker presenter uses to report a failed test and clear the test state.
 */
package com.ixlevan.rooms.controller.setting.audio.speaker

import com.ixlevan.rooms.controller.setting.audio.AudioDeviceListView

interface SpeakerSettingView : AudioDeviceListView {

  fun showTestFailedDialog()

  fun resetTestState()
}
