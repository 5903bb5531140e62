/*
 * Attaches a multiple-click detector to each given view, so that the gesture on any one of them
 * toggles the debug panel.
 */
package com.ixlevan.rooms.controller.meeting.ui.multiclick

import android.view.View
import com.selvedex.widgets.view.MultipleClickDetector
import com.ixlevan.rooms.common.monitor.DebugPanelManager

class MultiClickGuard(multiClickViews: Array<View>) {
    init {
        multiClickViews.forEach {
            MultipleClickDetector(it)
                .setAction {
                    reportClick()
                }
        }
    }

    private fun reportClick() {
        DebugPanelManager.toggleDebugPanel()
    }
}
