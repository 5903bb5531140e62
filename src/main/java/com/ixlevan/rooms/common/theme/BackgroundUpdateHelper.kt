/*
 * Keeps a full-size image view at the bottom of a screen's view group and shows
 * RoomsBackgroundManager's current entry in it. attach registers the helper as a lifecycle
 * observer. onStart then subscribes it to the manager and onStop unsubscribes it, so changes
 * arrive only while the screen is started. The image view is created at the first change and
 * reused after that.
 */
package com.ixlevan.rooms.common.theme

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Shows the room's scheduled background image (RoomsBackgroundManager) behind a screen's content
 * while the screen is started.
 */
class BackgroundUpdateHelper : BackgroundUpdateListener, DefaultLifecycleObserver {

    /**
     * Evaluated on each change rather than at attach, so an activity's decor view only has to
     * exist by the first change.
     */
    private var container: () -> ViewGroup? = { null }
    private var imageView: SimpleDraweeView? = null

    /** For an activity; may be called before its onCreate. The image goes behind the window's content. */
    fun attach(activity: ComponentActivity) {
        container = { activity.window?.decorView as? ViewGroup }
        activity.lifecycle.addObserver(this)
    }

    /** For a fragment, from onViewCreated. The image goes behind the fragment's views. */
    fun attach(fragment: Fragment) {
        container = { fragment.view as? ViewGroup }
        // A recreated fragment view forgets the image view, which was a child of the previous
        // view.
        imageView = null
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        RoomsBackgroundManager.addUpdateListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        RoomsBackgroundManager.removeUpdateListener(this)
    }

    override fun onBackgroundChanged(backgroundEntry: BackgroundEntry) {
        // If there is no container yet, nothing is cached, and the next change tries again.
        val view = imageView ?: container()?.let { parent ->
            SimpleDraweeView(parent.context).also {
                it.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
                // Index 0 puts the image below every existing child, so it draws behind them.
                parent.addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        } ?: return
        imageView = view
        view.visibility = View.VISIBLE
        view.setImageURI(backgroundEntry.imageUrl)
    }

    override fun onBackgroundCleared() {
        imageView?.visibility = View.GONE
    }
}
