/*
 * Draws a narrow thumb at the right edge whose top follows the attached RecyclerView's scroll
 * fraction, and turns touches along the view's height into jumps to adapter positions. Scrolls and
 * touches both go through showThenHide, which makes the view visible and restarts a single delayed
 * hide. The hide runnable rechecks autoHide and dragging when it runs. Touches do nothing until
 * attachToRecyclerView has been called, and release detaches the scroll listener and drops the
 * pending hide.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A scroll thumb beside a list: dragging it jumps the list to the same share of its length and,
 * while the bubble is on, shows the section title of the row reached. With auto-hide on, the
 * thumb shows only while the list scrolls or the thumb is dragged.
 */
class FastScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Gives the section title (a letter, for example) of a row. */
    interface SectionIndexProvider {
        fun getSectionTitle(position: Int): CharSequence
    }

    private var sectionIndexer: SectionIndexProvider? = null
    private var recyclerView: RecyclerView? = null
    private var autoHide = true
    private var bubbleVisible = true
    private var dragging = false
    /**
     * Set on each down or move and cleared on up or cancel, so a bubble is never drawn from a
     * finished drag.
     */
    private var bubbleText: CharSequence? = null
    private val density = resources.displayMetrics.density
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 20 * density; textAlign = Paint.Align.CENTER }
    /**
     * The flags are checked when the runnable runs, not when it is posted, so a drag that starts
     * during the delay keeps the thumb visible.
     */
    private val hideRunnable = Runnable { if (autoHide && !dragging) visibility = INVISIBLE }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Purely horizontal scrolls do not reveal the thumb, but every scroll redraws it so
            // its position follows the list.
            if (dy != 0) showThenHide()
            invalidate()
        }
    }

    fun setSectionIndexer(indexer: SectionIndexProvider?) {
        sectionIndexer = indexer
    }

    fun attachToRecyclerView(view: RecyclerView) {
        // Detaches from any earlier list first, so this view never listens to two lists at once.
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = view
        view.addOnScrollListener(scrollListener)
    }

    fun setAutoHide(autoHide: Boolean) {
        this.autoHide = autoHide
        // Turning auto-hide off cancels a pending hide and leaves the thumb shown for good.
        // Turning it on shows the thumb and starts the delay.
        if (autoHide) showThenHide() else { removeCallbacks(hideRunnable); visibility = VISIBLE }
    }

    fun setBubbleVisible(visible: Boolean) {
        bubbleVisible = visible
        invalidate()
    }

    /**
     * Visibility is left as it is; only the pending hide and the references to the list and the
     * indexer are dropped.
     */
    fun release() {
        removeCallbacks(hideRunnable)
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
        sectionIndexer = null
    }

    /**
     * Removing the old callback before posting keeps one pending hide, so the delay always counts
     * from the latest event.
     */
    private fun showThenHide() {
        visibility = VISIBLE
        removeCallbacks(hideRunnable)
        if (autoHide) postDelayed(hideRunnable, HIDE_DELAY_MS)
    }

    private fun scrollFraction(): Float {
        val list = recyclerView ?: return 0f
        // Scrollable distance is total content minus the visible extent. Example: range 3000,
        // extent 1000 and offset 500 give 500 / 2000 = 0.25. A list that fits on screen gives 0
        // and returns 0f instead of dividing by zero.
        val range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent()
        return if (range <= 0) 0f else list.computeVerticalScrollOffset().toFloat() / range
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val list = recyclerView ?: return false
        // With no adapter, or an empty one, a touch still marks a drag and shows the thumb but
        // neither scrolls nor sets a title.
        val count = list.adapter?.itemCount ?: 0
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                dragging = true
                showThenHide()
                if (count > 0) {
                    // Maps the touch y to a position: height 800, y 200 and 41 items give 0.25 *
                    // 40 = 10. coerceAtLeast(1) avoids division by zero before layout, and
                    // coerceIn sends drags beyond the view to the first or last row.
                    val position = ((event.y / height.coerceAtLeast(1)).coerceIn(0f, 1f) * (count - 1)).toInt()
                    (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                        ?: list.scrollToPosition(position)
                    // The title comes from the same clamped position the list was sent to. With no
                    // indexer it is null, and no bubble is drawn.
                    bubbleText = sectionIndexer?.getSectionTitle(position)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing dragging lets the hide posted just below take effect, because
                // hideRunnable does nothing while a drag is on.
                dragging = false
                bubbleText = null
                showThenHide()
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thumbHeight = 48 * density
        // The thumb top runs from 0 to height minus the thumb height, so a fraction of 1 puts the
        // thumb flush with the bottom edge.
        val top = scrollFraction() * (height - thumbHeight)
        canvas.drawRoundRect(width - 6 * density, top, width.toFloat(), top + thumbHeight, 3 * density, 3 * density, thumbPaint)
        val text = bubbleText
        if (bubbleVisible && dragging && !text.isNullOrEmpty()) {
            val radius = 28 * density
            // The bubble center sits to the left of the 6dp thumb with an 8dp gap. Its y follows
            // the thumb center but is clamped so the whole circle stays inside the view.
            val cx = width - 6 * density - radius - 8 * density
            val cy = (top + thumbHeight / 2).coerceIn(radius, height - radius)
            canvas.drawCircle(cx, cy, radius, thumbPaint)
            // Moving the baseline down by a third of the text size roughly centers the glyphs on
            // the circle's center.
            canvas.drawText(text, 0, text.length, cx, cy + textPaint.textSize / 3, textPaint)
        }
    }

    private companion object {
        /**
         * Example: a scroll at time t hides the thumb at t + 1.5 s, unless a later scroll or touch
         * restarts the delay.
         */
        const val HIDE_DELAY_MS = 1500L
    }
}
