/*
 * Receives WebRTC video frames and turns them into textures that the GL render loop can draw.
 * Frames backed by a texture are recorded on the calling thread, then copied from their OES or 2D
 * texture into rgbaTexture during render. I420 frames are held and posted to coreRenderer, where
 * renderRunnable uploads their planes into yuvUploader. The pendingFrame slot under frameLock and
 * the frameUpdating flag keep at most one frame in flight: onFrame drops new frames while the flag
 * is set, and render clears the flag once the frame is consumed. createFrame then hands out the
 * texture that matches the current format.
 */
package com.ixlevan.rooms.host.widget.video.render

import android.graphics.Matrix
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.selvedex.uikit.util.Logger2
import com.ixlevan.util.video.MatrixUtils
import com.ixlevan.util.video.Size2
import com.ixlevan.util.video.VideoSource2
import com.ixlevan.util.video.VideoSource2.ColorFormat
import com.ixlevan.util.video.VideoSource2.FrameCallback
import com.ixlevan.gl.core.GlCanvas
import com.ixlevan.gl.core.GpuRenderContext
import com.ixlevan.gl.texture.Texture
import com.ixlevan.gl.texture.Texture2D
import com.ixlevan.gl.view.FpsCounter
import com.ixlevan.texture.YuvTextureSet
import com.ixlevan.texture.YuvTextureRenderer
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.VideoFrame
import org.webrtc.VideoFrame.I420Buffer
import org.webrtc.VideoFrame.TextureBuffer
import org.webrtc.VideoSink

