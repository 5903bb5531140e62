/*
 * A SurfaceView that takes video frames as a WebRTC VideoSink and hands them to a
 * SurfaceEglRenderer attached to its surface holder. init starts that renderer and wraps the
 * caller's events, so each resolution change also stores the frame size and triggers a new layout
 * on the UI thread. The stored size is swapped for quarter-turn rotations. onMeasure sizes the
 * view from that frame size and the scaling types, and onLayout passes the final aspect ratio back
 * to the renderer.
 */
package com.ixlevan.rooms.host.widget.video

import android.content.Context
import android.view.SurfaceView
import org.webrtc.EglBase
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.SurfaceEglRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * The surface RoomVideoView draws one track's frames on: a SurfaceView rendered by WebRTC's EGL
 * renderer, sized to the frame by the scaling type, with a settable clear colour.
 */
class RendererView(context: Context) : SurfaceView(context), VideoSink {
    private val eglRenderer = SurfaceEglRenderer("RendererView")
    private val layoutMeasure = RendererCommon.VideoLayoutMeasure()
    private var frameWidth = 0
    private var frameHeight = 0

    init {
        // Registered in the constructor so the renderer follows the surface's creation, size
        // changes and destruction.
        holder.addCallback(eglRenderer)
    }

    fun init(sharedContext: EglBase.Context?, events: RendererCommon.RendererEvents?) {
        eglRenderer.init(sharedContext, object : RendererCommon.RendererEvents {
            override fun onFirstFrameRendered() {
                events?.onFirstFrameRendered()
            }

            override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
                // For example, 640 by 480 at rotation 90 is stored as 480 by 640, while rotations
                // 0 and 180 keep it as it is.
                val rotated = rotation % 180 != 0
                // Posted, so the size fields are written and requestLayout is called on the view's
                // UI thread.
                post {
                    frameWidth = if (rotated) videoHeight else videoWidth
                    frameHeight = if (rotated) videoWidth else videoHeight
                    requestLayout()
                }
                // The caller hears the unrotated size and rotation exactly as the renderer
                // reported them.
                events?.onFrameResolutionChanged(videoWidth, videoHeight, rotation)
            }
        }, EglBase.CONFIG_PLAIN, GlRectDrawer())
    }

    fun release() = eglRenderer.release()

    fun setMirror(mirror: Boolean) = eglRenderer.setMirror(mirror)

    fun setScalingType(matchOrientation: RendererCommon.ScalingType, mismatchOrientation: RendererCommon.ScalingType) {
        layoutMeasure.setScalingType(matchOrientation, mismatchOrientation)
        // Measuring depends on the scaling types, so a new layout is requested.
        requestLayout()
    }

    /** Channels run from 0 to 1; without arguments the surface is cleared to transparent black. */
    fun setClearColor(r: Float = 0f, g: Float = 0f, b: Float = 0f, a: Float = 0f) = eglRenderer.clearImage(r, g, b, a)

    /** Drops the last frame, so it is not shown stretched while the view changes size. */
    fun prepareLayoutChange() = eglRenderer.clearImage()

    override fun onFrame(frame: VideoFrame) = eglRenderer.onFrame(frame)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Until a first resolution arrives, the frame size passed here is 0 by 0.
        val size = layoutMeasure.measure(widthSpec, heightSpec, frameWidth, frameHeight)
        setMeasuredDimension(size.x, size.y)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Skipped when the height is zero, which avoids a division by zero. For example, 1280 by
        // 720 gives about 1.78.
        if (bottom > top) eglRenderer.setLayoutAspectRatio((right - left) / (bottom - top).toFloat())
    }
}
