/*
 * Base for presenters that each build one preference in a category of a
 * ControllerSettingsMenuFragment, report that fragment's liveness as their own and open sub-pages
 * through it.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.selvedex.uikit.base.AliveCheckable

abstract class BaseSettingsPresenter(private val fragment: ControllerSettingsMenuFragment) : AliveCheckable {
    override fun isAlive(): Boolean {
        return fragment.isAlive()
    }

    /**
     * requireContext throws while the fragment is not attached, so read this only while it is.
     */
    val fragmentContext: Context
        get() = fragment.requireContext()

    open fun onBindPreference(preference: Preference) {}

    abstract fun createPreference(category: PreferenceCategory): Preference

    fun openSubPage(preference: Preference, clazz: Class<out Fragment>) {
        fragment.selectPreference(preference, clazz)
    }
}
