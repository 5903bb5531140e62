/*
 * Wraps a WebRTC VideoTrack so the core layer can follow its frames, its enable state and its
 * viewports. The constructor attaches a private FrameObserver to the track. The observer reports
 * size changes and the first frame, keeps the newest CPU-backed frame, and passes frames on to
 * sinks added through addSink. When a sink is removed, the kept frame goes to the shared
 * RcvVideoFrameCache under the track id, and adding a sink replays that cached frame. Size,
 * first-frame and close callbacks are posted to the main looper; close() sets videoTrack to null,
 * after which cache operations return early.
 */
package com.selvedex.pal.rcv.media;

import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.rcv.IMediaStreamTrack;
import com.selvedex.core.rcv.IVideoRender;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.core.rcv.IVideoStreamTrackDelegate;
import com.selvedex.core.rcv.IVideoViewport;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

public class RcvVideoStreamTrack extends IVideoStreamTrack {
    private static final String TAG = "RcvVideoStreamTrack";

    private VideoTrack videoTrack;

    private RcvVideoSource rcvVideoSource;

    /**
     * Copy-on-write, so close() and release() can call removeVideoViewPort while iterating; each
     * loop walks a snapshot of the list.
     */
    private CopyOnWriteArrayList<IVideoViewport> viewPorts = new CopyOnWriteArrayList<>();

    private String mTrackId;
    private boolean mEnable;

    /**
     * Bound to the main looper, so delegate callbacks posted here run on the main thread whatever
     * thread delivered the frame.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private RcvMediaStreamTrack rcvMediaStreamTrack;
    private IVideoStreamTrackDelegate delegate;

    /**
     * Newest frame kept by onFrame2, owned here until saveLastFrame hands it to the shared cache;
     * guarded by mCacheFrameLock because onFrame2, saveLastFrame and clearLastFrame all replace or
     * destroy it.
     */
    private CachedVideoFrame mLastVideoFrame = null;
    private final Object mCacheFrameLock = new Object();

    private FrameObserver videoFrameObserver;

    /**
     * One VideoSink on the track that derives size and first-frame events before passing frames to
     * its own sink list.
     */
    private static class FrameObserver implements org.webrtc.VideoSink {
        interface FrameListener {
            void onFirstFrame(FrameObserver observer);
            void onFrame2(VideoFrame frame);
            void onSizeChanged(int width, int height);
        }
        private FrameListener listener;
        /**
         * Last seen rotated size, starting at 0x0, so a first frame of any nonzero size triggers
         * onSizeChanged.
         */
        int frameWidth = 0;
        int frameHeight = 0;

        private final int blankWidth = 2;
        private final int blankHeight = 2;
        /**
         * Reset to false by clearLastFrame so the next frame raises onFirstFrame again;
         * notifyDelegate reads it to re-announce the first frame.
         */
        private AtomicBoolean firstFrameSeen;
        private CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

        FrameObserver(FrameListener listener) {
            this.listener = listener;
            this.firstFrameSeen = new AtomicBoolean(false);
        }

        public void addSink2(VideoSink sink) {
            sinks.add(sink);
        }

        public void removeSink2(VideoSink sink) {
            sinks.remove(sink);
        }


        /**
         * Only frames whose rotated size is exactly 2x2 count as blank; a 640x480 frame is not
         * blank.
         */
        private boolean isBlankFrame(VideoFrame frame) {
            return frame != null && frame.getRotatedWidth() == blankWidth
                && frame.getRotatedHeight() == blankHeight;
        }

        @Override
        public void onFrame(VideoFrame videoFrame) {
            // Size and first-frame checks run before the blank test. A blank frame therefore still
            // updates the size and sets the first-frame flag, but it is neither kept nor
            // forwarded. Example: a 1280x720 frame followed by a 2x2 frame reports two size
            // changes and drops the second frame.
            if (videoFrame.getRotatedWidth() != frameWidth || videoFrame.getRotatedHeight() != frameHeight) {
                frameWidth = videoFrame.getRotatedWidth();
                frameHeight = videoFrame.getRotatedHeight();
                listener.onSizeChanged(frameWidth, frameHeight);
            }
            if (!firstFrameSeen.get()) {
                firstFrameSeen.set(true);
                listener.onFirstFrame(this);
            }
            if (isBlankFrame(videoFrame)) {
                return;
            }
            listener.onFrame2(videoFrame);
            for (VideoSink sink : sinks) {
                sink.onFrame(videoFrame);
            }
        }
    }

    public RcvVideoStreamTrack(VideoTrack videoTrack) {
        this(videoTrack, null);
    }

