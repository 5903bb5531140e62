package com.ixlevan.rooms.common.debug.env

/**
 * Reports the env edit server's address, a failed server start, and each edited environment.
 */
interface EnvInputCallback {
    fun onServerStartFailed()
    fun onServerUrl(url: String)
    fun onEnvEdited(envJson: String)
}
