/*
 * Shows a grid of video cells by stacking a RecyclerView over a TextureView that a single shared
 * GPU renderer draws into. Each GalleryCellHolder owns a CellVideoRenderer node. bindCell adds
 * that node to the GravityLayout root, and the holder copies its item view's layout bounds into
 * the node's params, so the GL drawing follows the RecyclerView's positions. WebRTC frames go from
 * the holder's onFrame to deliverFrame and into the node's ImageVideoSink; while no sink exists,
 * the newest frame is held back. Expanding or shrinking a cell animates one scale on both the item
 * view and its GL node, and a scale above 1 turns on the shared highlight shadow.
 */
package com.ixlevan.rooms.host.widget.video

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.pal.rcv.utils.EglBaseProvider
import com.selvedex.widgets.recyclerview.RecyclerViewAnimations
import com.ixlevan.layout.GravityLayout
import com.ixlevan.layout.ScaledVideoView
import com.ixlevan.gl.core.GlCanvas
import com.ixlevan.gl.core.GlColor
import com.ixlevan.gl.core.GpuRenderContext
import com.ixlevan.gl.core.GpuViewRenderer
import com.ixlevan.gl.core.program.ShaderProgram
import com.ixlevan.surface.TextureViewSurface
import com.ixlevan.gl.view.FpsCounter
import com.ixlevan.gl.view.GlSurfaceController
import com.ixlevan.gl.view.VsyncSurface
import com.ixlevan.rooms.common.meeting.device.DevicePerformance
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.widget.video.render.ImageVideoSink
import com.ixlevan.rooms.host.widget.video.render.RenderContextFactory
import org.webrtc.RendererCommon
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * Acts as the GalleryRenderer for its own cells: holders reach bindCell, unbindCell, the GL-thread
 * queue and the shadow program only through that interface.
 */
class RoomGalleryVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnimatableVideoView, GalleryRenderer {

    private companion object {
        /**
         * Expanded cells are drawn at 1.02 times their size, a 2% enlargement that exceeds the
         * 1.0001 threshold drawBackground uses to draw the shadow.
         */
        private const val SCALE_MULTIPLIER_FACTOR = 1.02f
        private const val FRAME_RATE_MULTIPLIER = 4000L
        /**
         * Growing takes 400 ms while shrinking takes 100 ms, so a cell leaves the expanded state
         * faster than it enters it.
         */
        private const val GROW_ANIMATION_DURATION = 400L
        private const val SHRINK_ANIMATION_DURATION = 100L
        private const val ONE_SECOND_MILLIS = 1000L
    }

    /**
     * Read once at construction; changing the preference later does not change this view's timers
     * or its isAnimationEnabled result.
     */
    private val animationEnabled = AppPreferences.instance.isRcvStreamInfoOutputEnabled

    private val recyclerView = RecyclerView(context)
    private val textureView = TextureView(context)

    // single core renderer shared by all cells of this view
    private val glWidgetCoreRenderer: GpuViewRenderer<*> by lazy {
        // Built from the shared EGL context on first access; the init block forces that before any
        // cell can be bound.
        RenderContextFactory.createRenderContext(
            EglBaseProvider.getEglBaseContext()
        )
    }

    /**
     * Lazy because it reads frameTimer, which is declared below; it is first touched in the init
     * block, after all property initializers have run, so frameTimer is already set (null when
     * animation is off).
     */
    private val glWidgetViewRootRenderer: VsyncSurface by lazy {
        VsyncSurface(glWidgetCoreRenderer, frameTimer)
    }

    /**
     * Posts its tasks through this view's handler and ignores the measured value; it exists only
     * to be handed to VsyncSurface, and only when animationEnabled is true.
     */
    private val frameTimer: FpsCounter? = if (animationEnabled) {
        object : FpsCounter(FRAME_RATE_MULTIPLIER) {
            override fun postDelayed(task: Runnable, delay: Long) {
                this@RoomGalleryVideoView.postDelayed(task, delay)
            }

            override fun onFpsMeasured(value: Float) {}
        }
    } else {
        null
    }

