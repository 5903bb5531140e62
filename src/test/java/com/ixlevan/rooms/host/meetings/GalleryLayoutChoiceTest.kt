/*
 * Lays out a RecyclerView that uses GalleryLayoutManager at a fixed size, reads back the laid-out
 * children, and checks their rows and cell sizes for 5 and then 2 items. Measuring and laying out
 * by hand runs the layout manager without an activity or window.
 */
package com.ixlevan.rooms.host.meetings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevan.rooms.host.widget.video.GalleryLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The gallery picks its grid from the participant count: 5 videos go in a row of 3 over a centred
 * row of 2, and 2 videos sit side by side no taller than 16:9.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryLayoutChoiceTest {

    /**
     * Builds plain View items (binding does nothing) and measures with EXACTLY specs so the list
     * is exactly width by height. It then lays the list out at 0,0 and returns its children in
     * child order.
     */
    private fun layOut(count: Int, width: Int, height: Int): List<View> {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = GalleryLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = count
        }
        list.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, width, height)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun gridFollowsParticipantCount() {
        val five = layOut(5, 1000, 600)
        // Children that share a top edge form a row; rows are sorted top to bottom, and each row
        // left to right.
        val rows = five.groupBy { it.top }.toSortedMap().values.map { row -> row.sortedBy { it.left } }
        assertEquals(listOf(3, 2), rows.map { it.size })
        // The short row is centred under the full one.
        val top = rows[0]
        val bottom = rows[1]
        // Centring is checked through the outer edges: left + right is twice a row's centre, so
        // the two sums must match.
        assertEquals(top.first().left + top.last().right, bottom.first().left + bottom.last().right)

        val two = layOut(2, 1000, 600)
        assertEquals(1, two.map { it.top }.distinct().size)
        val cell = two[0]
        // Two cells side by side in 1000 px take about half the width each, between 480 and 500.
        assertTrue(cell.width in 480..500)
        // Height must be within 1 px of width × 9/16; at a width of 490 that is about 275.6 px,
        // well under the list's 600.
        assertTrue(Math.abs(cell.width * 9f / 16 - cell.height) <= 1f)
        // The capped row is centred vertically.
        assertTrue(Math.abs(600 - cell.bottom - cell.top) <= 1)
    }
}
