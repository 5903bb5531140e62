/*
 * Holds a viewport's size and a numeric id, and tells its delegate when updateSize changes the
 * size. Ids come from a static counter, so the first viewport created gets 1, the next gets 2, and
 * so on.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IVideoViewport;
import com.selvedex.core.rcv.IVideoViewportDelegate;

public final class RcvVideoViewPort extends IVideoViewport {
    private static int count = 1;

    private long mID = 0;
    private int mWidth;
    private int mHeight;

    private IVideoViewportDelegate mDelegate = null;

    public RcvVideoViewPort(int with, int height) {
        super();

        this.mWidth = with;
        this.mHeight = height;
        mID = count++;
    }

    @Override
    public long getId() {
        return mID;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void setDelegate(IVideoViewportDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Unlike updateSize, these setters change the size without notifying the delegate.
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void updateSize(int width, int height) {
        // A zero width or height is ignored. Starting from 640x480, updateSize(640, 480) stores
        // the size without notifying, while updateSize(1280, 720) notifies once.
        if (width == 0 || height == 0) {
            return;
        }
        boolean shouldNotify = (mWidth != width) || (mHeight != height);
        mWidth = width;
        mHeight = height;
        if (shouldNotify) {
            notifySizeChange();
        }
    }

    private void notifySizeChange() {
        IVideoViewportDelegate delegate = mDelegate;
        if (delegate != null) {
            delegate.onSizeChanged(this, mWidth, mHeight);
        }
    }

}
