/*
 * Builds a MonitorPanel attached to an activity window's decor view, placed with top and end
 * gravity, sized from dimension resources and tied to the given lifecycle.
 */
package com.ixlevan.rooms.controller.window

import android.app.Activity
import android.content.Context
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.controller.R

object FloatingWindowFactory {

    fun createFloatingWindow(context: Context, lifecycle: Lifecycle): MonitorPanel {
        // The context must be an Activity; any other Context throws ClassCastException here.
        val window = (context as Activity).window
        val decor = window.decorView
        // The panel width goes in twice, first negated, alongside the top margin and the text
        // size.
        return MonitorPanel(
            context,
            decor,
            Gravity.TOP or Gravity.END,
            -context.resources.getDimensionPixelSize(R.dimen.monitor_panel_width),
            context.resources.getDimensionPixelSize(R.dimen.monitor_panel_margin_top),
            context.resources.getDimensionPixelSize(R.dimen.monitor_panel_width),
            context.resources.getDimensionPixelSize(R.dimen.monitor_panel_text_size),
            lifecycle
        )
    }
}
