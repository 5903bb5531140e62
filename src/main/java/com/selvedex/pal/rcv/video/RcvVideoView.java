package com.selvedex.pal.rcv.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.pal.rcv.R;
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack;
import com.selvedex.pal.rcv.media.RcvVideoViewPort;
import com.selvedex.pal.rcv.utils.EglBaseProvider;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * The <code>RcvVideoView</code> class present for rendering video of a participant. It wraps {@link SurfaceViewRenderer}.
 */
public class RcvVideoView extends FrameLayout implements ReleasableView {
    private static final String TAG = "RcvVideoView";
    private static int count = 0;
    private boolean isInitialized = false;
    private boolean isGrayScaled = false;

    private FirstFrameSink videoRenderer;
    private SurfaceViewRenderer mSurfaceViewRenderer;
    private RcvVideoStreamTrack rcvVideoStreamTrack;
    private RcvVideoViewPort mViewPort = null;
    private String mName;
    /**
     * Tracks whether the view port should be registered with the current track. It may be set
     * before any track exists.
     */
    private Boolean mRendering = false;

    private FirstFrameListener mFirstFrameListener;
    private FrameResolutionChangeListener mFrameResolutionChangeListener;

    public RcvVideoView(Context context) {
        this(context, null);
    }

    public RcvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RcvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Renders the video track of the given participant, or clears the rendered track when null.
     *
     * @param participant participant
     */
    public void renderParticipant(final IParticipant participant) {
        if (participant != null) {
            mName = participant.displayName();
            Log.d(TAG, hashCode() + " -- renderParticipant: not empty " + mName);
            renderVideoTrack(participant.getVideoTrack());
        } else {
            Log.d(TAG, "renderParticipant: empty");
            // The cast picks the clearing overload. The IVideoStreamTrack overload ignores null.
            renderVideoTrack((RcvVideoStreamTrack) null);
        }
    }

    /**
     * Render the video track on view
     *
     * @param rcvVideoStreamTrack RCV video track to render, or null to clear
     */
    public void renderVideoTrack(final RcvVideoStreamTrack rcvVideoStreamTrack) {
        // Re-rendering the same track returns early, so its sink and view port are not registered
        // twice. A null argument with a current track falls through and detaches it.
        if (this.rcvVideoStreamTrack != null && this.rcvVideoStreamTrack.equals(rcvVideoStreamTrack)) {
            Log.d(TAG, hashCode() + " -- <" + mName +"> no need reupdate");
            return;
        }

        if (this.rcvVideoStreamTrack != null && videoRenderer != null) {
            Log.d(TAG, hashCode() + " -- <" + mName + "> renderVideoTrack: track exist, remove view port");
            try {
                this.rcvVideoStreamTrack.removeSink(videoRenderer);
            } catch (NullPointerException ex) {
            }
            this.rcvVideoStreamTrack.removeVideoViewPort(mViewPort);
            // Clearing the target makes frames still in flight to the old sink be dropped. The
            // view port removal and this line still run when removeSink throws a
            // NullPointerException.
            videoRenderer.setTarget(null);
            videoRenderer = null;
        }

        if (rcvVideoStreamTrack != null) {
            initRender();
            // A fresh sink per track resets the first-frame state, so the listener fires again for
            // each new track. The listener is copied now, so a later setFirstFrameListener call
            // does not reach this sink.
            videoRenderer = new FirstFrameSink();
            videoRenderer.setFirstFrameListener(mFirstFrameListener);
            videoRenderer.setTarget(mSurfaceViewRenderer);
            rcvVideoStreamTrack.addSink(videoRenderer);
            Log.d(TAG, hashCode() + " -- <" + mName + ">  after initRender, mRendering " + mRendering);
            // The view port is registered only while rendering. If startRender came first, this is
            // where the port is added.
            if (mRendering) {
                rcvVideoStreamTrack.addVideoViewPort(mViewPort);
            }
        } else {
            // Clearing the track also ends rendering, so startRender must be called again after a
            // new track is set.
            mRendering = false;
        }
        // Assigned last so the detach step above still sees the previous track.
        this.rcvVideoStreamTrack = rcvVideoStreamTrack;
    }

