/*
 * Lazily builds the single process-wide CommunicationClient on the first read of client; if no
 * controller is available, the null result is cached and never rebuilt.
 */
package com.ixlevan.rooms.common.connection

import com.ixlevan.rooms.platform.impl.PlatformSelector

object CommunicationClientHolder {

    private val clientLazy: CommunicationClient? by lazy {
        buildClient()
    }

    val client: CommunicationClient?
        get() = clientLazy


    private fun buildClient(): CommunicationClient? {
        val controller = PlatformSelector.getCommunicateController()
        return controller?.let {
            CommunicationClient(it)
        }
    }

}
