/*
 * Reports the device's accessibility settings as display strings: screen reader state from the
 * system AccessibilityManager, text size from the font scale, and a fixed contrast value.
 */
package com.ixlevan.pal.impl.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager

import com.ixlevan.pal.core.IAccessibilityConfigProvider

class AccessibilityConfigProvider(private val context: Context) : IAccessibilityConfigProvider() {
    override fun getScreenReaderStatus(): String {
        // getSystemService would return AccessibilityManager
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // A screen reader counts as on only when accessibility is enabled and touch exploration is
        // on too.
        val isScreenReaderOn = accessibilityManager.isEnabled and accessibilityManager.isTouchExplorationEnabled
        return if (isScreenReaderOn) "ON" else "OFF"
    }

    override fun getDynamicFontSize(): String {
        val scale =  context.resources.configuration.fontScale
        // A font scale of 1.5 gives "150.0%".
        return "${scale * 100}%"
    }

    override fun getColorContrastStatus(): String {
        return "OFF"
    }
}
