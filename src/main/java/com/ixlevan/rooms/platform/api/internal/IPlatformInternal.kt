/*
 * Internal platform contract that exposes the internal controllers, an identifier, a connect call
 * and a readiness listener. dispose defaults to a no-op, so implementers need not override it.
 */
package com.ixlevan.rooms.platform.api.internal

import android.content.Context

interface IPlatformInternal {
    fun getSystemControllerInternal(): ISystemControllerInternal?
    fun getAudioControllerInternal(): IAudioControllerInternal?
    fun getCameraControllerInternal(): ICameraControllerInternal?

    fun getPlatformIdentify(): String?

    @NewApi(ApiVersion.VERSION_1_1)
    fun dispose() {
    }

    fun connectPlatform(context: Context, forceConnect: Boolean)
    fun setPlatformListener(platformListener: IPlatformListener?)
}
