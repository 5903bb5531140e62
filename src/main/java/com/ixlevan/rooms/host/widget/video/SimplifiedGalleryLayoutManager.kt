/*
 * Lays out every adapter item at once on a fixed, non-scrolling grid inside the RecyclerView. Each
 * pass gives the item count, spacing and view size to a CellLayout and gets back one shared cell
 * size. It then measures each position to exactly that size and places it at the rectangle
 * CellLayout computes for its index. Rows follow a fixed table for one to sixteen items. Shorter
 * rows are centered horizontally, and the whole block is centered vertically.
 */
package com.ixlevan.rooms.host.widget.video

import android.graphics.Rect
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.DebugNavigator
import java.util.Arrays
import kotlin.math.min

internal class SimplifiedGalleryLayoutManager : SimplifiedRoomGalleryVideoView.LayoutManager() {

    private var spacing = 0 // gap size between videos
    private val cellLayout = CellLayout()

    /**
     * With no items, every view goes back to the recycler and nothing is measured, so CellLayout
     * never sees a zero count from here.
     */
    override fun layoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }

        // Every pass rebinds all positions from scratch, and getViewForPosition can return the
        // scrapped views instead of creating new ones.
        detachAndScrapAttachedViews(recycler)

        // prepare cell layout info
        cellLayout.setCount(itemCount)
        cellLayout.setSpacing(spacing)
        cellLayout.setSize(width, height)
        val cellSize = cellLayout.measureCell()

        // layout all cells
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            // Every child gets the same exact size, so item views cannot size themselves;
            // layoutCell returns a rectangle of that same size.
            view.measure(View.MeasureSpec.makeMeasureSpec(cellSize.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cellSize.height, View.MeasureSpec.EXACTLY))
            val bounds = cellLayout.layoutCell(i, cellSize)
            layoutDecorated(view, bounds.left, bounds.top, bounds.right, bounds.bottom)
        }
    }

    /**
     * This is only a default, because layoutChildren measures each child to the exact cell size
     * whatever its params say.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Clears the recycler's scrap and cache as well, so no item views stay held after the
     * RecyclerView leaves the window.
     */
    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        removeAndRecycleAllViews(recycler)
        recycler.clear()
    }

    /*
     * Abstraction that defines layout info for a single cell (video).
     *
     * The layout table maps the video count to the number of cells in each row,
     * e.g. 5 == {3, 2}: three cells in the first row, two in the second.
     */
    private class CellLayout {

        private companion object {
            private const val TAG = "GalleryLayoutManager"

            private val layoutTable = mapOf(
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
                16 to intArrayOf(4, 4, 4, 4)
            )
        }

        private var width = 0 // abstraction container width
        private var height = 0 // abstraction container height
        private var count = 0 // total amount of managed cells (videos)
        private var spacing = 0 // gap size between cells (videos)

        fun setSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }

        fun setCount(count: Int) {
            this.count = count
        }

        fun setSpacing(spacing: Int) {
            this.spacing = spacing
        }

        fun measureCell(): Size {
            if (count == 0 || width == 0 || height == 0) {
                Logger2.warn(TAG, "count: $count, width: $width, height: $height")

                return Size(0, 0)
            }

            // A count with no table entry (above sixteen) throws here, unless the zero-size return
            // above has already run.
            val table = layoutTable[count] ?: throw IllegalArgumentException(
                "Unsupported video count: $count")
            val rawRowItems = table[0]
            val restOfWidth = width - spacing * (rawRowItems - 1)
            val restOfHeight = height - spacing * (table.size - 1)

            // Two items sit side by side at 16:9, capped by the height. For width 1000 and height
            // 600, the width is 500 and the height is min(281, 600) = 281, since 500 / 1.777
            // truncates to 281.
            return if (count == 2) {
                Size(restOfWidth / 2, min((restOfWidth / 2 / (16.0f / 9.0f)).toInt(), restOfHeight))
            } else {
                // Otherwise the space is split evenly. Five items in 1000 x 600 with no spacing
                // use {3, 2}, giving cells of 333 by 300.
                Size(restOfWidth / table[0], restOfHeight / table.size)
            }
        }

        fun layoutCell(index: Int, measuredSize: Size): Rect {
            // An index outside the current count gets an empty rectangle instead of an exception.
            if (index < 0 || index >= count) {
                Logger2.error(TAG, "out of index: $index, count: $count")

                // invalid index, layout to a meaningless location
                return Rect(0, 0, 0, 0)
            }

            val table = layoutTable[count] ?: throw IllegalArgumentException(
                "Unsupported video count: $count")

            if (DebugNavigator.isDebugEnabled()) {
                Logger2.debug(TAG, "layout: ${Arrays.toString(table)}")
            }

            // Subtracts each row's cell count until the index fits. For index 3 of five, row 0
            // leaves 0, so x = 0 and y = 1.
            var offset = index
            var x = 0
            var y = 0
            for (i in table.indices) {
                if (offset < table[i]) {
                    x = offset
                    y = i
                    break
                }
                offset -= table[i]
            }

            if (DebugNavigator.isDebugEnabled()) {
                Logger2.debug(TAG, "count: $count, position: $index, x: $x, y: $y")
            }

            // widths and heights below are empty spaces
            val widths = width - measuredSize.width * table[y] - spacing * (table[y] - 1)
            // Each row is centered by its own spare width. For index 3 of five in 1000 x 600, 1000
            // - 333 * 2 leaves 334, so left = 167, and top = 0 + 300 = 300.
            val left = widths / 2 + x * (spacing + measuredSize.width)
            val heights = height - measuredSize.height * table.size - spacing * (table.size - 1)
            val top = heights / 2 + y * (spacing + measuredSize.height)

            if (DebugNavigator.isDebugEnabled()) {
                Logger2.debug(TAG, "left: $left, top: $top, size: $measuredSize")
            }

            return Rect(left, top, left + measuredSize.width, top + measuredSize.height)
        }

    }

}
