/*
 * Holds at most one CachedVideoFrame per track id in a single process-wide instance backed by a
 * ConcurrentHashMap. The cache calls destroy on each frame it evicts through replacement, removal
 * or clearing.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one cached video frame per track id.
 * A newer frame with a valid size replaces the previously cached one.
 */

public class RcvVideoFrameCache {
    private static final String TAG = "RcvVideoFrameCache";

    private ConcurrentHashMap<String, CachedVideoFrame> mCachedFramesMap;

    private static RcvVideoFrameCache instance;

    private RcvVideoFrameCache() {
        mCachedFramesMap = new ConcurrentHashMap<>();
    }

    /**
     * Lazily creates the instance; the second null check inside the lock keeps two racing first
     * callers from building two caches.
     */
    public static RcvVideoFrameCache getInstance() {
        if (instance == null) {
            synchronized (RcvVideoFrameCache.class) {
                if (instance == null) {
                    instance = new RcvVideoFrameCache();
                }
            }
        }
        return instance;
    }

    public CachedVideoFrame getCachedFrameForTrack(String id) {
        if (id == null) {
            return null;
        }

        return mCachedFramesMap.get(id);
    }

    /**
     * A null id or frame is ignored. The first frame for an id is stored whatever its size or
     * timestamp.
     */
    public void setCachedFrameForTrack(String id, CachedVideoFrame videoFrame) {
        if (videoFrame == null) {
            return;
        }

        if (id == null) {
            return;
        }

        RcvPalLog.d(TAG, "setCachedFrameForTrack" + ", id:" + id + ", frame" + videoFrame);
        if (!mCachedFramesMap.containsKey(id)) {
            mCachedFramesMap.put(id, videoFrame);
            return;
        }

        // A later frame replaces the cached one only if both rotated dimensions are positive and
        // its timestamp is strictly greater. For example, with a frame cached at 100 ns, a 640x360
        // frame at 100 ns is dropped and one at 120 ns replaces it. A dropped frame is neither
        // stored nor destroyed here.
        boolean isValidCachedFrame = videoFrame.getRotatedHeight() > 0 && videoFrame.getRotatedWidth() > 0;
        CachedVideoFrame cachedFrame = mCachedFramesMap.get(id);
        if (isValidCachedFrame && cachedFrame != null && videoFrame.getTimestampNs() > cachedFrame.getTimestampNs()) {
            RcvPalLog.d(TAG, "replace prev video frame: " + cachedFrame);
            mCachedFramesMap.put(id, videoFrame);
            // The old frame is destroyed only after the map has been pointed at the new one.
            cachedFrame.destroy();
        }
    }

    public void removeCachedFrameForTrack(String id) {
        if (id == null) {
            return;
        }

        RcvPalLog.d(TAG, "removeCachedFrameForTrack for " + id);

        // remove returns the frame it took out, so only a frame that was present is destroyed; an
        // unknown id does nothing.
        CachedVideoFrame cachedFrame = mCachedFramesMap.remove(id);
        if (cachedFrame != null) {
            cachedFrame.destroy();
            RcvPalLog.d(TAG, "cached frame destroyed: " + cachedFrame);
        }
    }

    public void clearCachedFrame() {
        RcvPalLog.d(TAG, "clear cached frame");

        // Every cached frame is destroyed before the map is emptied.
        for (CachedVideoFrame videoFrame : mCachedFramesMap.values()) {
            if (videoFrame != null) {
                videoFrame.destroy();
            }
        }

        mCachedFramesMap.clear();
    }
}
