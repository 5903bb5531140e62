/*
 * Ties the screen saver to display changes on the host. Construction registers it with the
 * multi-display service, any display event of any type resets the attract-mode timer, and
 * destroy() unregisters it before the base cleanup. If destroy() is never called, the service
 * keeps this listener.
 */
package com.ixlevan.rooms.host.screensaver

import androidx.activity.ComponentActivity
import com.ixlevan.rooms.common.screensaver.ScreenSaverController
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.MultiDisplayService

class HostScreenSaverController(activity: ComponentActivity) :
    ScreenSaverController(activity, HostAttractModeActivity::class.java), MultiDisplayService.DisplayEventListener {
        init {
            HostServices.multiDisplayService.addDisplayListener(this)
        }

        override fun onDisplayEvent(type: MultiDisplayService.DisplayChange, slotId: Int) {
            ScreenSaverManager.resetAttractModeTimer()
        }

        override fun destroy() {
            HostServices.multiDisplayService.removeDisplayListener(this)
            super.destroy()
        }
    }
