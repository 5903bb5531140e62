/*
 * Fills the meeting settings screen with the shared controller settings list. The layout from
 * getContentLayoutId supplies settingsContainer, and onViewCreated places a
 * ControllerSettingsFragment in it, with audio and video in one group and about in a second.
 */
package com.ixlevan.rooms.controller.meeting.ui.meetingsettings

import android.os.Bundle
import android.view.View
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.share.BaseShareFragment
import com.ixlevan.rooms.controller.setting.ControllerSettingsFragment
import com.ixlevan.rooms.controller.setting.SettingItemType

class MeetingSettingsFragment : BaseShareFragment() {

    override fun getHeaderLayoutId() = 0

    override fun getContentLayoutId() = R.layout.meeting_settings_content


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controllerSettingsFragment = ControllerSettingsFragment.newInstance(
            arrayListOf(
                arrayListOf(SettingItemType.AUDIO, SettingItemType.VIDEO),
                arrayListOf(SettingItemType.ABOUT)
            ),
            SettingItemType.ABOUT
        )
        // Replace swaps out whatever fragment already sits in settingsContainer, so recreating the
        // view leaves one settings fragment in the container.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.settingsContainer, controllerSettingsFragment
            )
            .commit()
    }
}
