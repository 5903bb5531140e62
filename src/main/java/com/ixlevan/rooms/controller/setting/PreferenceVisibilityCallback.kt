/*
 * Callback for a menu preference becoming visible or hidden.
 */
package com.ixlevan.rooms.controller.setting

import androidx.preference.Preference

interface PreferenceVisibilityCallback {
    fun onVisibilityChanged(item: Preference, visible: Boolean)
}
