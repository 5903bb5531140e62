/*
 * Builds the debug settings screen from its preference XML plus pluggable panels, which are
 * created by reflection from DebugNavigator's class list. Each panel may add its own XML and is
 * initialised against the shared preference screen. Clicks, value changes and dialog requests then
 * go to the panels in the order they were added, and the first panel to claim one ends the search.
 * A menu item opens the environment settings, and each panel is reset on destroy.
 */
package com.ixlevan.rooms.common.debug.settings

import com.ixlevan.rooms.common.R
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.preference.Preference
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.settings.BaseSettingsFragment

class DebugSettingsFragment2 : BaseSettingsFragment(),
  Preference.OnPreferenceClickListener,
  Preference.OnPreferenceChangeListener {

  /**
   * Kept in creation order, which decides which panel gets the first chance at each event.
   */
  private val panels = mutableListOf<BaseSettingsPreference>()

  override fun getPreferenceXmlResId(): Int {
    return R.xml.debug_settings_preferences
  }

  override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
    super.onCreatePreferences(bundle, rootKey)
    setHasOptionsMenu(true)
    initSettingsPanels(arguments)
  }

  override fun onCreateOptionsMenu(
    menu: Menu,
    inflater: MenuInflater
  ) {
    requireActivity().menuInflater.inflate(R.menu.debug_settings_menu, menu)
    menu.findItem(R.id.debug_env_settings)?.icon =
      IconDrawableFactory.createEnabledStateIcon(
        activity,
        R.string.icon_env_settings
      )
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.debug_env_settings) {
      DebugNavigator.openEnvSettings(requireContext())
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  // The first panel that handles the dialog wins; otherwise the default dialog is shown.
  override fun onDisplayPreferenceDialog(preference: Preference?) {
    panels.firstOrNull {
      it.onPreferenceStartFragment(this, preference)
    } ?: super.onDisplayPreferenceDialog(preference)
  }

  private fun initSettingsPanels(bundle: Bundle?) {
    val classes = DebugNavigator.getSettingsClasses()
    for (clz in classes) {
      try {
        // Needs a public no-argument constructor and a BaseSettingsPreference subtype. If either
        // is missing, the error is logged and the loop goes on to the next class.
        addPanel(clz.newInstance() as BaseSettingsPreference)
      } catch (e: Exception) {
        val message = "cannot add debug settings panel: ${clz.canonicalName}"
        Logger2.e(
          "DebugSettingsFragment",
          "(DebugSettingsFragment.kt:60) initSettingsPanels $message",
          e
        )
      }
    }
  }

  private fun addPanel(panel: BaseSettingsPreference) {
    val xmlRes = panel.getPreferenceResId()
    // A value of zero or less means the panel has no XML of its own and only works with existing
    // preferences.
    if (xmlRes > 0) {
      addPreferencesFromResource(xmlRes)
    }
    // Called after the panel's XML is added, so the panel can find its own entries on the screen.
    panel.init(requireContext(), preferenceScreen)
    panels.add(panel)
  }

  override fun onPreferenceClick(preference: Preference?): Boolean {
    // Stops at the first panel that handles the click; false means no panel handled it.
    panels.forEach {
      if (it.onPreferenceClick(preference)) {
        return true
      }
    }
    return false
  }

  override fun onPreferenceChange(
    preference: Preference?,
    newValue: Any?
  ): Boolean {
    panels.forEach {
      if (it.onPreferenceChange(preference, newValue)) {
        return true
      }
    }
    return false
  }

  override fun onDestroy() {
    panels.forEach {
      it.onReset()
    }
    super.onDestroy()
  }

  companion object {}
}
