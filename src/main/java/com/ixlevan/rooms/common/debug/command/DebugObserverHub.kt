package com.ixlevan.rooms.common.debug.command

object DebugObserverHub {

    /**
     * The registry is created on first use, by either reset or addObserver.
     */
    private val registry by lazy { RemoteCommandTool() }
    private val cache = LocalCommandTool()

    fun getCache() = cache

    /**
     * Calls start on the registry.
     */
    fun reset() {
        getRegistry().start()
    }

    fun addObserver(observer: RemoteCommandListener) {
        getRegistry().addObserver(observer)
    }

    private fun getRegistry() = registry
}
