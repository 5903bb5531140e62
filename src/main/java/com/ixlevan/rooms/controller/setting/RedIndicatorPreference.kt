/*
 * Preference with a red_indicator image that can be shown or hidden. The flag is kept, so a call
 * made before binding, or while the row is recycled, takes effect at the next bind.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.ixlevan.rooms.controller.R

class RedIndicatorPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Preference(context, attrs, defStyleAttr) {
    private var indicatorView: ImageView? = null
    private var indicatorVisible: Boolean = false

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // as? gives null if the view is missing or is not an ImageView; then the flag is only
        // stored.
        indicatorView = holder.findViewById(R.id.red_indicator) as? ImageView
        indicatorView?.let { it.isVisible = indicatorVisible }
    }

    fun setIndicatorVisible(visible: Boolean) {
        indicatorVisible = visible
        indicatorView?.let { it.isVisible = indicatorVisible }
    }
}
