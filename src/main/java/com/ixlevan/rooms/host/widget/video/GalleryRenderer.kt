/*
 * Contract between a gallery cell and the view that draws every cell. A cell binds and unbinds
 * itself through it, queues or withdraws work on the shared GL thread, and draws its highlight
 * with the renderer's one shared program.
 */
package com.ixlevan.rooms.host.widget.video

import com.ixlevan.gl.core.program.ShaderProgram

/**
 * What a gallery cell needs from the view that renders all cells on one GL thread: binding its
 * renderer, the shared highlight program and work queued on the GL thread.
 */
interface GalleryRenderer {
    fun setFrameRate(frameTimeMs: Int)
    fun bindCell(cell: RoomGalleryVideoView.GalleryCellHolder)
    fun unbindCell(cell: RoomGalleryVideoView.GalleryCellHolder)
    fun isAnimationEnabled(): Boolean
    fun runOnGlThread(action: Runnable)
    fun removeFromGlThread(action: Runnable)
    fun getActiveSpeakerHighlightShadowProgram(): ShaderProgram<HighlightShadowProgram>
}
