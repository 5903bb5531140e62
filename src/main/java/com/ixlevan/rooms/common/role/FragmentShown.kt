/*
 * Treats a dialog fragment as shown when added, visible or resumed.
 */
package com.ixlevan.rooms.common.role

import androidx.fragment.app.DialogFragment

/**
 * 某一个 Fragment 是否显示
 */
fun DialogFragment.isShown(): Boolean {
    return isAdded || isVisible || isResumed
}
