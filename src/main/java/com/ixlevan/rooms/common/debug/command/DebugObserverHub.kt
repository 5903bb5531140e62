/*
 * Gives one access point to two command tools. A LocalCommandTool is created at once and handles
 * local observers and posted messages. A RemoteCommandTool is created only when reset or
 * addObserver with a RemoteCommandListener first runs.
 */
package com.ixlevan.rooms.common.debug.command

import com.selvedex.core.rcv.IPostMessageCallback
import com.selvedex.core.rcv.XCustomTransportMessage

object DebugObserverHub {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val registryLazy by lazy { RemoteCommandTool() }
    private val cache = LocalCommandTool()

    fun getCache() = cache

    fun reset() {
        getRegistry().start()
    }

    fun addObserver(observer: RemoteCommandListener) {
        getRegistry().addObserver(observer)
    }

    /** Receives the debug messages the paired device sends. */
    fun addObserver(observer: LocalCommandTool.LocalCommandObserver) {
        cache.addObserver(observer)
    }

    /** Sends a debug message to the paired device. */
    fun postMessage(message: XCustomTransportMessage, callback: IPostMessageCallback? = null) {
        cache.postMessage(message, callback)
    }

    private fun getRegistry() = registryLazy
}
