/*
 * Receives either a fetched RoomsConfig with its force flag, or a fetch failure.
 */
package com.ixlevan.rooms.common.config

interface RoomsConfigListener {

    fun onUpdateConfigSuccess(force: Boolean, configRoot: RoomsConfig)
    fun onUpdateConfigError(exception: Exception)
}
