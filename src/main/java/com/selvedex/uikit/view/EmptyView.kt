/*
 * A vertical LinearLayout that builds its four children in code, so it needs no layout resource.
 * The setters only change those children, and the button label has no setter.
 */
package com.selvedex.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvedex.uikit.R

/**
 * Placeholder screen content: an image, a title, a text and one button, stacked and centred.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val image = ImageView(context)
    private val title = TextView(context)
    private val content = TextView(context)
    private val button = Button(context)

    init {
        orientation = VERTICAL
        // Gravity.CENTER on the layout centres the wrap-content children as a block, while the
        // title and content gravity centre the lines of their own text.
        gravity = Gravity.CENTER
        title.gravity = Gravity.CENTER
        content.gravity = Gravity.CENTER
        button.setText(R.string.uikit_open_settings)
        listOf(image, title, content, button).forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
    }

    /** A negative or zero resource keeps the current image. */
    fun setImageResource(resId: Int) {
        if (resId > 0) image.setImageResource(resId)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun setContent(text: CharSequence?) {
        content.text = text
    }

    fun setButtonClickListener(listener: () -> Unit) {
        // Each call replaces the earlier listener, since a view holds only one click listener.
        button.setOnClickListener { listener() }
    }
}