    private val glRenderTree: GlSurfaceController
    private val cellLayout = GravityLayout()
    /**
     * One program instance serves every cell, each CellVideoRenderer fetching it through
     * getActiveSpeakerHighlightShadowProgram when it draws its shadow.
     */
    private val activeSpeakerShadowProgram = ShaderProgram(HighlightShadowProgram())

    init {
        // The TextureView is added first so the RecyclerView is drawn above it, since FrameLayout
        // draws children in order; both fill this view.
        addView(textureView, createMatchParentLayoutParams())
        addView(recyclerView, createMatchParentLayoutParams())

        // Joins the TextureView surface, the vsync-driven root surface and the core renderer, with
        // cellLayout as the root node that holds every bound cell's GL node.
        glRenderTree = GlSurfaceController(
            TextureViewSurface(textureView),
            glWidgetViewRootRenderer,
            glWidgetCoreRenderer
        )
        glRenderTree.setNode(cellLayout)
        // Prepared here and released in resetVideos; the same instance must stay in use between
        // those two calls.
        glWidgetCoreRenderer.prepareOnGlThread(activeSpeakerShadowProgram)
    }

    override fun getActiveSpeakerHighlightShadowProgram(): ShaderProgram<HighlightShadowProgram> {
        return activeSpeakerShadowProgram
    }

    /**
     * Subclasses get the owning view through attach, which setLayoutManager calls before
     * installing the manager; galleryVideoView is lateinit and throws if read before that.
     */
    abstract class LayoutManager : RecyclerView.LayoutManager() {

        private lateinit var galleryVideoView: RoomGalleryVideoView

        fun attach(galleryVideoView: RoomGalleryVideoView) {
            this.galleryVideoView = galleryVideoView
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<out GalleryCellHolder>) {
        recyclerView.adapter = adapter
    }

    fun setLayoutManager(layoutManager: LayoutManager) {
        layoutManager.attach(this)
        recyclerView.layoutManager = layoutManager
    }

    override fun setAnimationEnable(enable: Boolean) {
        RecyclerViewAnimations.setAnimationEnabled(recyclerView, enable)
    }

    /**
     * Releases the shared shadow program on the GL thread before releasing the core renderer
     * itself, then pauses the root surface.
     */
    override fun resetVideos() {
        glWidgetCoreRenderer.releaseOnGlThread(activeSpeakerShadowProgram)
        glWidgetCoreRenderer.release()
        glWidgetViewRootRenderer.pause()
    }

    /**
     * Passes 1000 divided by the value DevicePerformance.getSpanCount returns; for example a
     * result of 25 gives setFpsLimit(40).
     */
    override fun setFrameRate(frameTimeMs: Int) {
        glWidgetViewRootRenderer.setFpsLimit(ONE_SECOND_MILLIS / DevicePerformance.getSpanCount(
            context,
            frameTimeMs
        ))
    }

