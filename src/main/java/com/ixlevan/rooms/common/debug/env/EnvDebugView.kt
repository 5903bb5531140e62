/*
 * Callbacks for confirming an env save, warning about a name, and showing env JSON.
 */
package com.ixlevan.rooms.common.debug.env

interface EnvDebugView {
    fun showEnvSaved()
    fun showNameWarning()
    fun showEnvJson(envJson: String)
}
