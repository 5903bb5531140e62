package com.ixlevan.rooms.common.widget

import android.text.TextPaint
import android.text.style.RelativeSizeSpan

/**
 * Change the text size but the baseline will always stay the same.
 */
class BaselineRelativeSizeSpan(
    private val scale: Float,
    /**
     * Offset towards the top, value should be negative if you want to move the text
     * down.
     */
    private val offset: Float,
) :
    RelativeSizeSpan(scale) {
    public override fun updateDrawState(ds: TextPaint) {
        // The ascent is read before and after scaling so the size change can be measured.
        val origin = ds.fontMetrics.ascent
        super.updateDrawState(ds)
        val after = ds.fontMetrics.ascent
        // Example: ascent -20 before and -30 after with scale 0.5 gives (-20 + 30) / 1.5 ≈ 6.67,
        // truncated to 6 after adding offset.
        val shift = (origin - after) / (1 + scale)
        ds.baselineShift += (shift + offset).toInt()
    }

    override fun updateMeasureState(ds: TextPaint) {
        // Measuring uses the same shift as drawing so layout height matches the drawn text.
        updateDrawState(ds)
    }
}