class ImageVideoSink(private val coreRenderer: GpuRenderContext,
                     private val frameListener: FpsCounter?,
                     private val renderListener: FpsCounter?) : VideoSource2(), VideoSink {

    private var rendererEvents: RendererCommon.RendererEvents? = null
    private var mirrorHorizontal = false
    private var mirrorVertical = false

    /**
     * Switches between RGB and YUV_420 with each incoming buffer type, and both createFrame and
     * updateTransform branch on it.
     */
    override var format = ColorFormat.RGB
        private set

    /**
     * Rotated size and rotation of the last accepted frame; onStart reports these values and
     * updateFrameSize compares new frames against them.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameRotation = 0

    fun setRendererEvents(rendererEvents: RendererCommon.RendererEvents?) {
        this.rendererEvents = rendererEvents
    }

    fun setMirrorHorizontal(mirror: Boolean) {
        mirrorHorizontal = mirror
        updateTransform()
    }

    /**
     * Holds the incoming buffer's texture id without owning it, and handleTextureFrame points it
     * at each new texture frame.
     */
    private val oesTexture = OesTexture()
    /**
     * Starts with a zero size, which drawFrame and onRelease read as not yet allocated.
     */
    private val rgbaTexture = Texture2D(Size2.ZERO.copy())

    /**
     * For YUV frames the index selects an entry of yuvUploader.renderers, so it must be within
     * that list's range.
     */
    override fun createFrame(index: Int): Texture {
        return if (format == ColorFormat.RGB) {
            rgbaTexture
        } else {
            return yuvUploader.renderers[index]
        }
    }

    /**
     * transform2 is scratch space for updateTransform; textureMatrix holds the buffer's own
     * texture transform, or the identity for I420 frames.
     */
    private val transform2 = Matrix()
    private val textureMatrix = Matrix()
    private val transformValues = MatrixUtils.identity(3)

    /**
     * frameLock guards pendingFrame, and code that also takes EglBase.lock takes that lock first,
     * so the order must be kept.
     */
    private val frameLock = Any()
    private var pendingFrame: VideoFrame? = null
    /**
     * Set once a frame is ready to draw and cleared by render or onStop; while it is set, onFrame
     * drops incoming frames.
     */
    private val frameUpdating = AtomicBoolean()

    private val yuvUploader = object : YuvTextureSet() {
        override fun createRenderer(size: Size2<Int>): YuvTextureRenderer {
            return PlaneTextureUploader(size)
        }
    }

    override fun render(canvas: GlCanvas, forceRender: Boolean, renderCallback: FrameCallback) {
        // compareAndSet consumes the ready flag, so each accepted frame is drawn and counted once.
        // YUV frames need no copy here because their planes are already uploaded.
        if (frameUpdating.compareAndSet(true, false)) {
            if (format == ColorFormat.RGB) {
                drawFrame(canvas, oesTexture)
            }
            renderListener?.countFrame()
        }
        // The callback runs under EglBase.lock even when no new frame arrived, so it draws
        // whichever texture was last filled.
        synchronized(EglBase.lock) {
            renderCallback.onFrame(canvas, this)
        }
    }

    override fun onStart() {
        rendererEvents?.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation)
        rendererEvents?.onFirstFrameRendered()
    }

    override fun onStop() {
        synchronized(frameLock) {
            // Clearing the flag lets onFrame accept frames again after a restart.
            frameUpdating.compareAndSet(true, false)
            pendingFrame?.release()
            pendingFrame = null
        }
    }

    override fun onRelease() {
        synchronized(frameLock) {
            pendingFrame?.release()
            pendingFrame = null
            yuvUploader.release(coreRenderer)
            // A zero size means drawFrame never allocated the texture, so there is nothing to
            // free.
            if (rgbaTexture.size != Size2.ZERO) {
                coreRenderer.releaseOnGlThread(rgbaTexture)
            }
        }
    }

    override fun onFrame(frame: VideoFrame) {
        frameListener?.countFrame()
        // A frame that is ready but not yet rendered blocks newer ones, and the new frame is
        // dropped without being retained.
        if (frameUpdating.get()) {
            Logger2.i(TAG, "(VideoSinkImageMedia.kt:182) onFrame video frame dropped: frame updating")
            return
        }

        synchronized(frameLock) {
            // A frame is replaced only by a different object. The older pending frame is released
            // before the new one is retained, so the sink holds one retain per pending frame.
            if (frame != pendingFrame) {
                pendingFrame?.let {
                    Logger2.i(TAG, "(VideoSinkImageMedia.kt:196) onFrame video frame dropped: postFrame not null")
                    pendingFrame?.release()
                }
                frame.retain()
                pendingFrame = frame

                // Texture frames are handled on the calling thread, while I420 frames need the GL
                // thread. Cancelling first keeps at most one renderRunnable queued, and it reads
                // whichever frame is pending when it runs.
                if (frame.buffer is TextureBuffer) {
                    handleTextureFrame(frame, frame.buffer as TextureBuffer)
                } else if (frame.buffer is I420Buffer) {
                    coreRenderer.cancel(renderRunnable)
                    coreRenderer.post(renderRunnable)
                }
            } else {
                Logger2.i(TAG, "(VideoSinkImageMedia.kt:189) onFrame duplicate frame arrives.")
            }
        }
    }

    /**
     * Returns true and resizes for the first frame before start, or when the rotated size or
     * rotation changes. For example, a 640x480 frame with rotation 90 is stored as 480x640.
     */
    private fun updateFrameSize(frame: VideoFrame): Boolean {
        var transformChanged = false
        if (!isStarted()
                || frameWidth != frame.rotatedWidth
                || frameHeight != frame.rotatedHeight
                || frameRotation != frame.rotation) {
            frameWidth = frame.rotatedWidth
            frameHeight = frame.rotatedHeight
            frameRotation = frame.rotation
            resize(frameWidth, frameHeight)
            transformChanged = true
        }
        return transformChanged
    }

    private fun handleTextureFrame(frame: VideoFrame, buffer: TextureBuffer) {
        val transformChanged = updateFrameSize(frame)

        // Must be set before updateTransform, which chooses the vertical flip from the format.
        format = ColorFormat.RGB

        oesTexture.setValue(buffer.textureId)
        oesTexture.external = buffer.type == TextureBuffer.Type.OES
        oesTexture.size.width = frameWidth
        oesTexture.size.height = frameHeight

        frameUpdating.compareAndSet(false, true)
        if (transformChanged) {
            // The buffer's transform matrix is read again only when size or rotation changed.
            textureMatrix.set(buffer.transformMatrix)
            updateTransform()
        }
        notifyFrameChanged(transformChanged)
    }

    /**
     * Runs on coreRenderer's thread and takes EglBase.lock before frameLock, in the same order as
     * drawFrame.
     */
    private val renderRunnable = Runnable {
        val transformChanged: Boolean
        synchronized(EglBase.lock) {
            synchronized(frameLock) {
                val frame = pendingFrame
                if (frame == null) {
                    Logger2.i(TAG, "(VideoSinkImageMedia.kt:92) run handle null postI420Frame in the render thread.")
                    return@Runnable
                }


                transformChanged = updateFrameSize(frame)

                // toI420 returns a buffer that is released separately from the frame. Both are
                // released once the planes are uploaded, and pendingFrame is cleared so the frame
                // is not released a second time.
                val buffer = frame.buffer.toI420()!!
                yuvUploader.upload(
                        buffer.width, buffer.height,
                        buffer.strideY, buffer.strideU, buffer.strideV,
                        buffer.dataY, buffer.dataU, buffer.dataV)
                frameUpdating.compareAndSet(false, true)

                buffer.release()
                frame.release()

                pendingFrame = null
            }
        }

        // Set outside the locks but before updateTransform, which flips vertically only for RGB.
        format = ColorFormat.YUV_420

        if (transformChanged) {
            // I420 planes carry no texture transform, so the identity is used.
            textureMatrix.reset()
            updateTransform()
        }

        notifyFrameChanged(transformChanged)
    }

    /**
     * The first frame starts the source instead of notifying listeners. After that, listeners are
     * notified on every frame, and resolution changes are also sent to rendererEvents.
     */
    private fun notifyFrameChanged(transformChanged: Boolean) {
        if (isStarted()) {
            notifyListeners(transformChanged)
            if (transformChanged) {
                rendererEvents?.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation)
            }
        } else {
            start()
        }
    }

    /**
     * Builds the matrix around the texture centre. Each pre call applies before the ones already
     * in the matrix, so points are shifted by -0.5, rotated by frameRotation, mirrored, shifted
     * back, and then passed through textureMatrix. RGB frames get a vertical flip by default (y
     * scale -1), which mirrorVertical cancels, while YUV frames are flipped only when
     * mirrorVertical is set. The 3x3 result is copied into transform.
     */
    private fun updateTransform() {
        transform2.set(textureMatrix)
        transform2.preTranslate(0.5f, 0.5f)
        if (format == ColorFormat.YUV_420) {
            transform2.preScale(if (mirrorHorizontal) -1f else 1f, if (mirrorVertical) -1f else 1f)
        } else {
            transform2.preScale(if (mirrorHorizontal) -1f else 1f, if (mirrorVertical) 1f else -1f)
        }
        transform2.preRotate(frameRotation.toFloat())
        transform2.preTranslate(-0.5f, -0.5f)

        transform2.getValues(transformValues)
        MatrixUtils.copyInto(transformValues, transform, 0, 0)
    }

    /**
     * Copies the frame's external or 2D texture into rgbaTexture at the source's current size, so
     * the frame can be released right after. rgbaTexture is sized in place on first use and
     * reallocated when the size changes.
     */
    private fun drawFrame(canvas: GlCanvas, texture: Texture) {
        synchronized(EglBase.lock) {
            synchronized(frameLock) {
                if (pendingFrame != null) {
                    if (rgbaTexture.size != size) {
                        if (rgbaTexture.size == Size2.ZERO) {
                            rgbaTexture.size.width = size.width
                            rgbaTexture.size.height = size.height
                            rgbaTexture.ensureReady()
                        } else {
                            rgbaTexture.allocate(size.width, size.height).ensureReady()
                        }
                    }

                    canvas.pushLayer(rgbaTexture)
                    canvas.drawTexture(texture, 0f, 0f, size.width.toFloat(), size.height.toFloat())
                    canvas.popLayer()
                    // Released only after the draw, because the copy reads the frame's texture.
                    pendingFrame?.release()
                }
                pendingFrame = null
            }
        }
    }

    /**
     * Wraps a texture id owned by the incoming buffer; external selects the OES target instead of
     * a plain 2D texture.
     */
    private class OesTexture : Texture() {
        var external = false

        override fun getTarget(): Int = if (external)
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES
            else
                GLES20.GL_TEXTURE_2D
    }

    companion object {
        private const val TAG = "VideoSinkImageMedia"
    }
}
