/*
 * Draws a row of rounded bars and colors the leading ones to show a level. updateLayout runs on
 * measure and on size change, and works out how many bars fit and the gap between them. percent
 * maps onto that bar count to decide how many bars use the active color. onDraw then paints the
 * bars left to right.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.ixlevan.rooms.controller.R
import kotlin.math.roundToInt

class AudioLevelBar(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Percentage indicates how many bars should be highlighted.
     *
     * @param percent value between 0 and 1.
     */
    var percent = 0f
        set(value) {
            // Each assignment recomputes activeBarCount from the current barCount and redraws;
            // e.g. 0.34 with 10 bars rounds 3.4 down to 3 active bars.
            field = value
            updateActiveBars()
            invalidate()
        }

    private fun updateActiveBars() {
        activeBarCount = (percent * barCount).roundToInt()
    }

    private var cornerRadius = 0f
    private var barWidth = 0f
    private var spacing = 0f
    private var minSpacing = 0f

    private var inactiveColor = 0
    private var activeColor = 0
    private val paint = Paint()
    private var contentWidth = 0f
    private var barCount = 0
    private var activeBarCount = 0

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.AudioLevelBar, defStyleAttr, defStyleAttr
        )
        if (a != null) {
            // This runs before any measurement, while barCount is still 0, so the active count
            // stays 0 until updateLayout recomputes it.
            percent = a.getFloat(R.styleable.AudioLevelBar_percent, 0.0f)
            updateActiveBars()
            // The defaults are 8, 12 and 4 dp, turned into whole pixels by dpToPx.
            minSpacing = a.getDimension(
                R.styleable.AudioLevelBar_minSpacing,
                dpToPx(8).toFloat()
            )
            barWidth = a.getDimension(
                R.styleable.AudioLevelBar_barWidth,
                dpToPx(12).toFloat()
            )
            cornerRadius = a.getDimension(
                R.styleable.AudioLevelBar_cornerRadius,
                dpToPx(4).toFloat()
            )

            inactiveColor = a.getColor(
                R.styleable.AudioLevelBar_inactiveColor,
                context.getColor(R.color.audio_level_inactive)
            )
            activeColor = a.getColor(
                R.styleable.AudioLevelBar_activeColor,
                context.getColor(R.color.audio_level_active)
            )
        }
        a?.recycle()
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateLayout()
    }

    private fun updateLayout() {
        // Calculate bar spacing
        contentWidth = (measuredWidth - paddingRight - paddingLeft).toFloat()
        // The bar count is content width divided by bar width plus minimum gap, rounded, and the
        // leftover space is spread over the gaps between bars. Example: 200 px with 12 px bars and
        // an 8 px minSpacing gives 10 bars and a gap of (200 − 120) / 9 ≈ 8.9 px.
        barCount = (contentWidth / (barWidth + minSpacing)).roundToInt()
        spacing = (contentWidth - barCount * barWidth) / (barCount - 1)
        // Runs again because barCount may have just changed, so the same percent can light a
        // different number of bars.
        updateActiveBars()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateLayout()
        invalidate()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw audio levels
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        for (i in 0 until barCount) {
            // Bar i takes the active color while i is below activeBarCount. It starts i ×
            // (barWidth + spacing) from the canvas left and spans from paddingTop to height minus
            // paddingBottom.
            if (i < activeBarCount) {
                paint.color = activeColor
            } else {
                paint.color = inactiveColor
            }
            val left = i * if (i == barCount) barWidth else (barWidth + spacing)
            canvas.drawRoundRect(
                left, paddingTop.toFloat(), left + barWidth,
                height.toFloat() - paddingBottom, cornerRadius, cornerRadius, paint
            )
        }
    }

    /**
     * The toInt truncates, so fractional pixels are dropped.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            r.displayMetrics
        ).toInt()
    }
}
