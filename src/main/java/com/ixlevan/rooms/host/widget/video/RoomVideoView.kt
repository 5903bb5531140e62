package com.ixlevan.rooms.host.widget.video

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IVideo
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoViewPort
import com.selvedex.pal.rcv.utils.EglBaseProvider
import com.selvedex.pal.rcv.video.ReleasableView
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.host.meetings.metrics.ParticipantMetricsManager
import org.webrtc.RendererCommon
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * Hosts a single renderer child and routes frames from one video track to it through a proxy sink,
 * registering its measured size as a viewport on the current video.
 */
internal class RoomVideoView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ReleasableView {

    // Sits between the track and the renderer so the renderer can be swapped or detached without
    // re-adding a sink to the track, and so the first delivered frame can be detected.
    private class ProxySink : VideoSink {
        private var sink: VideoSink? = null
        @Volatile
        private var frameReceived: Boolean = false
        private var firstFrameCallback: FirstFrameListener? = null

        /**
         * Synchronized with setSink so a frame is never pushed to a sink that is being cleared;
         * once the sink is null, frames are dropped and do not count as received.
         */
        @Synchronized
        override fun onFrame(frame: VideoFrame) {
            sink?.also {
                // Fires the first-frame callback at most once until resetFrameFlag is called, on
                // the frame-delivery thread.
                if (!frameReceived) {
                    frameReceived = true
                    firstFrameCallback?.onFirstFrame()
                }
                it.onFrame(frame)
            }
        }

        @Synchronized
        fun setSink(sink: VideoSink?) {
            this.sink = sink
        }

        fun setFirstFrameCallback(callback: FirstFrameListener?) {
            this.firstFrameCallback = callback
        }

        fun resetFrameFlag() {
            frameReceived = false
        }

        /**
         * Volatile lets the UI thread read this without taking the sink's lock.
         */
        fun hasFrameReceived() = frameReceived
    }

    private val renderer = RendererView(context)

    private var proxySink: ProxySink? = null
    private var videoTrack: RcvVideoStreamTrack? = null
    private var video: IVideo? = null
    private var rendererReady = false
    private var frameResolutionListener: FrameResolutionListener? = null
    private var firstFrameListener: FirstFrameListener? = null

    private var scalingFillParent: Boolean = false

    // viewport registered with [video]
    private var viewPort: RcvVideoViewPort = RcvVideoViewPort(0, 0)

    // started when the renderer is shown, stopped when it is hidden or released
    private val visibilityTracker = ParticipantMetricsManager()

    private val rendererEvents = object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {
            // ignore
        }

