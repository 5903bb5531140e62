/*
 * Fixes the length limit once in init, then replaces the EditText's drawing entirely. onDraw skips
 * super and draws one outlined box per allowed character across the full width. Each typed
 * character is centred in its box, and the current text colour is used for both boxes and
 * characters.
 */
package com.ixlevan.rooms.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Pair code input: one character per box, as many boxes as the code length (6 unless
 * android:maxLength says otherwise).
 */
class BoxEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private val boxCount: Int
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }

    init {
        // Read from the raw attributes because the length filter below replaces any filter set up
        // from XML; a value of 0 or less falls back to 6.
        val maxLength = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6) ?: 6
        boxCount = if (maxLength > 0) maxLength else 6
        filters = arrayOf(InputFilter.LengthFilter(boxCount))
        isCursorVisible = false
        setBackgroundColor(0)
    }

    override fun onDraw(canvas: Canvas) {
        // For example, a width of 600 with 6 boxes gives 100 per box; each rectangle is inset by
        // the stroke width on every side.
        val boxWidth = width.toFloat() / boxCount
        val text = text?.toString().orEmpty()
        val textPaint = paint.apply { color = currentTextColor }
        boxPaint.color = currentTextColor
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        for (i in 0 until boxCount) {
            val left = i * boxWidth
            canvas.drawRect(left + boxPaint.strokeWidth, boxPaint.strokeWidth, left + boxWidth - boxPaint.strokeWidth,
                height - boxPaint.strokeWidth, boxPaint)
            if (i < text.length) {
                val ch = text.substring(i, i + 1)
                canvas.drawText(ch, left + (boxWidth - textPaint.measureText(ch)) / 2f, baseline, textPaint)
            }
        }
    }
}
