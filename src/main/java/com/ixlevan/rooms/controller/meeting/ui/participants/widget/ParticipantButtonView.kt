/*
 * Builds a title-and-icon button as a ConstraintLayout by inflating a fixed layout. It reads the
 * custom attributes once at construction and applies them to the two child views. The setters
 * later change only the child views, while the stored attribute fields keep their original values.
 * @JvmOverloads provides the two-argument constructor that XML inflation needs.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.ixlevan.rooms.controller.R.color as Color2
import com.ixlevan.rooms.controller.R.id as IdRes
import com.ixlevan.rooms.controller.R.layout as LayoutRes
import com.ixlevan.rooms.controller.R.styleable as StyleableRes

internal class ParticipantButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val iconView: ImageView

    private val titleText: String
    private val titleSize: Float
    private val titleColor: Int
    private val titleTopMargin: Float

    private val iconDrawable: Drawable?
    private val iconWidth: Float
    private val iconHeight: Float

    init {
        // Attaching to this view must come before the lookups below. requireViewById throws if
        // either id is missing from the layout.
        LayoutInflater.from(context).inflate(LayoutRes.participant_button_view, this, true)
        titleView = requireViewById(IdRes.participant_list_button_title_view)
        iconView = requireViewById(IdRes.participant_list_button_icon_view)

        // The typed array must be recycled, and only after every attribute is read.
        val ta = context.obtainStyledAttributes(attrs, StyleableRes.ParticipantButtonView)
        // A missing title becomes an empty string.
        titleText = ta.getString(StyleableRes.ParticipantButtonView_titleText) ?: ""
        // A missing size defaults to 0 pixels.
        titleSize = ta.getDimension(StyleableRes.ParticipantButtonView_titleSize, 0F)
        titleColor = ta.getResourceId(StyleableRes.ParticipantButtonView_titleColor, Color2.participant_button_title_color)
        titleTopMargin = ta.getDimension(StyleableRes.ParticipantButtonView_titleTopMargin, 0F)
        // May be null, in which case the icon view shows nothing.
        iconDrawable = ta.getDrawable(StyleableRes.ParticipantButtonView_iconDrawable)
        iconWidth = ta.getDimension(StyleableRes.ParticipantButtonView_iconWidth, 0F)
        // The width above and this height default to 0. In ConstraintLayout a 0 dimension means
        // match constraint rather than zero size.
        iconHeight = ta.getDimension(StyleableRes.ParticipantButtonView_iconHeight, 0F)
        // Recycled only after all attributes above have been read.
        ta.recycle()

        titleView.text = titleText
        // Pixel units are used because getDimension has already converted the value to pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        titleView.setTextColor(ResourcesCompat.getColor(resources, titleColor, null))
        (titleView.layoutParams as? MarginLayoutParams)?.topMargin = titleTopMargin.toInt()
        // The layout-parameter changes here take effect on the first layout pass because they are
        // made during construction.
        iconView.setImageDrawable(iconDrawable)
        (iconView.layoutParams as? LayoutParams)?.width = iconWidth.toInt()
        (iconView.layoutParams as? LayoutParams)?.height = iconHeight.toInt()
    }

    /**
     * Replaces the text shown in the title view. titleText is left unchanged.
     */
    fun setTitle(text: String) {
        titleView.text = text
    }

    /**
     * Takes a string resource id instead of literal text.
     */
    fun setTitle(@StringRes titleId: Int) {
        titleView.setText(titleId)
    }

    /**
     * Replaces the icon shown in the icon view. iconDrawable is left unchanged.
     */
    fun setIcon(icon: Drawable) {
        iconView.setImageDrawable(icon)
    }

    /**
     * Takes a drawable resource id instead of a Drawable.
     */
    fun setIcon(@DrawableRes iconResId: Int) {
        iconView.setImageResource(iconResId)
    }


}
