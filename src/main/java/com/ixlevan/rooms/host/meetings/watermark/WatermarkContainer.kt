/*
 * Inflates the watermark layout into the given container and acts as the view that the presenter
 * sends the watermark image to. The presenter starts when this object is built and is stopped when
 * the passed lifecycle reaches destroy, so the container lives as long as that lifecycle.
 */
package com.ixlevan.rooms.host.meetings.watermark

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.host.R

/**
 * Shows the meeting watermark inside [viewGroup] and stops the presenter when the lifecycle is destroyed.
 */
class WatermarkContainer(
    private val context: Context,
    private val viewGroup: ViewGroup,
    lifecycle: Lifecycle
) : WatermarkView {

    private val presenter = WatermarkDisplayPresenter(this)

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            presenter.stop()
        }
    }

    init {
        // Inflation has to come before start, because start may set the watermark right away and
        // requireViewById throws when the image view is missing.
        LayoutInflater.from(context).inflate(R.layout.watermark_layout, viewGroup)
        presenter.start()
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun setWatermarkResource(resId: Int) {
        viewGroup.requireViewById<ImageView>(R.id.watermark).setBackgroundResource(resId)
    }

    override fun setWatermarkDrawable(drawable: Drawable) {
        viewGroup.requireViewById<ImageView>(R.id.watermark).background = drawable
    }

    override fun isAlive(): Boolean = if (context is AliveCheckable) {
        context.isAlive()
    } else {
        true
    }
}