    /**
     * Gives the node a sink tied to the shared core renderer, reusing one it already has, then
     * adds it to cellLayout; its real position comes from the margins the holder sets in
     * onLayoutBoundsChanged. An expanded cell is moved to the front of cellLayout's children.
     */
    override fun bindCell(cell: GalleryCellHolder) {
        val renderer = cell.getCellRenderer()
        renderer.attachRenderer(glWidgetCoreRenderer)
        cellLayout.addChild(renderer, GravityLayout.GravityParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (cell.isExpanded) {
            cellLayout.bringChildToFront(renderer)
        }
    }

    /**
     * Removing the node and then calling updateLayout clears its source and releases its sink, so
     * the next bindCell builds a fresh ImageVideoSink instead of reusing a released one.
     */
    override fun unbindCell(cell: GalleryCellHolder) {
        val renderer = cell.getCellRenderer()
        cellLayout.removeChild(renderer)
        renderer.updateLayout()
    }

    override fun isAnimationEnabled(): Boolean = animationEnabled

    /**
     * Both calls go through the root surface's queue, so removal needs the same Runnable instance
     * that was posted.
     */
    override fun runOnGlThread(action: Runnable) {
        glWidgetViewRootRenderer.postRunnable(action)
    }

    override fun removeFromGlThread(action: Runnable) {
        glWidgetViewRootRenderer.removeRunnable(action)
    }

    /**
     * Invoked from CellVideoRenderer.onFirstFrameRendered when the sink reports its first rendered
     * frame.
     */
    interface FirstFrameListener {
        fun onFirstFrame()
    }

    /**
     * Receives the sink's width, height and rotation unchanged through
     * CellVideoRenderer.onFrameResolutionChanged.
     */
    interface ResolutionListener {
        fun onResolutionChanged(width: Int, height: Int, rotation: Int)
    }

    /**
     * GL node for one cell. It owns at most one ImageVideoSink at a time and buffers the latest
     * frame while it has none. It draws the shadow when scaled above 1 and fills the name-label
     * rectangle after the video content.
     */
    class CellVideoRenderer(
        itemView: View,
        private val videoCellRenderer: GalleryRenderer,
        private val growTimer: FpsCounter?,
        private val shrinkTimer: FpsCounter?
    ) : ScaledVideoView(), RendererCommon.RendererEvents {

        /**
         * Null before attachRenderer and after updateLayout; frames that arrive while it is null
         * go to pendingFrame instead.
         */
        private var videoRenderer: ImageVideoSink? = null
        private var firstFrameListener: FirstFrameListener? = null
        private var resolutionListener: ResolutionListener? = null
        /**
         * Kept so that a sink created later by attachRenderer starts with the current mirroring.
         */
        private var mirrored: Boolean = false
        private var pendingFrame: VideoFrame? = null
        /**
         * Set by the holder's setScale from the animators; drawBackground compares it with 1.0001.
         */
        private var scale: Float = 0f
        private var hasRenderedFrame: Boolean = false

        private val shadowColor = GlColor(itemView.resources.getColor(R.color.active_speaker_shadow, null))
        private val borderColor = GlColor(itemView.resources.getColor(R.color.name_label_background, null))

        /**
         * Holds the name label's edges as the holder passes them, in the coordinates of the
         * label's own parent.
         */
        private val bounds2 = RectF()
        /**
         * frameLock guards pendingFrame; stateLock guards hasRenderedFrame.
         */
        private val frameLock = Any()
        private val stateLock = Any()

        init {
            setScaleType(ScaleType.CENTER_INSIDE)
        }

        fun setScale2(newScale: Float) {
            scale = newScale
        }

        /**
         * Overwrites all four edges on every call without comparing them to the old ones.
         */
        fun setBoundsIfChanged(left: Int, top: Int, right: Int, bottom: Int) {
            bounds2.left = left.toFloat()
            bounds2.top = top.toFloat()
            bounds2.right = right.toFloat()
            bounds2.bottom = bottom.toFloat()
        }

        /**
         * Only marks the node's measurement dirty; the holder calls it right after rewriting this
         * node's layout params.
         */
        fun isSourceReady() {
            markMeasureDirty()
        }

        /**
         * A second call returns the existing sink and ignores coreRenderer. A new sink gets this
         * object as its event receiver, becomes the view's source and takes the stored mirror flag
         * before it is stored in videoRenderer.
         */
        fun attachRenderer(coreRenderer: GpuRenderContext): ImageVideoSink {
            var renderer = videoRenderer
            if (renderer != null) {
                return renderer
            }
            renderer = ImageVideoSink(coreRenderer, growTimer, shrinkTimer)
            renderer.setRendererEvents(this)
            setSource(renderer)
            renderer.setMirrorHorizontal(mirrored)
            videoRenderer = renderer

            // hand over the frame that arrived before the renderer existed
            synchronized(frameLock) {
                (pendingFrame)?.let { frame ->
                    renderer.onFrame(frame)
                    // The frame was retained in deliverFrame, so this release, after the sink has
                    // consumed it, balances that retain.
                    frame.release()
                }
                pendingFrame = null
            }

            return renderer
        }

        /**
         * Drops and releases the sink; from here on the node buffers frames again until
         * attachRenderer runs.
         */
        fun updateLayout() {
            setSource(null)

            videoRenderer?.release()
            videoRenderer = null
        }

        /**
         * When attached, the frame goes straight to the sink without a retain. Otherwise the
         * previously held frame is released and the new one is retained and stored, so at most one
         * frame is held; passing the same frame object twice returns early, so it is never
         * retained twice.
         */
        fun deliverFrame(frame: VideoFrame) {
            if (isAttached()) {
                videoRenderer?.onFrame(frame)
            } else {
                // keep only the latest frame until a renderer is attached
                synchronized(frameLock) {
                    if (pendingFrame == frame) return
                    pendingFrame?.release()
                    frame.retain()
                    pendingFrame = frame
                }
            }
        }

        fun setMirrored(mirrored: Boolean) {
            this.mirrored = mirrored
            videoRenderer?.setMirrorHorizontal(mirrored)
        }

        fun attach(resolutionListener: ResolutionListener?) {
            this.resolutionListener = resolutionListener
        }

        fun setFirstFrameListener(listener: FirstFrameListener) {
            this.firstFrameListener = listener
        }

        /**
         * Only stops the current sink; with no sink it does nothing.
         */
        fun requestRedraw() {
            videoRenderer?.stop()
        }

        /**
         * Returns what drawContent last recorded, namely whether the sink was started at the last
         * draw.
         */
        fun hasRenderedFrame(): Boolean {
            return synchronized(stateLock) {
                hasRenderedFrame
            }
        }

        /**
         * Has no effect when no frame is held.
         */
        fun clearPendingFrame() {
            synchronized(frameLock) {
                pendingFrame?.release()
                pendingFrame = null
            }
        }

        override fun onFirstFrameRendered() {
            firstFrameListener?.onFirstFrame()
        }

        override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
            resolutionListener?.onResolutionChanged(videoWidth, videoHeight, rotation)
        }

        override fun drawBackground(canvas: GlCanvas) {
            // draw the highlight shadow while the cell is scaled up
            if (scale > 1.0001) {
                // Example: a measured width of 500 gives a border of 10, so the shadow spans -10
                // to 510 horizontally and extends 10 beyond the cell on each vertical edge as
                // well.
                val borderWidth = measuredSize.width * 0.02f
                canvas.drawWithProgram(
                    videoCellRenderer.getActiveSpeakerHighlightShadowProgram(),
                    -borderWidth,
                    -borderWidth,
                    measuredSize.width + borderWidth * 2,
                    measuredSize.height + borderWidth * 2,
                    0f,
                    shadowColor,
                    true
                )
            }
            super.drawBackground(canvas)
        }

        /**
         * Draws the video first, then fills the rectangle stored in bounds2 with borderColor, its
         * size taken as right minus left and bottom minus top.
         */
        override fun drawContent(canvas: GlCanvas, invalidate: Boolean) {
            super.drawContent(canvas, invalidate)
            canvas.drawColored(
                bounds2.left,
                bounds2.top,
                bounds2.right - bounds2.left,
                bounds2.bottom - bounds2.top,
                0f,
                borderColor,
                true
            )

            // Rewritten on every draw under stateLock, the lock hasRenderedFrame() also takes.
            synchronized(stateLock) {
                hasRenderedFrame = videoRenderer?.isStarted() == true
            }
        }

        override fun canDrawBackground() = true
    }

