/*
 * Callback run with the new mode whenever ThemeManager changes theme.
 */
package com.selvedex.uikit.theme

interface ThemeListener {
    fun onThemeChanged(theme: ThemeMode)
}
