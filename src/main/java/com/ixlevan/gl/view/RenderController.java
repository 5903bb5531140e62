/*
 * Owns the RenderNode shown on a RenderSurface and the state that gates it. FLAG_RENDER_THREAD is
 * set by resume and cleared by pause; FLAG_INVALID means the node must be remeasured. The surface
 * calls resume and pause as it gains and loses its size, and calls renderFrame on each frame.
 * setNode, resume, pause and renderFrame's node work all hold mLock, so swapping the node never
 * interleaves with drawing it. The node is attached only while FLAG_RENDER_THREAD is set.
 */
package com.ixlevan.gl.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.BlendMode;
import com.ixlevan.gl.core.GlCanvas;
import com.ixlevan.gl.core.GpuRenderContext;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RenderController {

    private final ReentrantLock mLock = new ReentrantLock();
    /**
     * Each queued animation gets the timestamp of the next rendered frame as its start time and is
     * then removed from the list.
     */
    private final LinkedList<Animation> mAnimations = new LinkedList<Animation>(); 

    private      RenderNode     mNode;
    private int mStateFlags;
    private final RenderSurface mView;

    public RenderController(RenderSurface view) {
        mView = view;
        // Registers itself with the surface, which then calls resume, pause and renderFrame on it.
        view.setController(this);
    }

    /**
     * Gets current display.
     */
    public final GpuRenderContext getDisplay() {
        return mView.getDisplay();
    }

    /**
     * While inactive, the node is only stored and resume attaches it later. While active, the old
     * node is detached, the new one is attached and marked for remeasure, and a frame is
     * requested. Passing null clears the node.
     */
    public final void setNode(RenderNode node) {
        mLock.lock();
        try {
            if (hasFlag(FLAG_RENDER_THREAD) && mNode != null) {
                mNode.detach();
            }
            mNode = node;
            if (hasFlag(FLAG_RENDER_THREAD)) {
                setFlag(FLAG_INVALID);
                if (node != null) {
                    node.attach(this);
                }
                requestFrame();
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Subclasses override this to prepare per-frame GL state. The result is pushed onto the canvas
     * before the node draws.
     */
    protected BlendMode getBlendMode(Size2<Integer> viewport) {
        return BlendMode.NORMAL;
    }

    /**
     * Renders frame.
     * 
     * @param frame Frame for draw
     * @param timems Frame timestamp in milliseconds
     */
    final void renderFrame(GlCanvas frame, long timems) {
        frame.setTimestamp(timems);
        // The blend mode is pushed before taking mLock, so subclass GL setup runs outside the
        // lock.
        frame.pushBlendMode(getBlendMode(frame.viewport));
        mLock.lock();
        try {
            if (mNode != null) {
                while (!mAnimations.isEmpty()) {
                    mAnimations.removeFirst().setStartTime(timems);
                }
                // Measure and viewport are refreshed only after setNode, resume or a visibility
                // change has set FLAG_INVALID. Both specs are EXACTLY the viewport size, so a
                // 1080x1920 viewport gives the node exactly 1080 by 1920 at origin 0,0.
                if (hasFlag(FLAG_INVALID)) {
                    clearFlag(FLAG_INVALID);
                    mNode.onMeasure(
                        View.MeasureSpec.makeMeasureSpec(frame.viewport.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(frame.viewport.height, View.MeasureSpec.EXACTLY));
                    mNode.onViewportChanged(0, 0, 
                        frame.viewport.width, frame.viewport.height, 
                        frame.viewport.width, frame.viewport.height);
                }
                mNode.render(frame);
            }
        } finally {
            mLock.unlock();
            // onFrameEnd runs after unlocking and inside finally, so it runs once per call whether
            // or not a node exists.
            onFrameEnd();
        }
    }

    protected void onFrameEnd() {
    }

    /**
     * Activates controller and attaches the current node.
     */
    final void resume() {
        mLock.lock();
        try {
            // The flag is set even with no node, so a later setNode attaches and requests a frame
            // immediately.
            setFlag(FLAG_RENDER_THREAD);
            if (mNode != null) {
                setFlag(FLAG_INVALID);
                mNode.attach(this);
                requestFrame();
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Deactivates controller and detaches the current node.
     */
    final void pause() {
        mLock.lock();
        try {
            clearFlag(FLAG_RENDER_THREAD);
            if (mNode != null) {
                mNode.detach();
            }
        } finally {
            mLock.unlock();
        }
    }

    //*******************************************************************************************************************

    /**
     * Executes specified runnable while holding the render lock.
     * @param task Task to run
     */
    final void runLocked(Runnable task) {
        mLock.lock();
        try {
            task.run();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Passes touch event to the current node.
     * @param event
     * @return Returns true if touch event will be handled.
     */
    final boolean dispatchTouch(MotionEvent event) {
        // Reads mNode without taking mLock, and returns false when no node is set.
        return mNode != null ? mNode.dispatchTouch(event) : false;
    }

    final void onVisibilityChanged(boolean visible) {
        // A pending invalidation makes the call a no-op. Otherwise it marks the node for remeasure
        // and requests a frame only when visible is false.
        if (hasFlag(FLAG_INVALID)) {
            return;
        }
        setFlag(FLAG_INVALID);
        if (!visible) {
            mView.requestFrame();
        }
    }

    protected final void requestFrame() {
        mView.requestFrame();
    }

    //*******************************************************************************************************************

    private void setFlag(int mask) {
        // Flags are bits in one int, so FLAG_INVALID (1) and FLAG_RENDER_THREAD (2) together read
        // as 3.
        mStateFlags |= mask;
    }

    private void clearFlag(int mask) {
        mStateFlags &= ~mask;
    }

    private boolean hasFlag(int mask) {
        return (mStateFlags & mask) != 0;
    }

    //*******************************************************************************************************************
    
    // flags
    
    /**
     * View controller states
     */
    protected static final int FLAG_INVALID            = 1;
    protected static final int FLAG_RENDER_THREAD    = 2;
}
