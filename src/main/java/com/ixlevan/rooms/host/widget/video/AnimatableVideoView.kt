/*
 * Contract for video containers that can switch animation on or off and reset their videos.
 */
package com.ixlevan.rooms.host.widget.video

interface AnimatableVideoView {
    fun setAnimationEnable(enabled: Boolean)
    fun resetVideos()
}