    public RcvVideoStreamTrack(VideoTrack videoTrack, RcvVideoSource rcvVideoSource) {
        this.videoTrack = videoTrack;
        this.rcvVideoSource = rcvVideoSource;
        mEnable = videoTrack.enabled();

        if (videoTrack != null) {
            rcvMediaStreamTrack = new RcvMediaStreamTrack(videoTrack);
            mTrackId = videoTrack.id();
            RcvPalLog.d(TAG, "init RcvVideoStreamTrack with " + mTrackId);
        }
        videoFrameObserver = new FrameObserver(new FrameObserver.FrameListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                notifyDelegate();
            }

            @Override
            public void onFirstFrame(FrameObserver observer) {
                notifyFirstFrameDelegate();
            }

            @Override
            public void onFrame2(VideoFrame videoFrame) {
                // Only frames that are new, not cache replays and not texture-backed are kept.
                // This stops the replay from restoreLastFrame being re-cached or destroyed, and
                // keeps texture frames out of the cache.
                if (videoFrame != null && (videoFrame != mLastVideoFrame) && !(videoFrame instanceof CachedVideoFrame)
                    && !(videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer)) {
                    // The previous kept frame is destroyed before it is replaced, so at most one
                    // frame is held here.
                    synchronized (mCacheFrameLock) {
                        if (mLastVideoFrame != null) {
                            mLastVideoFrame.destroy();
                        }
                        mLastVideoFrame = new CachedVideoFrame(videoFrame);
                    }
                }
            }
        });

        // Registered last, so no frame reaches the observer before its listener and the fields it
        // uses are set.
        videoTrack.addSink(videoFrameObserver);
    }

    @Override
    public IMediaStreamTrack mediaStreamTrack() {
        return rcvMediaStreamTrack;
    }

    @Override
    public IVideoSource videoSource() {
        return rcvVideoSource;
    }

    @Override
    public void setEnable(boolean enable) {
        // Skips the WebRTC call when the state is unchanged; mEnable is seeded from the track in
        // the constructor.
        if (enable == mEnable) {
            return;
        }
        RcvPalLog.d(TAG, "setEnable " + enable);
        mEnable = enable;
        videoTrack.setEnabled(enable);
    }

    @Override
    public boolean isEnabled() {
        return mEnable;
    }

    @Override
    public void setDelegate(IVideoStreamTrackDelegate delegate) {
        this.delegate = delegate;
        notifyDelegate();
    }

    @Override
    public boolean lastFrameCached() {
        // Checks only the shared cache, not the locally kept mLastVideoFrame.
        if (videoTrack == null) {
            return false;
        }

        CachedVideoFrame cachedFrame = RcvVideoFrameCache.getInstance().getCachedFrameForTrack(getVideoTrackId());
        return cachedFrame != null;
    }

    @Override
    public void clearLastFrame() {
        RcvPalLog.d(TAG, this + " clearLastFrame");
        if (videoFrameObserver != null) {
            // Clearing the flag makes the next frame count as a first frame, so the delegate
            // receives onReceiveFirstFrame again.
            videoFrameObserver.firstFrameSeen.set(false);
        }
        if (videoTrack != null) {
            RcvVideoFrameCache.getInstance().removeCachedFrameForTrack(getVideoTrackId());
        }
        synchronized (mCacheFrameLock) {
            if (mLastVideoFrame != null) {
                mLastVideoFrame.destroy();
                mLastVideoFrame = null;
            }
        }
    }

    @Override
    public void close() {
        RcvPalLog.d(TAG, "RcvVideoStreamTrack.close() " + getVideoTrackId());
        // Each removal sends onRemoveVideoViewport to the delegate before the list is cleared.
        for (IVideoViewport viewPort : viewPorts) {
            removeVideoViewPort(viewPort);
        }
        //Clear all viewports.
        viewPorts.clear();

        FrameObserver frameObserver = videoFrameObserver;
        // removeSink saves the last frame to the cache, but the cache entry is removed just below,
        // so a closed track leaves nothing cached.
        for (VideoSink videoSink : frameObserver.sinks) {
            removeSink(videoSink);
        }

        if (videoTrack != null) {
            RcvVideoFrameCache.getInstance().removeCachedFrameForTrack(getVideoTrackId());
            RcvPalLog.d(TAG, "videoTrack.dispose()");
            videoTrack.removeSink(videoFrameObserver);
        }

        // Posted, so the close notice reaches the delegate on the main thread. mTrackId stays set
        // after videoTrack is nulled, so the id is still available when the task runs.
        handler.post(() -> {
            IVideoStreamTrackDelegate delegate = this.delegate;
            if(delegate != null) {
                delegate.onVideoTrackClose(mTrackId);
            }
        });

        // With videoTrack null, saveLastFrame, restoreLastFrame, lastFrameCached and
        // getVideoTrackId return early.
        videoTrack = null;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void addSink(VideoSink sink) {
        RcvPalLog.d(TAG, "addSink;");
        if (videoFrameObserver != null) {
            try {
                videoFrameObserver.addSink2(sink);
                // Replays any cached frame through the observer, so the new sink and the existing
                // ones receive it right away instead of waiting for the next live frame.
                restoreLastFrame();
            } catch (IllegalStateException e) {
                RcvPalLog.d(TAG, "Using disposed track. Ignore");
            }
        }
    }

    public void removeSink(VideoSink sink) {
        RcvPalLog.d(TAG, "removeSink;");
        if (videoFrameObserver != null) {
            try {
                // Saving before removal hands the last kept frame to the shared cache, where a
                // later addSink can restore it.
                saveLastFrame();
                videoFrameObserver.removeSink2(sink);
            } catch (IllegalStateException e) {
                RcvPalLog.d(TAG, "Using disposed track. Ignore");
            }
        }
    }

    @Override
    public long getFrameTimestamp() {
        // Always 0; this class tracks no frame timestamp.
        return 0;
    }

    private void saveLastFrame() {
        if (videoTrack == null) {
            return;
        }

        String trackId = getVideoTrackId();
        synchronized (mCacheFrameLock) {
            if (mLastVideoFrame != null) {
                RcvPalLog.d(TAG, this + " save last frame for track: " + trackId + ", frame: " + mLastVideoFrame);
                // Ownership moves to the cache; nulling the field stops the next onFrame2 or
                // clearLastFrame from destroying the frame the cache now holds.
                RcvVideoFrameCache.getInstance().setCachedFrameForTrack(trackId, mLastVideoFrame);
                mLastVideoFrame = null;
            } else {
                RcvPalLog.d(TAG, "no cached last frame");
            }
        }
    }

    private void restoreLastFrame() {
        if (videoTrack == null) {
            return;
        }

        String trackId = getVideoTrackId();
        CachedVideoFrame cachedFrame = RcvVideoFrameCache.getInstance().getCachedFrameForTrack(trackId);
        if (cachedFrame != null && videoFrameObserver != null) {
            RcvPalLog.d(TAG, this + " restoreFrame for track: " + trackId + ", frame:" + cachedFrame);
            // The cached frame goes through the full onFrame path, so it can also trigger a
            // size-change or first-frame callback; onFrame2 skips it because it is a
            // CachedVideoFrame.
            videoFrameObserver.onFrame(cachedFrame);
        }
    }

    @Override
    public void addRender(IVideoRender render) {}

    @Override
    public void addVideoViewPort(IVideoViewport viewPort) {
        if (viewPort != null) {
            try {
                viewPorts.add(viewPort);
                // Read once into a local so the null check and the call use the same delegate;
                // unlike size callbacks, this one runs on the caller's thread.
                IVideoStreamTrackDelegate delegate = this.delegate;
                if (delegate != null) {
                    delegate.onAddVideoViewport(mTrackId, viewPort);
                }
            } catch (IllegalStateException e) {
                RcvPalLog.d("rcv_memory", "Using disposed track. Ignore");
            }
        }
    }

    @Override
    public void removeRender(IVideoRender render) {}

    @Override
    public void removeVideoViewPort(IVideoViewport viewPort) {
        if (viewPort != null) {
            try {
                viewPorts.remove(viewPort);
                IVideoStreamTrackDelegate delegate = this.delegate;
                if (delegate != null) {
                    delegate.onRemoveVideoViewport(mTrackId, viewPort);
                }
            } catch (IllegalStateException e) {
                RcvPalLog.d("rcv_memory", "Using disposed track. Ignore");
            }
        }
    }

    public void release() {
        RcvPalLog.d(TAG, "RcvVideoStreamTrack.release();");
        // Unlike close(), release keeps the track, the observer and the cache entry, so frames
        // saved by removeSink stay cached.
        for (VideoSink videoSink : videoFrameObserver.sinks) {
            removeSink(videoSink);
        }
        for (IVideoViewport viewPort : viewPorts) {
            removeVideoViewPort(viewPort);
        }
        viewPorts.clear();
    }

    private String getVideoTrackId() {
        if (videoTrack == null) {
            return null;
        }

        try {
            return mTrackId;
        } catch (Exception e) {
            RcvPalLog.e(TAG, "Failed to get video track id");
            return null;
        }
    }

    private void notifyDelegate() {
        // Width and height are read when the posted task runs, so the delegate gets the latest
        // size rather than the size at posting time. Re-sending the first frame here lets
        // setDelegate bring a newly set delegate up to date.
        handler.post(() -> {
            if (delegate != null) {
                RcvPalLog.d("rcv_memory", "onChangeVideoFrame " + videoFrameObserver.frameWidth + "x" + videoFrameObserver.frameHeight);
                delegate.onChangeVideoFrame(RcvVideoStreamTrack.this, videoFrameObserver.frameWidth, videoFrameObserver.frameHeight);

                if (videoFrameObserver.firstFrameSeen.get()) {
                    delegate.onReceiveFirstFrame(RcvVideoStreamTrack.this);
                }
            }
        });
    }

    private void notifyFirstFrameDelegate() {
        handler.post(() -> {
            IVideoStreamTrackDelegate delegate = this.delegate;
            if(delegate != null) {
                delegate.onReceiveFirstFrame(RcvVideoStreamTrack.this);
            }
        });
    }
}
