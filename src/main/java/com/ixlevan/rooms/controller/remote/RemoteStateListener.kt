/*
 * Receives remote media and layout state: video, audio mute, screen sharing, self view, and
 * thumbnail and display layout settings.
 */
package com.ixlevan.rooms.controller.remote

interface RemoteStateListener {

    fun setVideoEnabled(isEnabled: Boolean)

    fun setAudioMuted(isMuted: Boolean)

    fun setScreenSharing(isSharing: Boolean)

    fun setSelfViewVisible(isVisible: Boolean)

    fun updateVideoLayout(
        isMainThumbEnabled: Boolean,
        isSubThumbEnabled: Boolean,
        displayLayout: Int,
        isScreenSharing: Boolean
    )

}
