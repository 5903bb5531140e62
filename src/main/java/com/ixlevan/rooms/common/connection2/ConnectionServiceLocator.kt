/*
 * Singleton that shares a lazily created ConnectionStatusService and RecoverService, plus a
 * PubnubConnectionService built for a given ControlScope by initPubnubService.
 */
package com.ixlevan.rooms.common.connection2

import com.ixlevan.rooms.common.pubnub.PubnubConnectionService
import com.ixlevan.rooms.common.role.ControlScope

/**
 * holds the shared connection services
 */
object ConnectionServiceLocator {

    /** The callers reach this object as X.instance. */
    val instance: ConnectionServiceLocator get() = this

    private lateinit var pubnubConnectionService: PubnubConnectionService

    val connectionStatusService: ConnectionStatusService by lazy {
        ConnectionStatusService()
    }

    val recoverService: RecoverService by lazy {
        RecoverService()
    }

    /**
     * Reading this before initPubnubService runs throws UninitializedPropertyAccessException, and
     * each init call replaces the service.
     */
    val connectionPubnubService get() = pubnubConnectionService

    fun initPubnubService(mode: ControlScope) {
        pubnubConnectionService = PubnubConnectionService(mode)
    }
}
