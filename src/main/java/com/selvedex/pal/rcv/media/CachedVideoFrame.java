package com.selvedex.pal.rcv.media;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;

/**
 * Definition of a cached frame.
 */
public class CachedVideoFrame extends VideoFrame {
    private static final String TAG = "CachedVideoFrame";
    private boolean destroyed;

    /**
     * Constructor.
     *
     * @param frame The frame to be cached.
     */
    public CachedVideoFrame(VideoFrame frame) {
        // The cached frame shares the source frame's buffer, rotation and timestamp; no pixel data
        // is copied.
        super(frame.getBuffer(), frame.getRotation(), frame.getTimestampNs());
        try {
            // Takes an extra reference on the shared buffer so it outlives the source frame's
            // release; a frame already released throws here and is only logged.
            super.retain();
        } catch (IllegalStateException ex) {
            Logging.e(TAG, "This frame has been released, cannot cache it, " + frame);
        }
    }

    /**
     * To destroy the frame.
     */
    public void destroy() {
        // Drops the reference taken in the constructor; a second call is only logged,
        // so destroy is tolerant of repeats.
        if (destroyed) {
            Logging.e(TAG, "This frame has been released, cannot release again");
            return;
        }
        destroyed = true;
        try {
            super.release();
        } catch (IllegalStateException ex) {
            Logging.e(TAG, "This frame has been released, cannot release again");
        }
    }

    @Override
    public String toString() {
        return "buffer: " + getBuffer() + ", width:" + getRotatedWidth() + ", height:" + getRotatedHeight() + ", ts: " + getTimestampNs();
    }
}
