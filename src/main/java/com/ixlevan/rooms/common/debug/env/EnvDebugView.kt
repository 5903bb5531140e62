package com.ixlevan.rooms.common.debug.env

/**
 * Callbacks from an environment screen to its view.
 */
interface EnvDebugView {
    fun onLoadStarted()
    fun showNameWarning()
    fun showError(message: String)
}
