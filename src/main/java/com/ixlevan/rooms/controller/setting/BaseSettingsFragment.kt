/*
 * Base settings fragment that forwards title changes and fragment navigation to its parent
 * fragment when that parent implements SettingsHost; with any other parent, or none, both calls do
 * nothing.
 */
package com.ixlevan.rooms.controller.setting

import androidx.fragment.app.Fragment

abstract class BaseSettingsFragment : com.ixlevan.rooms.common.settings.BaseSettingsFragment() {
    interface SettingsHost {
        fun setTitle(title: String)
        fun showFragment(fragment: Fragment, addToBackStack: Boolean, tag: String?)
    }

    fun setTitle(title: String) {
        (parentFragment as? SettingsHost)?.setTitle(title)
    }

    fun showFragment(fragment: Fragment, addToBackStack: Boolean, tag: String?) {
        (parentFragment as? SettingsHost)?.showFragment(fragment, addToBackStack, tag)
    }
}
