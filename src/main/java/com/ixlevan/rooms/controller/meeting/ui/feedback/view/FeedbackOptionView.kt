/*
 * A ConstraintLayout row that inflates feedback_option_view into itself and holds its icon and
 * label views. Callers set both icon and label from string resources through setIconAndTitle.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.controller.R

class FeedbackOptionView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var icon: FontIconTextView
    private var title: TextView

    init {
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // lookups below find them.
        val root = LayoutInflater.from(context).inflate(R.layout.feedback_option_view, this, true)
        icon = root.requireViewById(R.id.icon)
        title = root.requireViewById(R.id.title)
    }

    /**
     * Both arguments are string resource ids; the icon is a font icon, so its glyph also comes
     * from a string.
     */
    fun setIconAndTitle(@StringRes icon: Int, @StringRes title: Int) {
        this.icon.text = context.resources.getString(icon)
        this.title.text = context.resources.getString(title)
    }
}
