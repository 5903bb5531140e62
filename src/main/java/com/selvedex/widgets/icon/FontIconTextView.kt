/*
 * Text view that draws with the typeface from IconFontManager, except in the layout editor, and
 * can size its text from its own width.
 */
package com.selvedex.widgets.icon

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.selvedex.widgets.R

class FontIconTextView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {
    private var mTextSizeRatio = -1f

    init {
        if (!isInEditMode) {
            typeface = IconFontManager.getInstance().getTypeface(context)
        }

        val a = context.obtainStyledAttributes(attrs, R.styleable.FontIconTextView)
        mTextSizeRatio = a.getFloat(R.styleable.FontIconTextView_textSizeRatio, -1f)
        a.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // With a ratio of 0.5, a 96 px wide view gets 48 px text; -1, the default when the
        // attribute is absent, leaves the size alone.
        if (mTextSizeRatio != -1f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, width * mTextSizeRatio)
        }
    }

    companion object
}
