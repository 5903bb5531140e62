/*
 * Drives rendering for one GpuRenderContext. The display's size callback marks the surface ready,
 * sets the canvas viewport and resumes the controller; its release callback pauses them again.
 * Subclasses decide when to render by implementing requestFrame and cancelFrame and by calling
 * scheduleFrame, which posts drainFrame to the display. drainFrame, the ready transitions and the
 * runnable queue share one lock, so a frame never overlaps a surface change.
 */
package com.ixlevan.gl.view;

import android.os.SystemClock;

import java.util.function.Consumer;
import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.GlCanvas;
import com.ixlevan.gl.core.GpuRenderContext;

import java.util.HashSet;

public abstract class RenderSurface {

    // State variables

    private boolean ready = false;
    /**
     * drainFrame holds this lock while calling into the controller, and the ready transitions hold
     * it while resuming or pausing. The order is always this lock first, then the controller's
     * mLock.
     */
    private final java.lang.Object lock = new java.lang.Object();

    // Runnables

    private final HashSet<Runnable> pendingRunnables = new HashSet<Runnable>();

    // Callbacks

    private final Consumer<Size2<Integer>> sizeListener;
    private final Consumer<GpuRenderContext> displayListener;

    // Counters

    private final FpsCounter fpsCounter;

    //

    private final GlCanvas frame;
    private final GpuRenderContext display;

    private RenderController controller;

    /**
     * Constructor.
     * @param display Current display.
     */
    public RenderSurface(GpuRenderContext display, FpsCounter fpsCounter) {
        this.sizeListener = (size) -> {
            onSurfaceSize(size);
        };
        this.displayListener = (newDisplay) -> {
            onDisplayChanged(newDisplay);
        };
        this.fpsCounter = fpsCounter;
        this.frame = new GlCanvas(display);
        this.display = display;
        display.sizeCallbacks.addListener(sizeListener);
        display.releaseCallbacks.addListener(displayListener);
    }

    private void onSurfaceSize(Size2<Integer> size) {
        onSurfaceReady(size);
    }

    private void onDisplayChanged(GpuRenderContext newDisplay) {
        onSurfaceLost();
    }

    //*********************************************************************************************

    /**
     * Adds runnable to queue. Runnable will be executed on render thread after the next frame.
     * @param r
     */
    public final void postRunnable(Runnable r) {
        synchronized (lock) {
            pendingRunnables.add(r);
        }
    }

    /**
     * Removes runnable from queue.
     * @param r
     */
    public final void removeRunnable(Runnable r) {
        synchronized (lock) {
            pendingRunnables.remove(r);
        }
    }

    public final GpuRenderContext getDisplay() {
        return display;
    }

    final void setController(RenderController controller) {
        this.controller = controller;
    }

    //*********************************************************************************************

    public final void pause() {
        // Clears ready so drainFrame stops rendering, but leaves the controller active.
        // cancelFrame lets the subclass drop a pending request.
        synchronized (lock) {
            ready = false;
        }
        cancelFrame();
    }

    /**
     * Should be called when frame requested. Implementation should notify rendering thread that render frame as soon
     * as possible.
     */
    abstract protected void requestFrame();
    abstract protected void cancelFrame();

    final boolean scheduleFrame() {
        // Returns the display's result for the post. The frame itself is drawn later on the
        // display's thread.
        return display.post(() -> {
            drainFrame();
        });
    }

    private void drainFrame() {
        synchronized (lock) {
            // A frame is rendered only while the surface is ready and has a controller. The
            // timestamp is uptime milliseconds, and only rendered frames are counted.
            if (ready && controller != null) {
                controller.renderFrame(frame, SystemClock.uptimeMillis());
                if (fpsCounter != null) {
                    fpsCounter.countFrame();
                }
            }
            // The queue is copied and cleared before running, so runnables are consumed even when
            // no frame was drawn. An exception from one runnable is swallowed and the rest still
            // run. A runnable that posts again from inside run waits for the next drain.
            Runnable[] toRun = pendingRunnables.toArray(new Runnable[0]);
            pendingRunnables.clear();
            for (Runnable r : toRun) {
                try {
                    r.run();
                } catch (Exception ex) {
                }
            }
        }
    }

    private void onSurfaceReady(Size2<Integer> size) {
        synchronized (lock) {
            // Every size report sets the viewport and resumes again, and the resume marks the node
            // invalid so the next frame remeasures it at the new size.
            frame.setViewport(size);
            ready = true;
            if (controller != null) {
                controller.resume();
            }
            onStart();
        }
    }

    private void onSurfaceLost() {
        synchronized (lock) {
            // onStop runs before the controller pauses. VsyncSurface uses onStart and onStop to
            // post and remove its vsync callback.
            onStop();
            ready = false;
            if (controller != null) {
                controller.pause();
            }
        }
    }

    protected void onStart() {
    };

    protected void onStop() {
    };

}
