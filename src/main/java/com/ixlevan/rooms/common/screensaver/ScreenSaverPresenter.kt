/*
 * Links a screen-saver view to the manager. It registers on construction and dismisses the view
 * whenever attract mode ends, and detach must be called to unregister it.
 */
package com.ixlevan.rooms.common.screensaver

class ScreenSaverPresenter(private val view: ScreenSaverView) : ScreenSaverCallback {

    init {
        ScreenSaverManager.registerCallback(this)
    }

    fun detach() {
        ScreenSaverManager.unregisterCallback(this)
    }

    fun resetTimer() {
        ScreenSaverManager.resetAttractModeTimer()
    }

    override fun enterAttractMode() {

    }

    override fun onLeaveAttractMode() {
        view.dismiss()
    }

    companion object {

    }
}
