/*
 * Checks the host's gallery views under Robolectric by measuring and laying out real RecyclerViews
 * and reading the resulting child bounds. layOut builds a list with GalleryLayoutManager and an
 * adapter of blank views, lays it out at an exact size and returns the children, which the first
 * test groups into rows by top edge. The other tests check three things: GalleryAdapter binds its
 * renderer only between attach and detach, the simplified gallery lays out its inner list, and
 * LayoutGroup's child measure spec keeps a fixed child size.
 */
package com.ixlevan.rooms.host.meetings

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.ixlevan.gl.core.program.ShaderProgram
import com.ixlevan.layout.LayoutGroup
import com.ixlevan.rooms.host.meetings.gallery.GalleryAdapter
import com.ixlevan.rooms.host.widget.video.GalleryLayoutManager
import com.ixlevan.rooms.host.widget.video.GalleryRenderer
import com.ixlevan.rooms.host.widget.video.HighlightShadowProgram
import com.ixlevan.rooms.host.widget.video.RoomGalleryVideoView
import com.ixlevan.rooms.host.widget.video.SimplifiedGalleryLayoutManager
import com.ixlevan.rooms.host.widget.video.SimplifiedRoomGalleryVideoView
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
     * Measures with EXACTLY specs so the manager works with the full width and height, then lays
     * out at the origin; the result is the placed children in child order.
     */
    private fun layOut(count: Int, width: Int, height: Int): List<View> {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = GalleryLayoutManager(context)
        // Each item is a bare View with nothing bound, so positions and sizes come only from the
        // layout manager.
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
        // Groups children by top edge into rows, sorted top to bottom, each row sorted left to
        // right; for 5 items the row sizes must be 3 then 2.
        val rows = five.groupBy { it.top }.toSortedMap().values.map { row -> row.sortedBy { it.left } }
        assertEquals(listOf(3, 2), rows.map { it.size })
        // The short row is centred under the full one.
        val top = rows[0]
        val bottom = rows[1]
        // For a row, the outer left edge plus the outer right edge is twice its midpoint, so equal
        // sums mean both rows share a centre line.
        assertEquals(top.first().left + top.last().right, bottom.first().left + bottom.last().right)

        val two = layOut(2, 1000, 600)
        // Both cells share one top edge, so they sit in a single row.
        assertEquals(1, two.map { it.top }.distinct().size)
        val cell = two[0]
        // Two cells across 1000 px get at most 500 px each; the range leaves room for spacing.
        assertTrue(cell.width in 480..500)
        // Height must be within 1 px of width × 9/16: a 490 px cell, for example, must be about
        // 275.6 px tall.
        assertTrue(Math.abs(cell.width * 9f / 16 - cell.height) <= 1f)
        // The capped row is centred vertically.
        assertTrue(Math.abs(600 - cell.bottom - cell.top) <= 1)
    }

    @Test
    fun aCellHoldsTheRendererOnlyWhileOnScreen() {
        val calls = mutableListOf<String>()
        // The renderer records only bind and unbind; runOnGlThread ignores its action, so no GL
        // work runs.
        val adapter = GalleryAdapter(object : GalleryRenderer {
            override fun setFrameRate(frameTimeMs: Int) = Unit
            override fun bindCell(cell: RoomGalleryVideoView.GalleryCellHolder) { calls.add("bind") }
            override fun unbindCell(cell: RoomGalleryVideoView.GalleryCellHolder) { calls.add("unbind") }
            override fun isAnimationEnabled() = false
            override fun runOnGlThread(action: Runnable) = Unit
            override fun removeFromGlThread(action: Runnable) = Unit
            // Throws if called, so the test would fail if the cell asked for the highlight
            // program.
            override fun getActiveSpeakerHighlightShadowProgram(): ShaderProgram<HighlightShadowProgram> =
                throw UnsupportedOperationException()
        })
        Fresco.initialize(RuntimeEnvironment.getApplication()) // the cell's avatar view needs it, as the app's start does
        // Creates the holder without any RecyclerView; the adapter is then driven by calling its
        // callbacks directly.
        val cell = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        // Attach binds the cell and detach unbinds it; recycling afterwards must add nothing, so
        // the list ends with exactly two entries.
        adapter.onViewAttachedToWindow(cell)
        adapter.onViewDetachedFromWindow(cell)
        adapter.onViewRecycled(cell)
        assertEquals(listOf("bind", "unbind"), calls)
    }

    @Test
    fun theSimplifiedGalleryLaysOutUnderItsLock() {
        val context = RuntimeEnvironment.getApplication()
        // The Context-only constructor is reached through reflection with accessibility turned on.
        val gallery = SimplifiedRoomGalleryVideoView::class.java.getDeclaredConstructor(android.content.Context::class.java)
            .apply { isAccessible = true }.newInstance(context)
        // The manager is given the gallery through attachGalleryView before it is set on that
        // gallery.
        gallery.setLayoutManager(SimplifiedGalleryLayoutManager().apply { attachGalleryView(gallery) })
        gallery.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = 2
        })
        gallery.measure(
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)
        )
        gallery.layout(0, 0, 1000, 600)
        // The gallery's first child is the inner RecyclerView, and both adapter items must be laid
        // out in it.
        assertEquals(2, (gallery.getChildAt(0) as RecyclerView).childCount)
    }

    @Test
    fun aFixedSizeCellKeepsItsSizeUnderAnUnspecifiedParent() {
        // as Android's ViewGroup: a child of 120 px is measured at exactly 120 px whatever the parent's mode
        val spec = LayoutGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, 120)
        assertEquals(View.MeasureSpec.EXACTLY, View.MeasureSpec.getMode(spec))
        assertEquals(120, View.MeasureSpec.getSize(spec))
    }
}
