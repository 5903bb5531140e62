/*
 * Places every video in a centered, non-scrolling grid that fills the RecyclerView. On each layout
 * pass all views are scrapped and re-added in position order; CellLayout gets the count, spacing
 * and size, measureCell derives one shared cell size from the rowLayouts table, and layoutCell
 * turns each position into a rectangle. Shorter rows are centered horizontally and the whole grid
 * is centered vertically.
 */
package com.ixlevan.rooms.host.widget.video

import android.content.Context
import android.graphics.Rect
import android.util.Size
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.host.R
import kotlin.math.min

class GalleryLayoutManager(
    context: Context
) : RoomGalleryVideoView.LayoutManager() {
    /**
     * Gap in pixels between neighbouring cells, both across and down.
     */
    private val cellSpacing: Int = context.resources.getDimensionPixelSize(R.dimen.gallery_video_spacing)
    private val cellLayout = CellLayout()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val videoCount = itemCount
        // With no items, every view is removed and recycled and no cell is measured.
        if (videoCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }

        detachAndScrapAttachedViews(recycler)
        cellLayout.setCount(videoCount)
        cellLayout.setSpacing(cellSpacing)
        cellLayout.setSize(width, height)

        // All cells share one size, and every child is measured to exactly that size before being
        // placed.
        val cellSize = cellLayout.measureCell()
        for (i in 0 until videoCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(cellSize.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cellSize.height, View.MeasureSpec.EXACTLY)
            )
            val rect = cellLayout.layoutCell(i, cellSize)
            layoutDecorated(view, rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
    }

    /**
     * Drops all views and clears the recycler's scrap and cache so no views are kept once the view
     * leaves the window.
     */
    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        removeAndRecycleAllViews(recycler)
        recycler.clear()
    }

    /**
     * The setters must be called before measureCell, and layoutCell expects the size measureCell
     * returned for the same count.
     */
    private class CellLayout {
        private var width: Int = 0
        private var height: Int = 0
        private var count: Int = 0
        private var spacing: Int = 0

        fun setSize(w: Int, h: Int) {
            width = w
            height = h
        }

        fun setCount(count: Int) {
            this.count = count
        }

        fun setSpacing(spacing: Int) {
            this.spacing = spacing
        }

        fun measureCell(): Size {
            // Before the view has a size, or with no videos, a zero-size cell is returned and a
            // warning is logged.
            if (count == 0 || width == 0 || height == 0) {
                Logger2.warn(TAG, "(GalleryLayoutManager.kt:78) measureCell count: $count, width: $width, height: $height")
                return Size(0, 0)
            }

            // Counts above 16 have no row table and throw. Width is divided among the first row,
            // which in each table is the longest, and height among the rows. Example: count 5 is
            // [3, 2]; in 1000x600 with spacing 10, cellW = (1000 - 20) / 3 = 326 and cellH = (600
            // - 10) / 2 = 295.
            val layout = rowLayouts[count] ?: throw IllegalArgumentException("Unsupported video count: $count")
            val cellW = (width - spacing * (layout[0] - 1)) / layout[0]
            val cellH = (height - spacing * (layout.size - 1)) / layout.size
            // Two videos share one row, so the height is capped at 16:9: in 1000x600 with spacing
            // 10, cellW is 495 and the height is min(495 / 1.78 = 278, 600) = 278.
            if (count == 2) {
                val width = cellW
                val height = cellH
                return Size(
                    width,
                    min((width / aspectRatio).toInt(), height)
                )
            } else {
                return Size(
                    cellW,
                    cellH
                )
            }
        }

        fun layoutCell(position: Int, measuredSize: Size): Rect {
            if (position < 0 || position >= count) {
                Logger2.error(TAG, "(GalleryLayoutManager.kt:101) layoutCell out of index: $position, count: $count")
                return Rect(0, 0, 0, 0)
            }

            val layout = rowLayouts[count] ?: throw IllegalArgumentException("Unsupported video count: $count")
            if (DebugNavigator.isDebugEnabled()) {
                Logger2.info(TAG, "(GalleryLayoutManager.kt:107) layoutCell layout: ${layout.contentToString()}")
            }
            // Walk the rows, subtracting each row's cell count until the position falls inside a
            // row; y is that row and x the column within it. Example: count 5, position 4 skips
            // row 0 (3 cells), leaving 1, so y = 1 and x = 1.
            var remainVideos = position
            var y = 0
            var x = 0

            for (item in layout) {
                if (remainVideos < item) {
                    x = remainVideos
                    break
                }
                remainVideos -= item
                ++y
            }

            if (DebugNavigator.isDebugEnabled()) {
                Logger2.info(TAG, "(GalleryLayoutManager.kt:124) layoutCell count: $count, position: $position, x: $x, y: $y")
            }

            // Each row is centered across the width using its own cell count, and the grid is
            // centered down the height. Continuing the example: left = (1000 - 652 - 10) / 2 + 336
            // = 505 and top = 0 + 305 = 305, giving Rect(505, 305, 831, 600).
            var left = (width - measuredSize.width * layout[y] - spacing * (layout[y] - 1)) / 2
            left += (measuredSize.width + spacing) * x
            var top = (height - measuredSize.height * layout.size - spacing * (layout.size - 1)) / 2
            top += (measuredSize.height + spacing) * y

            if (DebugNavigator.isDebugEnabled()) {
                Logger2.info(TAG, "(GalleryLayoutManager.kt:134) layoutCell left: $left, top: $top, size: $measuredSize")
            }
            return Rect(
                left,
                top,
                left + measuredSize.width,
                top + measuredSize.height
            )

        }

        private companion object {
            private const val TAG = "GalleryLayoutManager"
            /**
             * Width over height, used only for the two-video case.
             */
            private const val aspectRatio = 16f / 9

            // Number of cells in each row, keyed by video count
            private val rowLayouts = mapOf(
                1 to intArrayOf(1),
                2 to intArrayOf(2),
                3 to intArrayOf(2, 1),
                4 to intArrayOf(2, 2),
                5 to intArrayOf(3, 2),
                6 to intArrayOf(3, 3),
                7 to intArrayOf(3, 3, 1),
                8 to intArrayOf(3, 3, 2),
                9 to intArrayOf(3, 3, 3),
                10 to intArrayOf(4, 3, 3),
                11 to intArrayOf(4, 4, 3),
                12 to intArrayOf(4, 4, 4),
                13 to intArrayOf(4, 4, 4, 1),
                14 to intArrayOf(4, 4, 4, 2),
                15 to intArrayOf(4, 4, 4, 3),
                16 to intArrayOf(4, 4, 4, 4),
            )
        }
    }
}
