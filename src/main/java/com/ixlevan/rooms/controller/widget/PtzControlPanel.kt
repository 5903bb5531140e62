/*
 * Round direction pad view. Its background drawable paints a filled disc and an inner ring, and
 * onDraw adds a highlighted quarter arc for the pressed direction, four arrow icons and an outer
 * outline. onSizeChanged computes the size-dependent geometry (center, radii, squared radii, arc
 * bounds, icon offset), and both drawing and touch handling read it. A press is matched to a
 * Direction by checking its distance from the center and its angle against each direction's
 * 90-degree sector. The PressGestureListener subclass then reports taps, long presses and releases
 * to onActionListener and clears pressedDirection.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.selvedex.uikit.util.Logger
import com.selvedex.widgets.icon.IconDrawable
import com.ixlevan.rooms.common.R
import kotlin.math.atan
import kotlin.math.min
import kotlin.math.pow

class PtzControlPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onActionListener: OnActionListener? = null

    /**
     * Turning pan off dims the left and right icons and makes isDirectionEnabled reject touches in
     * those sectors.
     */
    var panEnabled = true
        set(value) {
            field = value
            invalidate()
        }
    var tiltEnabled = true
        set(value) {
            field = value
            invalidate()
        }

    private val fillPaint = Paint().apply { isAntiAlias = true }
    private val outlinePaint = Paint().apply { isAntiAlias = true }
    private val ringPaint = Paint().apply { isAntiAlias = true }
    private val arcPaint = Paint().apply { isAntiAlias = true }

    private val drawFilter = PaintFlagsDrawFilter(
        0,
        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    )

    private var center = PointF(0f, 0f)
    private var radius = 0f
    /**
     * Squared radii let isHitInDirection compare distances without taking a square root.
     */
    private var innerRadiusSquared = 0f
    private var outerRadiusSquared = 0f

    private val fillColor: Int
    private val ringColor: Int
    private val outlineColor: Int

    private var innerRadius = 0f
    private var ringWidth = 0f
    private var outlineWidth = 0f
    private var iconMargin = 0f
    private var iconSize = 0
    private var iconOffset = 0f

    private var arcBounds = RectF()

    /**
     * Set on press, drawn by drawPressedArc, and cleared on a tap or a long-press release.
     */
    private var pressedDirection: PtzControlPanel.Direction? = null

    private val topIcon: Drawable
    private val leftIcon: Drawable
    private val rightIcon: Drawable
    private val bottomIcon: Drawable

    private val touchListener = object : PressGestureListener(this@PtzControlPanel) {

        override fun onPress(view: View?, event: MotionEvent): Boolean {
            val eventX = event.x
            val eventY = event.y
            // The first direction in declaration order whose sector contains the point wins.
            // Returning false leaves the DOWN unhandled, so no long-press timer starts.
            PtzControlPanel.Direction.values().forEach { direction ->
                if (hitTest(eventX, eventY, center.x, center.y, direction)) {
                    Logger.i(TAG, "(PtzControlPanel.kt:54) onDown you hit area in direction $direction")
                    pressedDirection = direction
                    invalidate()
                    return true
                }
            }
            return false
        }

        // After a long press the release goes to onLongPressRelease instead, so only short presses
        // reach here.
        override fun onTap(view: View?) {
            pressedDirection?.let {
                onActionListener?.onDirectionClick(it)
                pressedDirection = null
                invalidate()
            }
        }

        override fun onLongPress() {
            // pressedDirection stays set here, so the arc remains highlighted until the release.
            pressedDirection?.let { onActionListener?.onDirectionLongPress(it) }
        }

        override fun onLongPressRelease() {
            onActionListener?.onRelease()
            pressedDirection = null
            invalidate()
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PtzControlPanel, 0, 0
        )
        fillColor = typedArray.getColor(
            R.styleable.PtzControlPanel_panelFillColor,
            Color.WHITE
        )
        ringColor = typedArray.getColor(
            R.styleable.PtzControlPanel_ringColor,
            Color.BLUE
        )
        outlineColor = typedArray.getColor(
            R.styleable.PtzControlPanel_outlineColor,
            Color.GRAY
        )
        innerRadius = typedArray.getDimension(
            R.styleable.PtzControlPanel_innerRadius,
            0f
        )
        ringWidth = typedArray.getDimension(
            R.styleable.PtzControlPanel_ringWidth,
            0f
        )
        outlineWidth = typedArray.getDimension(
            R.styleable.PtzControlPanel_outlineWidth,
            0f
        )
        val iconColor = typedArray.getColor(
            R.styleable.PtzControlPanel_iconColor,
            Color.BLACK
        )
        iconSize =
            typedArray.getDimensionPixelSize(
                R.styleable.PtzControlPanel_iconSize,
                0
            )
        iconMargin = typedArray.getDimension(
            R.styleable.PtzControlPanel_iconMargin,
            0f
        )

        topIcon = createIcon(R.string.icon_control_up, iconSize, iconColor)
        leftIcon = createIcon(R.string.icon_control_left, iconSize, iconColor)
        rightIcon = createIcon(R.string.icon_control_right, iconSize, iconColor)
        bottomIcon = createIcon(R.string.icon_control_down, iconSize, iconColor)
        typedArray.recycle()

        initPaints()
        attachTouchListener()
    }

    private fun attachTouchListener() {
        setOnTouchListener(touchListener)
    }

    private fun initPaints() {
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL

        outlinePaint.color = outlineColor
        outlinePaint.strokeWidth = outlineWidth
        outlinePaint.style = Paint.Style.STROKE

        ringPaint.color = ringColor
        ringPaint.strokeWidth = ringWidth
        ringPaint.style = Paint.Style.STROKE

        arcPaint.color = ringColor
        arcPaint.style = Paint.Style.STROKE
        // SRC_ATOP draws the arc only where the canvas already has coverage, which is the
        // background disc painted before onDraw.
        arcPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The shorter side sets the radius, so the disc fits in a non-square view.
        radius = min(w, h) / 2f
        center = PointF(w / 2f, h / 2f)

        // The arc covers the band between the ring and the edge, and the stroke is centered on the
        // path. E.g. radius 100, innerRadius 30, ringWidth 10 gives lineWidth 60 and an inset of
        // 30.5, so the stroke spans about 39.5 to 99.5 from the center.
        val lineWidth = radius - innerRadius - ringWidth
        val lineRadius = lineWidth / 2 + 0.5f
        arcBounds.set(lineRadius, lineRadius, w - lineRadius, h - lineRadius)
        arcPaint.strokeWidth = lineWidth

        innerRadiusSquared = innerRadius.toDouble().pow(2.0).toFloat()
        outerRadiusSquared = radius.toDouble().pow(2.0).toFloat()

        // The top-left corner that centers an icon on an axis, e.g. radius 100 and iconSize 24
        // give 88.
        iconOffset = radius - iconSize / 2f

        applyBackground(w, h)
    }

    private fun applyBackground(w: Int, h: Int) {
        // The background calls the view's drawFill and drawRing, so it paints with the geometry
        // just computed.
        background = PanelBackgroundDrawable(w, h)
    }

    private fun createIcon(iconRes: Int, size: Int, color: Int): IconDrawable {
        return IconDrawable(context, iconRes).apply {
            setSize(size)
            setColor(color)
            alpha = Color.alpha(color)
        }
    }

    /**
     * Draw order puts the pressed arc under the icons and the outline on top.
     */
    override fun onDraw(canvas: Canvas) {
        canvas?.apply {
            drawFilter = this@PtzControlPanel.drawFilter
            drawPressedArc(this)
            drawIcons(this)
            drawOutline(this)
        }
    }

    private fun drawIcons(canvas: Canvas) {
        // The far-edge position for the bottom and right icons, e.g. radius 100, iconSize 24,
        // margin 8 gives 168.
        val iconBottomOffset = radius * 2 - iconSize - iconMargin
        drawIcon(canvas, iconOffset, iconMargin, topIcon, tiltEnabled)
        drawIcon(canvas, iconOffset, iconBottomOffset, bottomIcon, tiltEnabled)
        drawIcon(canvas, iconMargin, iconOffset, leftIcon, panEnabled)
        drawIcon(canvas, iconBottomOffset, iconOffset, rightIcon, panEnabled)
    }

    private fun drawIcon(canvas: Canvas, x: Float, y: Float, icon: Drawable, enabled: Boolean) {
        canvas.save()
        canvas.translate(x, y)
        if (enabled) {
            icon.alpha = 255
        } else {
            // Disabled icons are drawn at 20% alpha, which is 51.
            icon.alpha = (0.2f * 255).toInt()
        }
        icon.draw(canvas)
        canvas.restore()
    }

    private fun drawOutline(canvas: Canvas) {
        canvas.drawCircle(center.x, center.y, radius - outlineWidth / 2, outlinePaint)
    }

    private fun drawPressedArc(canvas: Canvas) {
        pressedDirection?.let {
            canvas.drawArc(arcBounds, it.startAngle, 90f, false, arcPaint)
        }
    }

    private fun drawRing(canvas: Canvas) {
        canvas.drawCircle(center.x, center.y, innerRadius + ringWidth / 2, ringPaint)
    }

    private fun drawFill(canvas: Canvas) {
        canvas.drawCircle(center.x, center.y, radius, fillPaint)
    }

    private fun PtzControlPanel.Direction.isDirectionEnabled(): Boolean {
        return when (this) {
            PtzControlPanel.Direction.LEFT, PtzControlPanel.Direction.RIGHT -> panEnabled
            PtzControlPanel.Direction.UP, PtzControlPanel.Direction.DOWN -> tiltEnabled
        }
    }

    /**
     * The y difference is flipped so that up is positive, turning view coordinates into math
     * coordinates before the angle test.
     */
    fun hitTest(
        eventX: Float,
        eventY: Float,
        centerX: Float,
        centerY: Float,
        direction: PtzControlPanel.Direction
    ) = isHitInDirection(eventX - centerX, centerY - eventY, direction)

    private fun isHitInDirection(x: Float, y: Float, direction: PtzControlPanel.Direction): Boolean {
        if (!direction.isDirectionEnabled()) {
            return false
        }

        val distanceSquared = x.toDouble().pow(2.0).toFloat() + y.toDouble().pow(2.0).toFloat()
        if (distanceSquared < innerRadiusSquared || distanceSquared > outerRadiusSquared) {
            return false
        }

        // atan yields -90..90 degrees, and float division by x = 0 gives ±infinity, hence ±90. The
        // branches turn this into a clockwise angle from +x in the range 0..360, matching Canvas
        // angles. E.g. straight up (x 0, y 50) gives 90, so 270.
        val offsetAngle = Math.toDegrees(atan(y / x).toDouble()).toFloat()
        val relativeAngle = when {
            x >= 0 && y > 0 -> 360 - offsetAngle
            x >= 0 && y <= 0 -> -offsetAngle
            x < 0 && y > 0 -> 180 - offsetAngle
            x < 0 && y < 0 -> 180 - offsetAngle
            else -> 180 - offsetAngle
        }

        // shift by 45 degrees so that no direction's 90 degree sector wraps past 360
        val adjustedAngle = (45 + relativeAngle) % 360
        // With the touch straight up, adjustedAngle = (45+270)%360 = 315, and UP gives target
        // (45+225)%360 = 270. 315 lies in 270..360, so it hits UP.
        val adjustedTargetAngle = (45 + direction.startAngle) % 360

        // Both bounds are inclusive, so a point exactly on a sector edge matches two directions,
        // and the earlier one in the onPress loop is chosen.
        if (adjustedAngle < adjustedTargetAngle || adjustedAngle > adjustedTargetAngle + 90) {
            return false
        }

        return true
    }

    /**
     * startAngle is the clockwise Canvas angle where each 90-degree sector begins, and it serves
     * both drawArc and hit testing. E.g. RIGHT spans 315 through 0 to 45.
     */
    enum class Direction(val startAngle: Float) {
        LEFT(135f),
        UP(225f),
        RIGHT(315f),
        DOWN(45f)
    }

    private inner class PanelBackgroundDrawable(
        private val height: Int,
        private val width: Int
    ) : Drawable() {

        override fun draw(canvas: Canvas) {
            drawFill(canvas)
            drawRing(canvas)
        }

        override fun setAlpha(alpha: Int) = Unit

        override fun setColorFilter(colorFilter: ColorFilter?) = Unit

        override fun getOpacity() = PixelFormat.OPAQUE

        override fun getIntrinsicHeight() = height

        override fun getIntrinsicWidth() = width
    }


    interface OnActionListener {
        /**
         * Called when [direction] stays pressed past the long-press delay.
         */
        fun onDirectionLongPress(direction: PtzControlPanel.Direction)

        /**
         * Called when [direction] is tapped.
         */
        fun onDirectionClick(direction: PtzControlPanel.Direction)


        /**
         * Called on release after a long press.
         */
        fun onRelease()
    }

    companion object {
        private const val TAG = "PtzControlPanel"
    }
}
