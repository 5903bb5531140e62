package com.ixlevan.rooms.common.debug.env

/**
 * Reports the start and outcome of an environment input, with a message for each result.
 */
interface EnvInputCallback {
    fun onLoadStarted()
    fun onSuccess(message: String)
    fun onFailure(message: String)
}
