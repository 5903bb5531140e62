/*
 * Replays each annotation layer's commands into a Path. Move and line commands add points scaled
 * from frame size to view size, a color command sets the paint, and a stroke command draws the
 * path so far at the given width and then starts a new one. Touches are mapped back from view to
 * frame coordinates and handed to the listener, which also removes annotations by tag. The model,
 * scale and resolution setters schedule a redraw with postInvalidate, so they can be called off
 * the UI thread.
 */
package com.ixlevan.rooms.host.meetings.screensharing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.selvedex.core.rcv.IAnnotationsLayerCommand
import com.selvedex.core.rcv.IAnnotationsViewModel

/**
 * Draws the shared screen's annotation layers over the video, in the coordinates of the shared
 * frame (set by setResolution) scaled to this view, and reports touches in those coordinates while
 * the model allows drawing.
 */
class SharingAnnotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface AnnotationListener {
        fun removeAnnotationsByTags(tags: List<Long>)
        fun onTouchBegan(x: Int, y: Int)
        fun onTouchMove(x: Int, y: Int)
        fun onTouchEnd()
        /** Called with the tags of the annotations a redraw has finished with. */
        fun onInvalidationComplete(items: MutableList<*>) {
            // Items that are not Long are dropped before removal.
            removeAnnotationsByTags(items.filterIsInstance<Long>())
        }
    }

    /**
     * This one listener receives both the touch callbacks and tag removals. Its setter is private,
     * so it is set only through setInvalidationCompleteListener.
     */
    var invalidationCompleteListener: AnnotationListener? = null
        private set

    var model: IAnnotationsViewModel? = null
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Size of the shared frame. Until setResolution is called it is 0, and both ratios fall back
     * to 1.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Multiplies every stroke width drawn in onDraw.
     */
    private var scale = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setInvalidationCompleteListener(listener: AnnotationListener?) {
        invalidationCompleteListener = listener
    }

    /** The scale applies to stroke widths from [sinceMillis] on; the view redraws at once. */
    fun setScale(sinceMillis: Long, scale: Float) {
        this.scale = scale
        postInvalidate()
    }

    fun setResolution(width: Int, height: Int) {
        frameWidth = width
        frameHeight = height
        postInvalidate()
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * View pixels per frame pixel. Example: a 1920-wide frame in a 960-wide view gives 0.5, so a
     * frame x of 400 is drawn at 200.
     */
    private fun ratioX() = if (frameWidth > 0) width.toFloat() / frameWidth else 1f
    private fun ratioY() = if (frameHeight > 0) height.toFloat() / frameHeight else 1f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val model = model ?: return
        val rx = ratioX()
        val ry = ratioY()
        for (l in 0 until model.layerNumber) {
            val layer = model.getLayer(l) ?: continue
            // A new path for each layer, so points never carry over from one layer to the next.
            val path = Path()
            for (c in 0 until layer.commandNumber) {
                val command = layer.getCommand(c) ?: continue
                when (command.type) {
                    IAnnotationsLayerCommand.TYPE_MOVE_TO -> path.moveTo(command.x * rx, command.y * ry)
                    IAnnotationsLayerCommand.TYPE_LINE_TO -> path.lineTo(command.x * rx, command.y * ry)
                    // The command's color value is converted to an Int and used directly as the
                    // paint's ARGB color.
                    IAnnotationsLayerCommand.TYPE_SET_COLOR_BY_VALUE -> paint.color = command.color.toInt()
                    IAnnotationsLayerCommand.TYPE_LINE_STROKE -> {
                        // The width is in frame units and uses the horizontal ratio and the
                        // current scale: width 4, ratio 0.5 and scale 2 give 4 pixels.
                        paint.strokeWidth = command.x * rx * scale
                        canvas.drawPath(path, paint)
                        // After the reset, later points belong to the next stroke only, and points
                        // with no stroke command after them are never drawn.
                        path.reset()
                    }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = invalidationCompleteListener
        // Returning false with no listener, or while the model does not allow drawing, lets the
        // touch pass to views below.
        if (listener == null || model?.annotationDrawingAvailable != true) return false
        // Maps back to frame coordinates: with a ratio of 0.5, a touch at view x 200 is reported
        // as 400.
        val x = (event.x / ratioX()).toInt()
        val y = (event.y / ratioY()).toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener.onTouchBegan(x, y)
            MotionEvent.ACTION_MOVE -> listener.onTouchMove(x, y)
            // A cancel is reported as an end, so an interrupted stroke is still closed.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener.onTouchEnd()
        }
        return true
    }
}