    public void startRender() {
        Log.d(TAG, hashCode() + " -- <" + mName + "> startRender, mRendering " + mRendering);
        // Repeated calls do nothing, so the view port is added at most once.
        if (!mRendering) {
            mRendering = true;
            if (rcvVideoStreamTrack != null) {
                Log.d(TAG, hashCode() + " -- <" + mName + ">start render, add view port");
                rcvVideoStreamTrack.addVideoViewPort(mViewPort);
            }
        }
    }

    public void stopRender() {
        Log.d(TAG, hashCode() + " -- <" + mName + "> stopRender, mRendering " + mRendering);
        // Repeated calls do nothing, so the view port is removed at most once.
        if (mRendering) {
            mRendering = false;
            if (rcvVideoStreamTrack != null) {
                Log.d(TAG, hashCode() + " -- <" + mName + ">Stop render, remove view port");
                rcvVideoStreamTrack.removeVideoViewPort(mViewPort);
            }
        }
    }

    public boolean isRendering() {
        return mRendering;
    }

    /**
     * Render the video track on view; tracks that are not {@link RcvVideoStreamTrack} are ignored.
     *
     * @param videoStreamTrack video track to render
     */
    public void renderVideoTrack(IVideoStreamTrack videoStreamTrack) {
        // instanceof is false for null, so this overload never clears the current track.
        if (videoStreamTrack instanceof RcvVideoStreamTrack) {
            this.renderVideoTrack((RcvVideoStreamTrack) videoStreamTrack);
        }
    }

    /**
     * Enables view mirror
     *
     * @param isMirror enables mirror?
     */
    public void setMirror(boolean isMirror) {
        mSurfaceViewRenderer.setMirror(isMirror);
    }

    /**
     * Set a callback for changes in frame resolution.
     *
     * @param listener the resolution change callback
     */
    public void setFrameResolutionChangeListener(FrameResolutionChangeListener listener) {
        mFrameResolutionChangeListener = listener;
    }

    /**
     * Set a callback for first frame event.
     *
     * @param listener the first frame callback
     */
    public void setFirstFrameListener(FirstFrameListener listener) {
        mFirstFrameListener = listener;
    }

    private void initView(Context context) {
        // The layout is attached to this view and must contain a SurfaceViewRenderer with id
        // video_view, or the cast below fails.
        View root = inflate(context, getLayoutId(), this);
        mSurfaceViewRenderer = (SurfaceViewRenderer) root.findViewById(R.id.video_view);
        // getLayoutId, getZOrderMediaOverlay and shouldVideoScalingFillParent run from the
        // constructor, before subclass fields are set. Overrides must not depend on subclass
        // instance state.
        mSurfaceViewRenderer.setZOrderMediaOverlay(getZOrderMediaOverlay());

        if (shouldVideoScalingFillParent()) {
            ViewGroup.LayoutParams lp = mSurfaceViewRenderer.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSurfaceViewRenderer.setLayoutParams(lp);
        }

        Log.d(TAG, hashCode() + " --- " + String.format("add viewPort: width=%d, height=%d",
                mSurfaceViewRenderer.getWidth(), mSurfaceViewRenderer.getHeight()));
        // The view is not laid out yet, so the size here is usually 0x0. The layout listener
        // updates this same object in place, so tracks holding it see the new size.
        mViewPort = new RcvVideoViewPort(mSurfaceViewRenderer.getWidth(), mSurfaceViewRenderer.getHeight());

        mSurfaceViewRenderer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a size change counts. Moving from (0,0,640,360) to (10,0,650,360) keeps
                // 640x360 and skips the update.
                boolean sizeChanged = v.getWidth() != (oldRight - oldLeft) || v.getHeight() != (oldBottom - oldTop);
                Log.d(TAG, hashCode() + " -- " + String.format("onLayoutChange, width=%d, height=%d", v.getWidth(), v.getHeight()));
                if (sizeChanged) {
                    Log.d(TAG, "notify update view size");
                    int width = v.getWidth();
                    int height = v.getHeight();
                    mViewPort.updateSize(v.getWidth(), v.getHeight());
                }
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.rcv_video_layout;
    }

    /**
     * Returns the scaling type used by the renderer when frame and layout orientation match.
     *
     * @return scaling type
     */
    protected RendererCommon.ScalingType getScalingTypeMatchOrientation() {
        return RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    }

    /**
     * Returns the scaling type used by the renderer when frame and layout orientation differ.
     *
     * @return scaling type
     */
    protected RendererCommon.ScalingType getScalingTypeMismatchOrientation() {
        return RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    }

