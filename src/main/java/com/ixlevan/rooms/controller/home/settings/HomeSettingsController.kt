/*
 * Opens ControllerSettingsActivity when the given settings view is clicked, through the safe
 * single-click listener extension; the controller keeps no state after wiring it.
 */
package com.ixlevan.rooms.controller.home.settings

import android.app.Activity
import android.view.View
import com.ixlevan.rooms.common.widget.setOnSafeSingleClickListener
import com.ixlevan.rooms.controller.setting.ControllerSettingsActivity

class HomeSettingsController(settingsView: View, activity: Activity) {
    init {
        settingsView.setOnSafeSingleClickListener(View.OnClickListener {
            ControllerSettingsActivity.launch(activity)
        })
    }
}
