/*
 * Hosts one RecyclerView for the gallery's video items, and its layout manager runs each layout
 * pass under a lock owned by this view. A LayoutManager subclass must be passed to
 * setLayoutManager, not set on the RecyclerView directly, because that call gives it the gallery
 * reference the lock comes from. Enabling animation turns the RecyclerView's item animator on or
 * off.
 */
package com.ixlevan.rooms.host.widget.video

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.RecyclerViewAnimations

internal class SimplifiedRoomGalleryVideoView protected constructor(context: Context) :
    FrameLayout(context), AnimatableVideoView {

    private val recyclerView = RecyclerView(context)

    /**
     * Every layout pass of the attached LayoutManager holds this monitor.
     */
    private val lock = Any()

    init {
        addView(recyclerView)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    fun setLayoutManager(layoutManager: LayoutManager) {
        layoutManager.attachGalleryView(this@SimplifiedRoomGalleryVideoView)
        recyclerView.layoutManager = layoutManager
    }

    override fun setAnimationEnable(enable: Boolean) {
        // enable/disable animator
        RecyclerViewAnimations.setItemAnimatorEnabled(recyclerView, enable)
    }

    override fun resetVideos() {
    }

    abstract class LayoutManager : RecyclerView.LayoutManager() {

        /**
         * Only attachGalleryView sets this, and a layout pass before that throws because the
         * lateinit is unset.
         */
        private lateinit var galleryVideoView: SimplifiedRoomGalleryVideoView

        fun attachGalleryView(galleryVideoView: SimplifiedRoomGalleryVideoView) {
            this.galleryVideoView = galleryVideoView
        }

        /**
         * Runs the layout pass while holding the gallery view's lock.
         */
        final override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            synchronized(galleryVideoView.lock) {
                layoutChildren(recycler, state)
            }
        }

        /**
         * Lays out the item views; called while holding the gallery view's lock.
         */
        abstract fun layoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State)
    }

}
