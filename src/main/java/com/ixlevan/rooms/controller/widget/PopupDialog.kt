/*
 * Shows a pop-up in a translucent dialog window, with a small triangle pointing at an anchor view
 * and the caller's content placed beside it. anchorTo records the anchor's on-screen location and
 * size, then setGravity turns them into targetPoint, the tip position in window coordinates. After
 * every layout pass of the content container, placeTriangle moves the triangle to that point and
 * fits the content on the chosen side: clamped to the margins, shrunk, or flipped to the opposite
 * side when autoFlip is on. setGravity reads the window's x and y, so bounds set after anchorTo
 * are ignored until anchorTo runs again.
 */
package com.ixlevan.rooms.controller.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.uikit.util.StatusBarUtils
import com.ixlevan.rooms.controller.R

/**
 * Use this to build a pop-up view which is based on the widgets' location, and
 * allows overlapping over some existed view.
 *
 */
class PopupDialog(context: Context) : LifecycleObserver {
    /**
     * Full-window translucent dialog with no title bar; the triangle and content are positioned
     * inside it by hand.
     */
    private val dialog: Dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
    private val dialogView: View
    private val contentContainer: FrameLayout
    private val triangleView: View
    /**
     * Tip of the triangle in window coordinates; written only by setGravity and read by
     * placeTriangle on every layout pass.
     */
    private val targetPoint = Point(0, 0)

    /**
     * When false, content that does not fit on its side is shrunk instead of being moved to the
     * opposite side.
     */
    private var autoFlip = false
    @Suppress("RedundantInitializer")
    private var horizontalMargin = 0.0F
    @Suppress("RedundantInitializer")
    private var verticalMargin = 0.0F
    private var anchorWidth = 0
    private var anchorHeight = 0
    /**
     * Extra shift added to the target point; null means no shift.
     */
    private var anchorOffset: Point? = null

    /**
     * Filled by getLocationOnScreen in anchorTo; stays (0, 0) until then.
     */
    private var location: IntArray = IntArray(2)
    /**
     * Side of the anchor the content goes on; only TOP, BOTTOM, START and END are laid out, and
     * any other value leaves the triangle and content where they are.
     */
    private var gravity = Gravity.TOP

