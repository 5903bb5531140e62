/*
 * DEFAULT uses app resources only; DYNAMIC overlays an external theme APK.
 */
package com.selvedex.uikit.theme

enum class ThemeMode {
    DEFAULT,
    DYNAMIC
}
