/*
 * Shows all given views when compatible and hides them otherwise, because the isVisible setter
 * uses View.GONE for false.
 */
package com.ixlevan.rooms.common.feature

import android.view.View
import androidx.core.view.isVisible

class ViewGroupVisibility(vararg views: View) : FeatureCompatibilityListener {

    private val views = views

    override fun onCompatibilityChanged(compatible: Boolean) {
        for (v in views) {
            v.isVisible = compatible
        }
    }
}
