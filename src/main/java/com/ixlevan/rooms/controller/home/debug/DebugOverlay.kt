/*
 * Attaches a multiple-click detector to the given view so that its action opens the debug settings
 * screen for the activity.
 */
package com.ixlevan.rooms.controller.home.debug

import android.app.Activity
import android.view.View
import com.selvedex.widgets.view.MultipleClickDetector
import com.ixlevan.rooms.common.debug.DebugNavigator

class DebugOverlay(debugView: View, activity: Activity) {

    init {
        val detector = MultipleClickDetector(debugView)
        detector.setAction {
            DebugNavigator.openDebugSettings(activity)
        }
    }
}
