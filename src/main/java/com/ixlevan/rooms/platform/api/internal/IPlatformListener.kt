/*
 * Single callback a platform calls when it becomes ready.
 */
package com.ixlevan.rooms.platform.api.internal

interface IPlatformListener {
    fun onPlatformReady()
}
