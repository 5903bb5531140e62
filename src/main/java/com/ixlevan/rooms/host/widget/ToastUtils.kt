/*
 * Shows a toast whose default view is restyled with the app's background, text appearance, text
 * size, colour and horizontal margins.
 */
package com.ixlevan.rooms.host.widget

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixlevan.rooms.host.R

object ToastUtils {
    /**
     * textSize is in pixels, because getDimension returns pixels and the size is applied with
     * COMPLEX_UNIT_PX.
     */
    fun show(
        context: Context,
        text: String,
        duration: Int = Toast.LENGTH_LONG,
        textSize: Float = context.resources.getDimension(R.dimen.toast_text_size)
    ) {
        val toast = Toast.makeText(context, text, duration)
        // If toast.view is not a ViewGroup, for example when it is null, styling is skipped and
        // the plain toast is still shown.
        val vg = toast.view as? ViewGroup
        vg?.let { vgNotNull ->
            vgNotNull.setBackgroundResource(R.drawable.toast_background)
            // Text styling only happens when the first child is a TextView.
            val tv: TextView? = vgNotNull.getChildAt(0) as? TextView
            tv?.setTextAppearance(R.style.toast_text_appearance)
            tv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            tv?.setTextColor(context.getColor(R.color.toast_text))
            (tv?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                if (layoutParams.leftMargin == 0 || layoutParams.rightMargin == 0) {
                    // If either horizontal margin is zero, both are replaced and the top and
                    // bottom margins are kept.
                    val margin = context.resources.getDimensionPixelSize(R.dimen.toast_horizontal_margin)
                    layoutParams.setMargins(margin, layoutParams.topMargin, margin, layoutParams.bottomMargin)
                }
            }
        }
        toast.show()
    }
}