    init {
        val layout = R.layout.layout_popup_dialog
        dialogView = LayoutInflater.from(context).inflate(layout, null)
        contentContainer = dialogView.requireViewById(R.id.content_container)
        triangleView = dialogView.requireViewById(R.id.triangle_view)

        triangleView.background = TriangleDrawable(context)

        // Runs after each layout pass, so the placement uses measured sizes; the requestLayout
        // calls in the align methods cause another pass, and that pass places the resized content
        // again.
        contentContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                placeTriangle(targetPoint)
            }
        })
        dialog.setContentView(dialogView)
        StatusBarUtils.setupWindow(dialog.window)
    }

    /**
     * Replaces any earlier content; contentView returns this single child.
     */
    fun setContent(view: View): PopupDialog {
        contentContainer.removeAllViews()
        contentContainer.addView(view)
        return this
    }

    fun setAutoFlip(autoFlip: Boolean): PopupDialog {
        this.autoFlip = autoFlip
        return this
    }

    /**
     * START|TOP gravity makes x and y absolute offsets; the width and height become the area the
     * align methods fit into, e.g. bounds (0, 100, 1080, 2000) give x 0, y 100, width 1080, height
     * 1900. Nothing changes if the dialog has no window.
     */
    fun setWindowBounds(bounds: Rect): PopupDialog {
        dialog.window?.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.START or Gravity.TOP
            attributes.width = bounds.width()
            attributes.height = bounds.height()
            attributes.x = bounds.left
            attributes.y = bounds.top
            it.attributes = attributes
        }
        return this
    }

    fun setHorizontalMargin(margin: Float): PopupDialog {
        horizontalMargin = margin
        return this
    }

    fun setVerticalMargin(margin: Float): PopupDialog {
        verticalMargin = margin
        return this
    }

    /**
     * Takes the anchor's size and location at call time, so the anchor must already be laid out
     * (an unmeasured anchor reports 0x0); if it moves later, call anchorTo again, because
     * updatePosition does not re-read the anchor.
     */
    fun anchorTo(anchor: View, gravity: Int = Gravity.TOP, offset: Point? = null): PopupDialog {
        this.gravity = gravity
        anchorWidth = anchor.width
        anchorHeight = anchor.height
        anchorOffset = offset

        anchor.getLocationOnScreen(location)
        setGravity(gravity)

        return this
    }

    /**
     * With true, a tap anywhere on the root view dismisses the dialog, in addition to dismissal by
     * touches outside the window.
     */
    fun setCancelable(flag: Boolean): PopupDialog {
        if (flag) {
            dialogView.setOnClickListener { dismiss() }
        }
        dialog.setCanceledOnTouchOutside(flag)
        return this
    }

    /**
     * A null lifecycle is accepted and does nothing; otherwise ON_DESTROY dismisses the dialog
     * through onDestroy.
     */
    fun bindLifecycle(lifecycle: Lifecycle?): PopupDialog {
        lifecycle?.addObserver(this)
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }

    fun show() {
        val window = dialog.window
        StatusBarUtils.beforeShow(window)
        dialog.show()
        StatusBarUtils.afterShow(window)
        StatusBarUtils.refreshWindow(window)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Places the triangle and content again from the stored target point, without recomputing that
     * point.
     */
    fun updatePosition() {
        placeTriangle(targetPoint)
    }

    val isShowing: Boolean get() = dialog.isShowing

    val contentView: View? get() = if (contentContainer.childCount == 0) null else contentContainer.getChildAt(0)

    @Suppress("IntroduceWhenSubject")
    private fun setGravity(gravity: Int) {
        this.gravity = gravity

        (triangleView.background as TriangleDrawable).setGravity(gravity)

        // Without a window, both offsets are 0 and the point stays in screen coordinates.
        val attributes = dialog.window?.attributes
        val windowOffsetX = attributes?.x ?: 0
        val windowOffsetY = attributes?.y ?: 0

        val anchorX = location[0]
        val anchorY = location[1]
        val offsetX = anchorOffset?.x ?: 0
        val offsetY = anchorOffset?.y ?: 0
        var targetX = anchorX
        var targetY = anchorY

        // For other gravities the target is the anchor's raw screen location.
        when (gravity) {
            Gravity.TOP -> {
                targetX = anchorX + anchorWidth / 2 - windowOffsetX + offsetX
                targetY = anchorY - windowOffsetY + offsetY
            }
            Gravity.BOTTOM -> {
                targetX = anchorX + anchorWidth / 2 - windowOffsetX + offsetX
                targetY = anchorY + anchorHeight - windowOffsetY + offsetY
            }
            Gravity.START -> {
                targetX = anchorX - windowOffsetX + offsetX
                targetY = anchorY + anchorHeight / 2 - windowOffsetY + offsetY
            }
            Gravity.END -> {
                targetX = anchorX + anchorWidth - windowOffsetX + offsetX
                targetY = anchorY + anchorHeight / 2 - windowOffsetY + offsetY
            }
        }

        targetPoint.set(targetX, targetY)
    }

    @Suppress("IntroduceWhenSubject")
    private fun placeTriangle(point: Point) {
        when (gravity) {
            Gravity.TOP -> {
                triangleView.x = point.x.toFloat() - triangleView.width / 2
                triangleView.y = point.y.toFloat() - triangleView.height

                // Cross-axis alignment runs first, because alignContentTop may flip to BOTTOM and
                // place everything again under the new gravity.
                alignContentHorizontally(point)
                alignContentTop(point)
            }
            Gravity.BOTTOM -> {
                triangleView.x = point.x.toFloat() - triangleView.width / 2
                triangleView.y = point.y.toFloat()

                alignContentHorizontally(point)
                alignContentBottom(point)
            }
            Gravity.START -> {
                triangleView.x = point.x.toFloat() - triangleView.width
                triangleView.y = point.y.toFloat() - triangleView.height / 2

                alignContentLeft(point)
                alignContentVertically(point)
            }
            Gravity.END -> {
                triangleView.x = point.x.toFloat()
                triangleView.y = point.y.toFloat() - triangleView.height / 2

                alignContentRight(point)
                alignContentVertically(point)
            }
        }
    }

    /**
     * Example with window width 1080, margin 24 and content 400 wide: point.x 100 is below 224, so
     * x = 24; point.x 540 gives x = 340; content wider than 1032 is narrowed to 1032 at x = 24.
     */
    private fun alignContentHorizontally(point: Point) {
        val screenWidth = dialog.window?.attributes?.width ?: 0
        if (screenWidth - 2 * horizontalMargin < contentContainer.width) {
            contentContainer.layoutParams.width = (screenWidth - 2 * horizontalMargin).toInt()
            contentContainer.x = horizontalMargin
            contentContainer.requestLayout()
        } else {
            when {
                point.x < contentContainer.width / 2 + horizontalMargin -> {
                    contentContainer.x = horizontalMargin
                }
                point.x > screenWidth - contentContainer.width / 2f - horizontalMargin -> {
                    contentContainer.x = screenWidth - contentContainer.width.toFloat() - horizontalMargin
                }
                else -> {
                    contentContainer.x = point.x - contentContainer.width / 2f
                }
            }
        }
    }

    /**
     * Room needed above the point is content, triangle and top margin. Example: point.y 300,
     * content 350, triangle 20, margin 16 needs 386, which is more than 300. With autoFlip and 300
     * below half the window height the popup flips; otherwise the height becomes 264 at y = 16.
     */
    private fun alignContentTop(point: Point) {
        val screenHeight = dialog.window?.attributes?.height ?: 0
        val targetHeight = contentContainer.height + triangleView.height + verticalMargin
        when {
            point.y < targetHeight -> {
                if (autoFlip && point.y < screenHeight / 2) {
                    // setGravity recomputes the target from the stored anchor data, and
                    // updatePosition then runs placeTriangle under BOTTOM. A flip only happens
                    // from the upper half, so the new side has at least half the window.
                    setGravity(Gravity.BOTTOM)
                    updatePosition()
                } else {
                    contentContainer.layoutParams.height = (point.y - triangleView.height - verticalMargin).toInt()
                    contentContainer.y = verticalMargin
                    contentContainer.requestLayout()
                }
            }
            else -> contentContainer.y = (point.y - triangleView.height - contentContainer.height).toFloat()
        }
    }

    /**
     * Fits when point.y plus content, triangle and margin stays within the window height.
     * Otherwise the popup flips to TOP from the lower half, or the content is cut to the space
     * left below the triangle.
     */
    private fun alignContentBottom(point: Point) {
        val screenHeight = dialog.window?.attributes?.height ?: 0
        val targetHeight = contentContainer.height + triangleView.height + verticalMargin + point.y
        when {
            targetHeight > screenHeight -> {
                if (autoFlip && point.y > screenHeight / 2) {
                    setGravity(Gravity.TOP)
                    updatePosition()
                } else {
                    contentContainer.layoutParams.height = (screenHeight - verticalMargin - point.y - triangleView.height).toInt()
                    contentContainer.y = point.y + triangleView.height.toFloat()
                    contentContainer.requestLayout()
                }
            }
            else -> contentContainer.y = point.y + triangleView.height.toFloat()
        }
    }

    /**
     * Mirror of alignContentTop on the x axis. Content must fit left of the point; failing that it
     * flips to END from the left half, or is narrowed to point.x minus the triangle and margin.
     */
    private fun alignContentLeft(point: Point) {
        val screenWidth = dialog.window?.attributes?.width ?: 0
        val targetWidth = contentContainer.width + triangleView.width + horizontalMargin
        when {
            point.x < targetWidth -> {
                if (autoFlip && point.x < screenWidth / 2) {
                    setGravity(Gravity.END)
                    updatePosition()
                } else {
                    contentContainer.layoutParams.width = (point.x - triangleView.width - horizontalMargin).toInt()
                    contentContainer.x = horizontalMargin
                    contentContainer.requestLayout()
                }
            }
            else -> contentContainer.x = (point.x - triangleView.width - contentContainer.width).toFloat()
        }
    }

    /**
     * Mirror of alignContentBottom on the x axis. Content goes right of the triangle; overflow
     * past the window width flips to START from the right half, or narrows the content.
     */
    private fun alignContentRight(point: Point) {
        val screenWidth = dialog.window?.attributes?.width ?: 0
        val targetWidth = contentContainer.width + triangleView.width + horizontalMargin
        when {
            targetWidth + point.x > screenWidth -> {
                if (autoFlip && point.x > screenWidth / 2) {
                    setGravity(Gravity.START)
                    updatePosition()
                } else {
                    contentContainer.layoutParams.width = (screenWidth - horizontalMargin - point.x - triangleView.width).toInt()
                    contentContainer.x = point.x + triangleView.width.toFloat()
                    contentContainer.requestLayout()
                }
            }
            else -> contentContainer.x = point.x + triangleView.width.toFloat()
        }
    }

    /**
     * Same rule as alignContentHorizontally on the y axis: shrink to the window height minus both
     * margins, otherwise centre on point.y and clamp between the margins.
     */
    private fun alignContentVertically(point: Point) {
        val screenHeight = dialog.window?.attributes?.height ?: 0
        if (screenHeight - 2 * verticalMargin < contentContainer.height) {
            contentContainer.layoutParams.height = (screenHeight - 2 * verticalMargin).toInt()
            contentContainer.y = verticalMargin
            contentContainer.requestLayout()
        } else {
            when {
                point.y < (contentContainer.height / 2) + verticalMargin -> {
                    contentContainer.y = verticalMargin
                }
                point.y > screenHeight - contentContainer.height / 2f - verticalMargin -> {
                    contentContainer.y = screenHeight - contentContainer.height.toFloat() - verticalMargin
                }
                else -> {
                    contentContainer.y = point.y - contentContainer.height / 2f
                }
            }
        }
    }

    /**
     * Draws a white filled triangle over a shadow. The base lies on one edge of the bounds, and
     * the apex stops half of arrowSize short of the opposite edge, on the side named by gravity.
     */
    private class TriangleDrawable(context: Context) : Drawable() {

        /**
         * Also used as the shadow blur radius and, divided by four, as the shadow shift.
         */
        private val arrowSize: Float = context.resources.getDimension(R.dimen.triangle_size)
        private var gravity: Int = Gravity.BOTTOM
        private val shadowPaint: Paint = Paint()
        private val fillPaint: Paint = Paint()
        private val path: Path = Path()

        init {
            val shadowWidth = arrowSize
            val shadowShift = shadowWidth / 4f
            // Example: arrowSize 16 gives blur 16, shifted 4 left and 4 down.
            shadowPaint.setShadowLayer(shadowWidth, -shadowShift, shadowShift, context.getColor(R.color.popup_shadow))
            shadowPaint.apply { isAntiAlias = true }
            fillPaint.apply {
                isAntiAlias = true
                color = Color.WHITE
                style = Paint.Style.FILL
            }
            path.fillType = Path.FillType.EVEN_ODD
        }

        fun setGravity(gravity: Int) {
            this.gravity = gravity
            // The path is only rebuilt in onBoundsChange, so it is called directly here; without
            // it a gravity change would keep drawing the old shape.
            onBoundsChange(bounds)
            invalidateSelf()
        }

        /**
         * Example with TOP, bounds 24x16 and arrowSize 16: the base runs from (0, 0) to (24, 0)
         * and the apex is at (12, 8).
         */
        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            val width = bounds.width().toFloat()
            val height = bounds.height().toFloat()

            path.reset()
            when (gravity) {
                Gravity.TOP -> {
                    path.moveTo(0f, 0f)
                    path.lineTo(width, 0f)
                    path.lineTo(width / 2f, height - arrowSize / 2f)
                    path.lineTo(0f, 0f)
                }
                Gravity.BOTTOM -> {
                    path.moveTo(0f, height)
                    path.lineTo(width, height)
                    path.lineTo(width / 2f, arrowSize / 2f)
                    path.lineTo(0f, height)
                }
                Gravity.START -> {
                    path.moveTo(0f, 0f)
                    path.lineTo(0f, height)
                    path.lineTo(width - arrowSize / 2f, height / 2f)
                    path.lineTo(0f, 0f)
                }
                Gravity.END -> {
                    path.moveTo(width, 0f)
                    path.lineTo(width, height)
                    path.lineTo(arrowSize / 2f, height / 2f)
                    path.lineTo(width, 0f)
                }
            }
            path.close()
        }

        override fun draw(canvas: Canvas) {
            // The shadow is drawn first, so the fill covers the triangle's own area and only the
            // blurred edge shows.
            canvas.drawPath(path, shadowPaint)
            canvas.drawPath(path, fillPaint)
        }

        /**
         * Alpha and the colour filter apply only to the fill paint; the shadow is unaffected.
         */
        override fun setAlpha(alpha: Int) {
            fillPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            fillPaint.colorFilter = colorFilter
        }

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

}
