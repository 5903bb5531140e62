package com.ixlevan.rooms.host.overlay

import android.app.Activity
import android.content.Context
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.host.AppResources

object MonitorOverlayFactory {
    fun createOverlay(context: Context, lifecycle: Lifecycle): MonitorPanel {
        val activity = context as Activity
        val decorView = activity.window.decorView
        val xOffset = -activity.resources.getDimensionPixelSize(AppResources.Dimens.monitorPanelHorizontalOffset)
        val yOffset = activity.resources.getDimensionPixelSize(AppResources.Dimens.monitorPanelVerticalOffset)
        val maxWidth = activity.resources.getDimensionPixelSize(AppResources.Dimens.monitorPanelHorizontalOffset)
        val maxHeight = activity.resources.getDimensionPixelSize(AppResources.Dimens.monitorPanelMaxHeight)
        return MonitorPanel(context, decorView, Gravity.TOP or Gravity.END, xOffset, yOffset, maxWidth, maxHeight, lifecycle)
    }
}