    /**
     * Does nothing in this view.
     *
     * @param shouldDiscardRedraw ignored
     */
    public void setDiscardRedraw(boolean shouldDiscardRedraw) {
    }

    /**
     * Whether the renderer should be resized to fill the parent view.
     *
     * @return true to use match-parent layout params for the renderer
     */
    protected boolean shouldVideoScalingFillParent() {
        return false;
    }

    /**
     * Makes the view visible
     */
    public void showRenderer() {
        mSurfaceViewRenderer.setVisibility(VISIBLE);
    }

    /**
     * Makes the view invisible
     */
    public void hideRenderer() {
        mSurfaceViewRenderer.setVisibility(INVISIBLE);
    }

    /**
     * When view no longer use, call method to release related resources.
     */
    @Override
    public void onRelease() {
        // The track is detached before the renderer is released, so no frames are pushed into a
        // released renderer.
        releaseVideoTrack();
        releaseRender();
    }

    protected boolean getZOrderMediaOverlay() {
        return true;
    }

    /**
     * Init the renderer
     */
    private void initRender() {
        // Runs once per view until releaseRender. count is shared by all instances, is never
        // decremented and only appears in the log.
        if (!isInitialized) {
            count++;
            Log.d(TAG, hashCode() + " -- <" + mName + "> video count=" + count);
            mSurfaceViewRenderer.init(EglBaseProvider.getEglBaseContext(), mRendererEvents);
            mSurfaceViewRenderer.setEnableHardwareScaler(true);
            mSurfaceViewRenderer.setScalingType(getScalingTypeMatchOrientation(), getScalingTypeMismatchOrientation());
            isInitialized = true;
        }
    }

    /**
     * Release renderer's resources
     */
    private void releaseRender() {
        if (!isInitialized) {
            return;
        }

        mSurfaceViewRenderer.release();
        isInitialized = false;
        // A released view starts from the non-rendering state.
        mRendering = false;
    }

    /**
     * Release video track's resources
     */
    private void releaseVideoTrack() {
        Log.d(TAG, "releaseVideoTrack");
        if (rcvVideoStreamTrack != null && videoRenderer != null) {
            try {
                rcvVideoStreamTrack.removeSink(videoRenderer);
            } catch (NullPointerException ex) {
            }
            Log.d(TAG, "releaseVideoTrack: track not empty, remove");
            rcvVideoStreamTrack.removeVideoViewPort(mViewPort);
            videoRenderer.setTarget(null);
        }
        // Cleared unconditionally, so rendering the same track after release attaches it again
        // instead of returning early.
        videoRenderer = null;
        rcvVideoStreamTrack = null;
        isGrayScaled = false;
    }

    /**
     * Interface that should be implemented by the callers wishing to be notified about resolution
     * changes of video streamed by a render.
     */
    public interface FrameResolutionChangeListener {
        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotate);
    }

    /**
     * Interface that should be implemented by the callers wishing to be notified about first frame.
     */
    public interface FirstFrameListener {
        void onFirstFrame();
    }

    /**
     * Forwards frames to a target sink and reports the first received frame.
     */
    class FirstFrameSink implements VideoSink {
        private volatile boolean awaitingFirstFrame = true;
        private VideoSink target;
        private FirstFrameListener firstFrameListener = null;

        @Override
        synchronized public void onFrame(VideoFrame videoFrame) {
            if (target == null) {
                return;
            }

            // Reported once per sink, even when frames are then dropped as grayscale. Frames
            // arriving while the target is null are neither reported nor forwarded.
            if (awaitingFirstFrame) {
                awaitingFirstFrame = false;
                if (firstFrameListener != null) {
                    firstFrameListener.onFirstFrame();
                }
            }

            // While grayscale, the first frame is still reported but no frame is forwarded to the
            // renderer.
            if (isGrayScaled) {
                return;
            }

            target.onFrame(videoFrame);
        }

        synchronized void setTarget(VideoSink target) {
            this.target = target;
        }

        void setFirstFrameListener(FirstFrameListener listener) {
            firstFrameListener = listener;
        }
    }

    private final RendererCommon.RendererEvents mRendererEvents = new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered() {
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            // The listener is read at call time, so one set after initRender still receives
            // changes.
            if (mFrameResolutionChangeListener != null) {
                mFrameResolutionChangeListener.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
            }
        }
    };
}
