/*
 * Base for GL video sources. Subclasses supply the color format, the per-plane textures and the
 * drawing. This class keeps the started flag and fans start, stop, release and frame-change events
 * out to the registered listeners. start and stop run their hook before notifying, and act only
 * when the flag actually changes.
 */
package com.ixlevan.util.video

import com.ixlevan.gl.core.GlCanvas
import com.ixlevan.gl.texture.Texture
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A video picture source for the GL views: holds the frame size and texture transform, tells its
 * listeners when it starts, changes, stops or is released, and hands its textures to the view that
 * draws it.
 */
abstract class VideoSource2 {
    enum class ColorFormat { RGB, YUV_420 }

    interface SourceListener {
        fun onStarted(s: VideoSource2)
        fun onReleased(s: VideoSource2)
        fun onStateChanged(s: VideoSource2, frame: Boolean)
        fun onStopped(s: VideoSource2)
    }

    fun interface FrameCallback {
        fun onFrame(canvas: GlCanvas, source: VideoSource2)
    }

    /**
     * Copy-on-write so a listener may add or remove listeners from inside a callback; each forEach
     * walks the snapshot taken when it began.
     */
    private val listeners = CopyOnWriteArrayList<SourceListener>()

    /**
     * Volatile so isStarted on another thread sees the latest start or stop.
     */
    @Volatile
    private var started = false

    /** Frame size after rotation. */
    val size: Size2<Int> = Size2.ZERO.copy()

    /** Texture transform, a row-major 4x4 matrix. */
    val transform: FloatArray = MatrixUtils.identity(4)

    abstract val format: ColorFormat

    /** The texture of the frame (RGB) or of plane [index] (YUV). */
    protected abstract fun createFrame(index: Int): Texture

    abstract fun render(canvas: GlCanvas, forceRender: Boolean, renderCallback: FrameCallback)

    /**
     * Same texture as getPlaneTexture(0).
     */
    fun getFrame(): Texture = createFrame(0)

    fun getPlaneTexture(index: Int): Texture = createFrame(index)

    fun isStarted(): Boolean = started

    fun addListener(listener: SourceListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: SourceListener) {
        listeners.remove(listener)
    }

    fun resize(width: Int, height: Int) {
        size.width = width
        size.height = height
    }

    fun start() {
        // A second start while running returns here, so onStart and onStarted fire once per run.
        if (started) return
        started = true
        onStart()
        listeners.forEach { it.onStarted(this) }
    }

    fun stop() {
        if (!started) return
        started = false
        onStop()
        listeners.forEach { it.onStopped(this) }
    }

    fun release() {
        // stop comes first, so a running source reports onStopped before onReleased; each further
        // call to release runs onRelease and onReleased again.
        stop()
        onRelease()
        listeners.forEach { it.onReleased(this) }
    }

    protected fun notifyListeners(frameChanged: Boolean) {
        listeners.forEach { it.onStateChanged(this, frameChanged) }
    }

    protected open fun onStart() {}

    protected open fun onStop() {}

    protected open fun onRelease() {}
}
