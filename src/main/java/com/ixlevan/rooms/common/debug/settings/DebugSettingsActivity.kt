package com.ixlevan.rooms.common.debug.settings

import android.os.Bundle
import com.ixlevan.rooms.common.AppResources
import com.ixlevan.rooms.common.base.AbstractRoomsActivity

class DebugSettingsActivity : AbstractRoomsActivity() {

  override fun useTransparentStatusBar(): Boolean = false

  override fun setupAppBar(): Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(AppResources.LayoutResources.debugSettings)
    addSettingsFragment()
  }

  private fun addSettingsFragment() {
    // After a configuration change the fragment manager restores the fragment, and this check
    // stops a second copy being added on top.
    val settingFragment = supportFragmentManager.findFragmentById(AppResources.IdResources.fragmentContainer)
    if (settingFragment is DebugSettingsFragment2) {
      return
    }
    supportFragmentManager.beginTransaction().run {
      add(AppResources.IdResources.fragmentContainer, DebugSettingsFragment2())
      commit()
    }
  }
}