        override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
            frameResolutionListener?.apply {
                onFrameResolutionChanged2(videoWidth, videoHeight, rotation)
            }
        }
    }

    init {
        // the renderer keeps its own size and is centered in this view
        val params = generateDefaultLayoutParams()
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        addView(renderer, params)
    }

    // A null participant detaches everything; the local participant's video is not given a
    // viewport, though its track is still rendered.
    fun renderParticipant(participant: IParticipant?) {
        renderVideo(
            track = participant?.videoTrack,
            video = participant?.video,
            attach = participant == null || !participant.isMe
        )
    }

    /**
     * Render a video
     *
     * @param track the video track to be rendered on screen
     * @param video the video entity used to attach or detach video stream
     */
    fun renderVideo(track: IVideoStreamTrack?, video: IVideo?, attach: Boolean = true) {
        // we only render rcv track here, for unknown track, just log and ignore it
        if (track != null && track !is RcvVideoStreamTrack) {
            Logger2.error(TAG, "renderVideo Unexpected video track: $track")
            return
        }

        attachVideo(video, attach)
        // Video is attached before the track; a null track releases the proxy sink.
        attachVideoTrack(track as RcvVideoStreamTrack?)
    }

    private fun attachVideo(newVideo: IVideo?, attach: Boolean) {
        // Identity or equality short-circuit keeps the viewport from being removed and re-added on
        // repeated calls.
        if (video == newVideo) {
            // Same video to render, do nothing
            return
        }

        // remove old video
        video?.removeViewPort(viewPort)
        // With attach false the new video is still stored, so a later change removes a viewport
        // that was never added.
        if (attach) {
            newVideo?.addViewPort(viewPort)
        }
        video = newVideo
    }

    private fun attachVideoTrack(newTrack: RcvVideoStreamTrack?) {
        if (videoTrack == newTrack) {
            // Same video track to render, do nothing
            return
        }

        // detach old video track
        videoTrack?.run {
            removeSink(proxySink)
            Logger2.debug(TAG, "renderVideoStreamTrack ${this.toString() + " remove sink: " + proxySink}")
        }

        // attach new video track
        if (newTrack != null) {
            // The proxy sink is created only on the first non-null track, and that is also when
            // the renderer is initialised, so views that never show video never create GL
            // resources.
            if (proxySink == null) {
                val tempSink = ProxySink()
                // lazy init renderer
                initRenderer()
                tempSink.apply {
                    // The listener is captured at creation; setting it later does not reach an
                    // existing proxy sink.
                    setFirstFrameCallback(firstFrameListener)
                    setSink(renderer)
                }
                proxySink = tempSink
            } else {
                // Reusing the sink for a different track re-arms the first-frame callback.
                proxySink?.resetFrameFlag()
            }
            newTrack.run {
                Logger2.debug(TAG, "renderVideoStreamTrack ${this.toString() + " add sink: " + proxySink}")
                addSink(proxySink)
            }
        } else {
            // release underlying resource
            proxySink?.apply {
                setFirstFrameCallback(null)
                setSink(null)
            }
            proxySink = null
        }
        videoTrack = newTrack
    }

    fun setMirror(mirror: Boolean) {
        renderer.setMirror(mirror)
    }

    /**
     * Set frame resolution listener. The listener will be called with resolution
     * information when frame resolution changed.
     *
     * @param listener [FrameResolutionListener] instance
     */
    fun setFrameResolutionChangeListener(listener: FrameResolutionListener?) {
        frameResolutionListener = listener
    }

    fun setFirstFrameListener(listener: FirstFrameListener?) {
        firstFrameListener = listener
    }

    fun show() {
        renderer.visibility = VISIBLE
        visibilityTracker.start()
    }

    fun hide() {
        renderer.visibility = INVISIBLE
        // Clearing the flag makes hasRenderedFrame report frames received since the next show, not
        // before.
        proxySink?.resetFrameFlag()
        visibilityTracker.flushAndReset()
    }

    /**
     * Apply background color for video view.
     */
    fun applyBackgroundColor(color: Int = Color.TRANSPARENT) {
        if (color != Color.TRANSPARENT) {
            // The clear colour takes channels in the range 0 to 1, e.g. 0xFF808080 gives about
            // 0.5, 0.5, 0.5, 1.0.
            renderer.setClearColor(
                Color.red(color) / 255.0f,
                Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f,
                Color.alpha(color) / 255.0f
            )
        } else {
            renderer.setClearColor()
        }
    }

    /**
     * return boolean whether a frame is received after show.
     */
    fun hasRenderedFrame(): Boolean {
        return proxySink?.hasFrameReceived() == true
    }

    /**
     * Release the video view
     */
    override fun onRelease() {
        // first detach and release the video track and video
        releaseVideo()

        // release underlying resources
        releaseRenderer()
        visibilityTracker.flushAndReset()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // update view port size upon measure
        viewPort.updateSize(measuredWidth, measuredHeight)
    }

    fun setScalingFillParent(fillParent: Boolean) {
        if (scalingFillParent == fillParent) {
            // Scaling not changed, nothing to do.
            return
        }
        // Called on the caller's thread before the layout params change, which may be posted to
        // the main thread.
        renderer.prepareLayoutChange()

        runOnMainThread(renderer) {
            val genLayoutParams: ViewGroup.LayoutParams.() -> Unit
            if (fillParent) {
                genLayoutParams = {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else {
                genLayoutParams = {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            val layoutParams = run {
                generateLayoutParams(renderer.layoutParams)
            }
            layoutParams.apply(genLayoutParams)

            renderer.layoutParams = layoutParams
        }

        // Recorded immediately even when the change is posted, so a repeat call with the same
        // value is ignored.
        scalingFillParent = fillParent
    }

    private fun initRenderer() {
        // Guarded so repeated attach and release cycles initialise the renderer only once per
        // release.
        if (!rendererReady) {
            renderer.init(EglBaseProvider.getEglBaseContext(), rendererEvents)

            // set default scaling type to SCALE_ASPECT_FIT
            // i.e. the entire image is visible and the container becomes the size of the entire image
            renderer.setScalingType(
                RendererCommon.ScalingType.SCALE_ASPECT_FIT,
                RendererCommon.ScalingType.SCALE_ASPECT_FIT
            )
            rendererReady = true
        }
    }

    private fun releaseRenderer() {
        if (!rendererReady) {
            return
        }

        renderer.release()
        rendererReady = false
    }

    private fun releaseVideo() {
        videoTrack?.run {
            removeSink(proxySink)
            Logger2.debug(TAG, "releaseVideo ${this.toString() + " remove sink: " + proxySink}")
        }
        video?.removeViewPort(viewPort)

        proxySink?.apply {
            setFirstFrameCallback(null)
            setSink(null)
        }

        proxySink = null
        videoTrack = null
        video = null
    }

    // Runs inline on the main thread; otherwise posts to the view's queue, which runs later.
    private fun runOnMainThread(view: View, runnable: Runnable) {
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            view.post(runnable)
        }
    }

    interface FrameResolutionListener {
        /**
         * Called when resolution changed.
         *
         * @param width video frame width
         * @param height video frame height
         * @param rotation video frame rotation, unit is degree
         */
        fun onFrameResolutionChanged2(width: Int, height: Int, rotation: Int)
    }

    interface FirstFrameListener {
        fun onFirstFrame()
    }

    companion object {
        private const val TAG = "RoomVideoView"
    }
}
