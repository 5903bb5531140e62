/*
 * Builds a MonitorPanel pinned to the top-end corner of the activity's decor view, with its
 * offsets, width and text size taken from dimension resources and its lifetime tied to the given
 * Lifecycle.
 */
package com.ixlevan.rooms.host.overlay

import android.app.Activity
import android.content.Context
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.host.R

object MonitorOverlayFactory {
    fun createOverlay(context: Context, lifecycle: Lifecycle): MonitorPanel {
        // The context must be an Activity, because any other Context fails this cast with a
        // ClassCastException.
        val activity = context as Activity
        val decorView = activity.window.decorView
        // Only the horizontal offset is negated before it is handed to the panel. The vertical
        // offset is passed as read.
        val xOffset = -activity.resources.getDimensionPixelSize(R.dimen.monitor_panel_horizontal_offset)
        val yOffset = activity.resources.getDimensionPixelSize(R.dimen.monitor_panel_vertical_offset)
        val maxWidth = activity.resources.getDimensionPixelSize(R.dimen.monitor_panel_width)
        val textSize = activity.resources.getDimensionPixelSize(R.dimen.monitor_panel_text_size)
        return MonitorPanel(context, decorView, Gravity.TOP or Gravity.END, xOffset, yOffset, maxWidth, textSize, lifecycle)
    }
}