    /**
     * Holder that is both the RecyclerView item and the WebRTC VideoSink for one cell. Frames
     * reach its CellVideoRenderer unless blocked. Layout changes of the item view are copied into
     * the node's GravityParams, and expand and shrink scale the item view and the GL node
     * together.
     */
    abstract class GalleryCellHolder(
        itemView: View,
        private val videoRenderer: GalleryRenderer
    ) : RecyclerView.ViewHolder(itemView), VideoSink {

        /**
         * When true, onFrame drops frames outright rather than buffering them.
         */
        private var frameBlocked = false
        private var expanded = false

        /**
         * Both timers exist only when the owning renderer reports animation enabled; they post
         * through itemView and forward their measurements to onGrowProgress and onShrinkProgress.
         */
        private val growTimer: FpsCounter? = if (videoRenderer.isAnimationEnabled()) {
            object : FpsCounter(FRAME_RATE_MULTIPLIER) {
                override fun postDelayed(task: Runnable, delay: Long) {
                    itemView.postDelayed(task, delay)
                }

                override fun onFpsMeasured(value: Float) {
                    onGrowProgress(value)
                }
            }
        } else {
            null
        }

        private val shrinkTimer: FpsCounter? = if (videoRenderer.isAnimationEnabled()) {
            object : FpsCounter(FRAME_RATE_MULTIPLIER) {
                override fun postDelayed(task: Runnable, delay: Long) {
                    itemView.postDelayed(task, delay)
                }

                override fun onFpsMeasured(value: Float) {
                    onShrinkProgress(value)
                }
            }
        } else {
            null
        }

        /**
         * Created once per holder, so the same GL node is kept across bind, unbind and recycling.
         */
        private val cellRenderer = CellVideoRenderer(
            itemView,
            videoRenderer,
            growTimer,
            shrinkTimer
        )

        init {
            // Layout listeners fire on later layout passes, after construction, so nameLabelView
            // (declared below) is set by the time onLayoutBoundsChanged runs.
            itemView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                onLayoutBoundsChanged(left, top, right, bottom)
            }
        }

