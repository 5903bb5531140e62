/*
 * Clickable preference that can show a view with id android.R.id.progress. The wanted visibility
 * is stored, so a call made before binding, or a rebind of a recycled row, still shows the right
 * state.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.preference.PreferenceViewHolder

open class ClickableProgressPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ClickablePreference(context, attrs) {
    private var progressView: View? = null
    private var progressVisible: Boolean = false

    /**
     * Applies at once if the row is bound; otherwise the next bind applies it.
     */
    fun setProgressVisible(visible: Boolean) {
        progressView?.let { it.isVisible = visible }
        progressVisible = visible
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        progressView = holder.findViewById(android.R.id.progress)
        progressView?.let { it.isVisible = progressVisible }
    }
}
