/*
 * Paces frames with Choreographer vsync callbacks. requestFrame posts at most one callback at a
 * time by using an atomic flag. doFrame consumes the flag and calls scheduleFrame. An optional
 * limit postpones frames that arrive too soon.
 */
package com.ixlevan.gl.view;

import android.view.Choreographer;

import com.ixlevan.gl.core.GpuRenderContext;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VsyncSurface extends RenderSurface implements Choreographer.FrameCallback {
    
    private final AtomicBoolean frameRequested = new AtomicBoolean(false);

    private boolean throttled = false;
    private long frameIntervalNanos = 16_000_000L;
    private long lastFrameTimeNanos = 0;
    
    public VsyncSurface(GpuRenderContext display, FpsCounter counter) {
        super(display, counter);
    }
    
    /**
     * A positive interval in milliseconds becomes nanoseconds, so 33 gives 33,000,000. Zero or a
     * negative value turns throttling off and keeps the previous interval.
     */
    public void setFpsLimit(long intervalMillis) {
        if (intervalMillis > 0) {
            frameIntervalNanos = intervalMillis * 1_000_000L;
            throttled = true;
        } else {
            throttled = false;
        }
    }
    
    @Override
    protected void onStart() {
        Choreographer.getInstance().postFrameCallback(this);
    }
    
    @Override
    protected void onStop() {
        Choreographer.getInstance().removeFrameCallback(this);
    }
    
    @Override
    protected void requestFrame() {
        // Concurrent requests collapse into one pending callback.
        if (frameRequested.compareAndSet(false, true)) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
    
    @Override
    protected void cancelFrame() {
        // Only the flag is cleared. A callback already posted stays queued and returns early in
        // doFrame.
        frameRequested.compareAndSet(true, false);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Returns at once when no request is pending, including for the callback onStart posts
        // when no frame has been requested.
        if (!frameRequested.compareAndSet(true, false)) {
            return;
        }
        // When throttled, frames arriving before the interval elapses are postponed to the next vsync.
        if (!throttled || frameTimeNanos - lastFrameTimeNanos >= frameIntervalNanos) {
            // With a 33 ms limit and the last frame at 1,000,000,000 ns, a vsync at 1,016,000,000
            // ns is postponed. One at 1,033,000,000 ns renders and becomes the new reference.
            lastFrameTimeNanos = frameTimeNanos;
            scheduleFrame();
        } else {
            frameRequested.set(true);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
