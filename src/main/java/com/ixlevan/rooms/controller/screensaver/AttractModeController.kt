/*
 * Screen saver controller bound to the controller attract mode activity, adding no behavior.
 */
package com.ixlevan.rooms.controller.screensaver

import androidx.activity.ComponentActivity
import com.ixlevan.rooms.common.screensaver.ScreenSaverController

class AttractModeController(activity: ComponentActivity) :
    ScreenSaverController(activity, ControllerAttractModeActivity::class.java)
