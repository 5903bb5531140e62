/*
 * Hosts DebugSettingsFragment2 in the fragment container, with the app bar and the transparent
 * status bar turned off.
 */
package com.ixlevan.rooms.common.debug.settings

import com.ixlevan.rooms.common.R
import android.os.Bundle
import com.ixlevan.rooms.common.base.AbstractRoomsActivity

class DebugSettingsActivity : AbstractRoomsActivity() {

  override fun useTransparentStatusBar(): Boolean = false

  override fun setupAppBar(): Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.debug_settings)
    addSettingsFragment()
  }

  private fun addSettingsFragment() {
    // After recreation the fragment manager restores the fragment that was already added. This
    // check keeps a second copy from being stacked on it.
    val settingFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    if (settingFragment is DebugSettingsFragment2) {
      return
    }
    supportFragmentManager.beginTransaction().run {
      add(R.id.fragmentContainer, DebugSettingsFragment2())
      // commit() runs the transaction asynchronously, so the fragment is not attached yet when
      // onCreate returns.
      commit()
    }
  }
}
