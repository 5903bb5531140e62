/*
 * Draws up to two icon-font glyphs as text inside the left and right edges of a material text
 * input, reserves padding for them and reports taps on them. Settings come from XML attributes in
 * initAttributes, from a DrawableStyle, or from the public setters. onMeasure places a hit rect
 * for each glyph from the measured size and the stored padding, then widens the real padding by
 * that glyph's room. onDraw paints each glyph at its rect's left edge when its DisplayMode allows
 * it, and onTouchEvent tests the same rects to switch the pressed colour and to call
 * OnDrawableClickListener on release. One Paint is shared and restyled for each side before every
 * measure and draw.
 */
package com.selvedex.widgets.text

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import com.selvedex.widgets.R
import com.selvedex.widgets.icon.IconFontManager
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.roundToInt

open class DrawableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) : TextInputEditText(context, attrs, defStyleAttr) {

    /**
     * Glyph strings drawn with the icon typeface; a null or blank value skips both measuring and
     * drawing for that side.
     */
    var drawableRight: String? = null
    var drawableLeft: String? = null
    /**
     * Sizes are in pixels and become the paint's textSize, so they set both the glyph's height and
     * its measured width.
     */
    var drawableRightSize = 0f
    var drawableLeftSize = 0f
    /**
     * Alpha runs from 0 to 1 and is scaled to a paint alpha when each side is styled.
     */
    var drawableRightAlpha = 0f
    var drawableLeftAlpha = 0f
    /**
     * Cached colour picked from the side's ColorStateList for the current pressed state; drawing
     * reads this cache, not the list.
     */
    private var drawableRightStateColor = 0
    private var drawableLeftStateColor = 0
    /**
     * Gaps in pixels on each side of a glyph, counted in both hit-rect placement and the reserved
     * padding.
     */
    private var drawableRightPaddingStart = 0
    private var drawableRightPaddingEnd = 0
    private var drawableLeftPaddingStart = 0
    private var drawableLeftPaddingEnd = 0
    /**
     * Must be assigned before setDrawableRightStateColor or setDrawableLeftStateColor runs;
     * initAttributes assigns both before their first use.
     */
    lateinit var drawableRightColorStateList: ColorStateList
    lateinit var drawableLeftColorStateList: ColorStateList
    /**
     * Pixels added on every side of a hit rect when testing touches, so a small glyph is easier to
     * tap.
     */
    var drawableLeftHitRectExpandSize = 0
    var drawableRightHitRectExpandSize = 0
    var onDrawableClickListener: OnDrawableClickListener? = null
    /**
     * Applying a style overwrites only the sides whose params are non-null; a side with null
     * params keeps its current values. The click listener is always replaced, even by null. A null
     * style leaves every setting as it was.
     */
    var drawableStyle: DrawableStyle? = null
        set(drawableStyle) {
            if (drawableStyle != null) {
                val rightDrawableParams = drawableStyle.getRightDrawableParams(context)
                if (rightDrawableParams != null) {
                    // A resource id of zero or less clears the glyph for this side instead of
                    // keeping the old one.
                    drawableRight = if (rightDrawableParams.drawableResId > 0)
                        resources.getString(rightDrawableParams.drawableResId)
                    else
                        null
                    drawableRightDisplayMode = rightDrawableParams.displayMode
                    drawableRightAlpha = rightDrawableParams.drawableAlpha
                    // Params give the size in dp; it is converted to pixels here, so 24 becomes 72
                    // at a density of 3.
                    drawableRightSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDrawableParams.drawableSize.toFloat(), resources.displayMetrics)
                    drawableRightColorStateList = rightDrawableParams.drawableColorStateList
                    drawableRightPaddingStart = rightDrawableParams.drawablePaddingStart
                    drawableRightPaddingEnd = rightDrawableParams.drawablePaddingEnd
                    // Recomputes the cached colour, because the colour list has just changed.
                    setDrawableRightStateColor(false)
                }
                val leftDrawableParams = drawableStyle.getLeftDrawableParams(context)
                if (leftDrawableParams != null) {
                    drawableLeft = if (leftDrawableParams.drawableResId > 0)
                        resources.getString(leftDrawableParams.drawableResId)
                    else
                        null
                    drawableLeftDisplayMode = leftDrawableParams.displayMode
                    drawableLeftAlpha = leftDrawableParams.drawableAlpha
                    drawableLeftSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDrawableParams.drawableSize.toFloat(), resources.displayMetrics)
                    drawableLeftColorStateList = leftDrawableParams.drawableColorStateList
                    drawableLeftPaddingStart = leftDrawableParams.drawablePaddingStart
                    drawableLeftPaddingEnd = leftDrawableParams.drawablePaddingEnd
                    setDrawableLeftStateColor(false)
                }
                onDrawableClickListener = drawableStyle.getOnDrawableClickListener2()
                // Asks for a new layout so onMeasure places the hit rects and padding again with
                // the new sizes and glyphs.
                requestLayout()
            }
            field = drawableStyle
        }
    /**
     * Hit rects in view coordinates, filled by the measure methods and read by drawing, padding
     * and touch tests.
     */
    private val drawableRightHitRect = Rect()
    private val drawableLeftHitRect = Rect()
    /**
     * When set, a delegate rect replaces the computed hit rect for touch tests; the expand size is
     * then not applied.
     */
    private var drawableRightHitRectDelegate: Rect? = null
    private var drawableLeftHitRectDelegate: Rect? = null
    /**
     * Padding as requested by the caller, kept apart from the wider padding actually set on the
     * view.
     */
    private var storedPaddingRight = 0
    private var storedPaddingLeft = 0
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var drawableRightDisplayMode: DisplayMode? = null
    private var drawableLeftDisplayMode: DisplayMode? = null

    interface OnDrawableClickListener {
        fun onDrawableClick(textView: DrawableEditText, drawableText: String)
    }

    enum class DisplayMode {
        NEVER,
        ALWAYS,
        WHILE_EDITING,
        UNLESS_EDITING,
        HAS_TEXT;


        companion object {
            /**
             * Maps a stored XML enum value back to a mode. Any value out of range, on either side,
             * gives values()[DEFAULT_RIGHT_MODE], that is WHILE_EDITING.
             */
            fun fromOrdinal(ordinal: Int): DisplayMode? {
                val modes = values()
                if (ordinal < 0 || ordinal >= modes.size) {
                    return values()[DEFAULT_RIGHT_MODE]
                }
                return modes[ordinal]
            }
        }

    }

    /**
     * Settings for one side, supplied by a DrawableStyle; drawableSize is in dp and the paddings
     * are in pixels.
     */
    data class DrawableParams(
            val drawableResId: Int,
            val displayMode: DisplayMode,
            val drawableSize: Int = 24,
            val drawableColorStateList: ColorStateList =
                    ColorStateList(PRESSED_STATE_SETS, intArrayOf(Color.BLACK, Color.GRAY)),
            val drawableAlpha: Float = 1.0f,
            val drawablePaddingStart: Int = 0,
            val drawablePaddingEnd: Int = 0)

    /**
     * Supplies settings for both sides and the click listener at once; assigning one to
     * drawableStyle applies it.
     */
    interface DrawableStyle {
        fun getRightDrawableParams(context: Context): DrawableParams?
        fun getLeftDrawableParams(context: Context): DrawableParams?
        fun getOnDrawableClickListener2(): OnDrawableClickListener?
    }

    init {
        initAttributes(attrs)
    }

    /**
     * Reapplies padding right away, since a NEVER mode reserves no room while the other modes do.
     */
    fun setDrawableRightDisplayMode(mode: DisplayMode) {
        drawableRightDisplayMode = mode
        reapplyPadding()
    }

    fun getDrawableRightDisplayMode(): DisplayMode? {
        return drawableRightDisplayMode
    }

    fun setDrawableLeftDisplayMode(mode: DisplayMode) {
        drawableLeftDisplayMode = mode
        reapplyPadding()
    }

    fun getDrawableLeftDisplayMode(): DisplayMode? {
        return drawableLeftDisplayMode
    }

    /**
     * A single-colour list gives the same colour whether pressed or not.
     */
    fun setDrawableRightColor(color: Int) {
        drawableRightColorStateList = ColorStateList.valueOf(color)
        setDrawableRightStateColor(false)
    }

    fun setDrawableLeftColor(color: Int) {
        drawableLeftColorStateList = ColorStateList.valueOf(color)
        setDrawableLeftStateColor(false)
    }

    /**
     * Returns a copy, so callers cannot move the rect the view uses.
     */
    fun getDrawableLeftHitRect(): Rect {
        return Rect(drawableLeftHitRect)
    }

    fun getDrawableRightHitRect(): Rect {
        return Rect(drawableRightHitRect)
    }

    /**
     * Pass null to go back to the computed, expanded hit rect.
     */
    fun setDrawableLeftHitRectDelegate(r: Rect?) {
        drawableLeftHitRectDelegate = r
    }

    fun setDrawableRightHitRectDelegate(r: Rect?) {
        drawableRightHitRectDelegate = r
    }

    /**
     * Each value is taken from the XML attribute first, then from the style's params, then from a
     * built-in default. The typed array is recycled in finally even if reading fails.
     */
    protected open fun initAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.DrawableEditText)
        try {
            val rightDrawableParams = if (drawableStyle != null) drawableStyle!!.getRightDrawableParams(context) else null
            val styleDrawableRight = if (rightDrawableParams != null && rightDrawableParams.drawableResId > 0) resources.getString(rightDrawableParams.drawableResId) else null
            // An XML glyph string wins over the style's resource string.
            drawableRight = a.getString(R.styleable.DrawableEditText_drawableRight) ?: styleDrawableRight
            drawableRightAlpha = a.getFloat(R.styleable.DrawableEditText_drawableRightAlpha,
                    rightDrawableParams?.drawableAlpha ?: 1.0f)
            drawableRightColorStateList = a.getColorStateList(R.styleable.DrawableEditText_drawableRightColor)
                    ?: (rightDrawableParams?.drawableColorStateList ?: ColorStateList.valueOf(Color.GRAY))
            setDrawableRightStateColor(false)
            // Built-in default is 24dp in pixels; the style's drawableSize is used as the fallback
            // here.
            drawableRightSize = a.getDimension(R.styleable.DrawableEditText_drawableRightSize,
                    rightDrawableParams?.drawableSize?.toFloat() ?: (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)))
            drawableRightPaddingStart = a.getDimension(R.styleable.DrawableEditText_drawableRightPaddingStart,
                    rightDrawableParams?.drawablePaddingStart?.toFloat()?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics)).toInt()
            // The right side defaults to a 5dp gap after the glyph and none before it; the left
            // side below defaults the other way round.
            drawableRightPaddingEnd = a.getDimension(R.styleable.DrawableEditText_drawableRightPaddingEnd,
                    rightDrawableParams?.drawablePaddingEnd?.toFloat() ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)).toInt()

            // With no attribute and no style, the right glyph shows WHILE_EDITING and the left
            // glyph is NEVER shown.
            drawableRightDisplayMode = DisplayMode.fromOrdinal(a.getInt(R.styleable.DrawableEditText_drawableRightDisplayMode, rightDrawableParams?.displayMode?.ordinal ?: DEFAULT_RIGHT_MODE))
            drawableRightHitRectExpandSize = a.getDimension(R.styleable.DrawableEditText_drawableRightHitRectExpandSize, 0f).toInt()

            val leftDrawableParams = if (drawableStyle != null)
                drawableStyle!!.getLeftDrawableParams(context)
            else
                null
            val styleDrawableLeft = if (leftDrawableParams != null && leftDrawableParams.drawableResId > 0) resources.getString(leftDrawableParams.drawableResId) else null
            drawableLeft = a.getString(R.styleable.DrawableEditText_drawableLeft) ?: styleDrawableLeft
            drawableLeftAlpha = a.getFloat(R.styleable.DrawableEditText_drawableLeftAlpha,
                            leftDrawableParams?.drawableAlpha ?: 1.0f)
            drawableLeftColorStateList = a.getColorStateList(R.styleable.DrawableEditText_drawableLeftColor)
                    ?: (leftDrawableParams?.drawableColorStateList ?: ColorStateList.valueOf(Color.GRAY))
            setDrawableLeftStateColor(false)
            drawableLeftSize = a.getDimension(R.styleable.DrawableEditText_drawableLeftSize,
                    leftDrawableParams?.drawableSize?.toFloat() ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics))
            drawableLeftPaddingStart = a.getDimension(R.styleable.DrawableEditText_drawableLeftPaddingStart,
                    leftDrawableParams?.drawablePaddingStart?.toFloat() ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)).toInt()
            drawableLeftPaddingEnd = a.getDimension(R.styleable.DrawableEditText_drawableLeftPaddingEnd,
                    leftDrawableParams?.drawablePaddingEnd?.toFloat() ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics)).toInt()

            drawableLeftDisplayMode = DisplayMode.fromOrdinal(a.getInt(R.styleable.DrawableEditText_drawableLeftDisplayMode, leftDrawableParams?.displayMode?.ordinal ?: DEFAULT_LEFT_MODE))
            drawableLeftHitRectExpandSize = a.getDimension(R.styleable.DrawableEditText_drawableLeftHitRectExpandSize, 0f).toInt()

            onDrawableClickListener = if (drawableStyle != null)
                drawableStyle!!.getOnDrawableClickListener2()
            else
                null
        } finally {
            a.recycle()
        }
        // Captures the padding as it stands once the attributes are read, as the base that later
        // padding adds to.
        storedPaddingRight = paddingRight
        storedPaddingLeft = paddingLeft
        val iconTFProvider = IconFontManager.getInstance()
        // The icon typeface lets the glyph strings render as icons through ordinary drawText.
        textPaint.typeface = iconTFProvider.getTypeface(context)
    }

    /**
     * Order matters: super gives measuredWidth and measuredHeight, the rects are placed from them,
     * and only then is padding widened using the new rect widths.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureRightDrawable()
        measureLeftDrawable()
        // Passes the stored padding back through setPadding, which adds each side's glyph room
        // again.
        reapplyPadding()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // draws the contents of the correct drawableRight to the canvas
        drawRightDrawable(canvas)
        drawLeftDrawable(canvas)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both sides are tested on every event, and one touch can hit both if their rects overlap.
        val (isHitLeft, isHitRight) = hitTestDrawables(event)
        when (event.action) {
            // A press on a glyph only switches it to its pressed colour; the click is reported on
            // release.
            MotionEvent.ACTION_DOWN -> {
                if (isHitLeft) setDrawableLeftStateColor(true)
                if (isHitRight) setDrawableRightStateColor(true)
            }
            // Release inside a rect reports that side's glyph string, then both sides go back to
            // their unpressed colour.
            MotionEvent.ACTION_UP -> {
                if (isHitLeft && drawableLeft != null) onDrawableClickListener?.onDrawableClick(this, drawableLeft!!)
                if (isHitRight && drawableRight != null) onDrawableClickListener?.onDrawableClick(this, drawableRight!!)
                setDrawableLeftStateColor(false)
                setDrawableRightStateColor(false)
            }
            // Moving off a glyph drops its pressed colour; moving back on does not restore it
            // until the next press.
            MotionEvent.ACTION_MOVE -> {
                if (!isHitLeft) setDrawableLeftStateColor(false)
                if (!isHitRight) setDrawableRightStateColor(false)
            }
        }
        // Events are always passed to the text field as well, so taps on a glyph also reach normal
        // cursor handling.
        return super.onTouchEvent(event)
    }

    // Remembers the requested horizontal padding and reserves extra room for visible drawables.
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        storedPaddingRight = right
        storedPaddingLeft = left
        // Reserved room is hit-rect width plus both gaps plus the stored padding. For example, a
        // 48 px glyph with a 5 px end gap and 16 px stored right padding gives 69 px of right
        // padding.
        super.setPadding(
                if (drawableLeftDisplayMode != DisplayMode.NEVER) drawableLeftHitRect.width() + drawableLeftPaddingEnd + drawableLeftPaddingStart + storedPaddingLeft else storedPaddingLeft,
                top,
                if (drawableRightDisplayMode != DisplayMode.NEVER) drawableRightHitRect.width() + drawableRightPaddingEnd + drawableRightPaddingStart + storedPaddingRight else storedPaddingRight,
                bottom)
    }

    private fun setDrawableRightStateColor(pressed: Boolean) {
        // Falls back to GRAY when no state spec in the list matches.
        drawableRightStateColor = drawableRightColorStateList.getColorForState(if (pressed) ENABLED_PRESSED_STATE else ENABLED_UNPRESSED_STATE, Color.GRAY)
    }

    private fun setDrawableLeftStateColor(pressed: Boolean) {
        drawableLeftStateColor =  drawableLeftColorStateList.getColorForState(if (pressed) ENABLED_PRESSED_STATE else ENABLED_UNPRESSED_STATE, Color.GRAY)
    }

    private fun hitTestDrawables(event: MotionEvent): Pair<Boolean, Boolean> {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // A delegate rect, when set, is used as is. Otherwise a copy of the hit rect is grown by
        // the expand size on every side, and the stored rect is never changed. A glyph that its
        // display mode does not draw now is never hit.
        val r1 = drawableLeftHitRectDelegate ?: Rect(drawableLeftHitRect).apply { inset(-drawableLeftHitRectExpandSize, -drawableLeftHitRectExpandSize) }
        val isHitLeft = isDrawableShown(drawableLeftDisplayMode) && r1.contains(x, y)
        val r2 = drawableRightHitRectDelegate ?: Rect(drawableRightHitRect).apply { inset(-drawableRightHitRectExpandSize, -drawableRightHitRectExpandSize) }
        val isHitRight = isDrawableShown(drawableRightDisplayMode) && r2.contains(x, y)
        return Pair(isHitLeft, isHitRight)
    }

    // Whether drawDrawableText draws a glyph in this display mode now.
    private fun isDrawableShown(mode: DisplayMode?): Boolean = when (mode) {
        DisplayMode.ALWAYS -> true
        DisplayMode.WHILE_EDITING -> !text.isNullOrEmpty() && hasFocus()
        DisplayMode.UNLESS_EDITING -> !text.isNullOrEmpty() && !hasFocus()
        DisplayMode.HAS_TEXT -> !text.isNullOrEmpty()
        DisplayMode.NEVER, null -> false
    }

    /**
     * Must run before measuring or drawing the right glyph, since the shared paint may still hold
     * the left side's style.
     */
    private fun applyRightPaintStyle() {
        textPaint.apply {
            textSize = drawableRightSize
            color = drawableRightStateColor
            // Alpha from 0 to 1 is scaled to a paint alpha from 0 to 255. For example, 0.5 becomes
            // 127 after truncation. It is set after the colour, whose own alpha would replace it.
            alpha = (drawableRightAlpha * 255).toInt()
        }
    }

    private fun applyLeftPaintStyle() {
        textPaint.apply {
            textSize = drawableLeftSize
            color = drawableLeftStateColor
            alpha = (drawableLeftAlpha * 255).toInt()
        }
    }

    private fun drawRightDrawable(canvas: Canvas) {
        if (drawableRight.isNullOrBlank()) {
            return
        }
        applyRightPaintStyle()
        drawDrawableText(canvas, this.drawableRight!!, drawableRightDisplayMode, drawableRightHitRect)
    }

    private fun drawLeftDrawable(canvas: Canvas) {
        if (drawableLeft.isNullOrBlank()) {
            return
        }
        applyLeftPaintStyle()
        drawDrawableText(canvas, drawableLeft!!, drawableLeftDisplayMode, drawableLeftHitRect)
    }

    private fun drawDrawableText(canvas: Canvas, str: String, drawableDisplayMode: DisplayMode?, drawableHitRect: Rect) {
        val fm = textPaint.fontMetrics
        // Baseline that centres the glyph in the content area: ascent is negative, so half of it
        // is added. With a height of 120, top and bottom padding of 10 and an ascent of -40, this
        // is 50 + 20 + 10 = 80.
        val yText = (measuredHeight - paddingTop - paddingBottom) / 2f - (fm.ascent / 2) + paddingTop
        // A null mode draws nothing.
        if (drawableDisplayMode == null) {
            return
        }
        when (drawableDisplayMode) {
            // Scroll offsets are added because the canvas handed to onDraw is shifted by the
            // scroll, which keeps the glyph fixed while text scrolls.
            DisplayMode.ALWAYS -> canvas.drawText(str, (drawableHitRect.left + scrollX).toFloat(), yText + scrollY, textPaint)
            DisplayMode.WHILE_EDITING -> if (!text.isNullOrEmpty() && hasFocus()) {
                canvas.drawText(str, (drawableHitRect.left + scrollX).toFloat(), yText + scrollY, textPaint)
            }
            DisplayMode.UNLESS_EDITING -> if (!text.isNullOrEmpty() && !hasFocus()) {
                canvas.drawText(str, (drawableHitRect.left + scrollX).toFloat(), yText + scrollY, textPaint)
            }
            DisplayMode.HAS_TEXT -> if (!text.isNullOrEmpty()) {
                canvas.drawText(str, (drawableHitRect.left + scrollX).toFloat(), yText + scrollY, textPaint)
            }
            DisplayMode.NEVER -> {
            }
        }
    }

    private fun measureRightDrawable() {
        if (drawableRight.isNullOrBlank()) {
            return
        }
        applyRightPaintStyle()
        val fm = textPaint.fontMetrics
        val width = textPaint.measureText(drawableRight).toInt()
        val height = (fm.bottom - fm.top).roundToInt()
        // Placed from the right edge inward. With a measured width of 400, a 48 px glyph, a 5 px
        // end gap and 16 px stored padding, left is 331 and right is 379.
        drawableRightHitRect.left = measuredWidth - width - drawableRightPaddingEnd - storedPaddingRight
        // Centred vertically on the whole view; a 60 px glyph in a 100 px view gets a top of 20.
        drawableRightHitRect.top = (measuredHeight - height) / 2
        drawableRightHitRect.right = drawableRightHitRect.left + width
        drawableRightHitRect.bottom = drawableRightHitRect.top + height
    }

    private fun measureLeftDrawable() {
        // A blank glyph leaves the rect as it was, so its old width still counts in the reserved
        // padding.
        if (drawableLeft.isNullOrBlank()) {
            return
        }
        applyLeftPaintStyle()
        val fm = textPaint.fontMetrics
        val width = textPaint.measureText(drawableLeft).toInt()
        val height = (fm.bottom - fm.top).roundToInt()
        // Placed from the left edge inward, after the stored padding and the start gap.
        drawableLeftHitRect.left = drawableLeftPaddingStart + storedPaddingLeft
        drawableLeftHitRect.top = (measuredHeight - height) / 2
        drawableLeftHitRect.right = drawableLeftHitRect.left + width
        drawableLeftHitRect.bottom = drawableLeftHitRect.top + height
    }

    private fun reapplyPadding() {
        // Sends the stored padding back through the override, which widens it again for each
        // glyph.
        setPadding(storedPaddingLeft, paddingTop, storedPaddingRight, paddingBottom)
    }

    companion object {
        /**
         * Stored as ordinals because XML enum attributes are read back as ints.
         */
        private val DEFAULT_RIGHT_MODE = DisplayMode.WHILE_EDITING.ordinal
        private val DEFAULT_LEFT_MODE = DisplayMode.NEVER.ordinal
        /**
         * A negative attribute in a state spec means the view must not be in that state.
         */
        private val PRESSED_STATE_SETS = arrayOf(intArrayOf(-android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed))
        /**
         * State sets passed to getColorForState to choose the pressed or the unpressed colour.
         */
        private val ENABLED_PRESSED_STATE = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed)
        private val ENABLED_UNPRESSED_STATE = intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_pressed)
    }

}