        val isExpanded: Boolean get() = expanded

        /**
         * Copies the item's bounds into the node's margins and size: left 100, top 50, right 500
         * and bottom 350 give margins 100 and 50 and a size of 400 by 300. Returns without change
         * when the node's params are not GravityParams.
         */
        open fun onLayoutBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
            val params = cellRenderer.layoutParams as? GravityLayout.GravityParams ?: return
            with(params) {
                leftMargin = left
                topMargin = top
                width = right - left
                height = bottom - top
                val nameLabel = nameLabelView
                cellRenderer.setBoundsIfChanged(nameLabel.left, nameLabel.top, nameLabel.right, nameLabel.bottom)
                cellRenderer.isSourceReady()
                updatePivot(left, top, right, bottom)
            }
        }

        private val nameLabelView: View = itemView.requireViewById<View>(R.id.participant_name_label)
        /**
         * Grows from 1 to 1.02. Android's ValueAnimator.cancel() also calls onAnimationEnd, so the
         * isExpanded check keeps a grow that shrink() cancelled from snapping the cell back to
         * full size.
         */
        private val growAnimator = ValueAnimator.ofFloat(1f, SCALE_MULTIPLIER_FACTOR).apply {
            duration = GROW_ANIMATION_DURATION
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) = Unit
                override fun onAnimationRepeat(p0: Animator) = Unit
                override fun onAnimationCancel(p0: Animator) = Unit
                override fun onAnimationEnd(p0: Animator) {
                    if (isExpanded) {
                        setScale(SCALE_MULTIPLIER_FACTOR)
                    }
                }
            })
        }

        /**
         * Mirror of growAnimator; its end handler sets scale 1 only while the cell is still
         * collapsed, so a shrink that expand() cancelled leaves the scale to the grow animator.
         */
        private val shrinkAnimator = ValueAnimator.ofFloat(SCALE_MULTIPLIER_FACTOR, 1f).apply {
            duration = SHRINK_ANIMATION_DURATION
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) = Unit
                override fun onAnimationRepeat(p0: Animator) = Unit
                override fun onAnimationCancel(p0: Animator) = Unit
                override fun onAnimationEnd(p0: Animator) {
                    if (!isExpanded) {
                        setScale(1.0f)
                    }
                }
            })
        }

        /**
         * Shared by both animators; expand and shrink move it from one to the other so that only
         * the running animator calls setScale.
         */
        private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
            val value = it.animatedValue as Float
            setScale(value)
        }

        protected abstract fun onGrowProgress(value: Float)

        protected abstract fun onShrinkProgress(value: Float)

        /**
         * Called by clearPendingFrame after the buffered frame has been released.
         */
        protected abstract fun onRecycle()

        /**
         * expanded is set before the shrink is cancelled, so the cancel's end callback already
         * sees the new state and does not reset the scale to 1.
         */
        fun expand() {
            expanded = true
            cellRenderer.detachFromParent()
            shrinkAnimator.cancel()
            shrinkAnimator.removeUpdateListener(animatorUpdateListener)
            growAnimator.addUpdateListener(animatorUpdateListener)
            growAnimator.start()
        }

        /**
         * expanded is cleared before the grow is cancelled, for the same reason as in expand.
         */
        fun shrink() {
            expanded = false
            growAnimator.cancel()
            growAnimator.removeUpdateListener(animatorUpdateListener)
            shrinkAnimator.addUpdateListener(animatorUpdateListener)
            shrinkAnimator.start()
        }

        /**
         * Chooses between cropping to fill the cell and fitting inside it; the node starts as
         * CENTER_INSIDE.
         */
        fun setCenterCrop(centerCrop: Boolean) {
            cellRenderer.setScaleType(if (centerCrop) ScaledVideoView.ScaleType.CENTER_CROP else ScaledVideoView.ScaleType.CENTER_INSIDE)
        }

        fun setFirstFrameListener(listener: FirstFrameListener) {
            cellRenderer.setFirstFrameListener(listener)
        }

        fun setResolutionListener(listener: ResolutionListener?) {
            cellRenderer.attach(listener)
        }

        fun requestRedraw() {
            cellRenderer.requestRedraw()
        }

        fun scheduleUpdate() {
            cellRenderer.scheduleUpdate()
        }

        fun clearPendingFrame() {
            cellRenderer.clearPendingFrame()
            onRecycle()
        }

        override fun onFrame(frame: VideoFrame) {
            if (frameBlocked) return
            cellRenderer.deliverFrame(frame)
        }

        fun setFrameBlocked(frameBlocked: Boolean) {
            this.frameBlocked = frameBlocked
        }

        fun hasRenderedFrame(): Boolean {
            return cellRenderer.hasRenderedFrame()
        }

        fun getCellRenderer(): CellVideoRenderer {
            return cellRenderer
        }

        /**
         * Both delegate to the owning GalleryRenderer, which adds this holder's node to the shared
         * GL layout or removes it.
         */
        fun attachRenderer() {
            videoRenderer.bindCell(this)
        }

        fun detachRenderer() {
            videoRenderer.unbindCell(this)
        }

        fun setBackgroundColor(color: Int) {
            cellRenderer.setBackgroundColor(color)
        }

        fun setMirrored(mirrored: Boolean) {
            cellRenderer.setMirrored(mirrored)
        }

        /**
         * Puts the pivot at the centre of both the GL node and the item view, so scaling enlarges
         * the cell around its middle; a 400 by 300 cell gets a pivot of 200, 150.
         */
        private fun updatePivot(left: Int, top: Int, right: Int, bottom: Int) {
            val pivotX = (right - left) / 2f
            val pivotY = (bottom - top) / 2f
            cellRenderer.setPivotX(pivotX)
            cellRenderer.setPivotY(pivotY)
            itemView.pivotX = pivotX
            itemView.pivotY = pivotY
        }

        /**
         * Applies one value to the node's stored scale (read by drawBackground), to its GL scale
         * and to the item view, so the RecyclerView item and its GL node scale by the same amount.
         */
        private fun setScale(scale: Float) {
            cellRenderer.setScale2(scale)
            cellRenderer.setScaleX(scale)
            cellRenderer.setScaleY(scale)
            itemView.scaleX = scale
            itemView.scaleY = scale
        }
    }

    /**
     * Starts from FrameLayout's default params and forces both dimensions to MATCH_PARENT.
     */
    private fun createMatchParentLayoutParams(): LayoutParams {
        val params = generateDefaultLayoutParams()
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.MATCH_PARENT
        return params
    }

}
