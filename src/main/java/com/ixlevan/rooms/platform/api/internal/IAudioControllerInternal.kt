/*
 * Internal hooks to start and stop headphone recording; every implementer must define both.
 */
package com.ixlevan.rooms.platform.api.internal

interface IAudioControllerInternal {
    fun startHeadPhoneRecording()
    fun stopHeadPhoneRecording()
}
