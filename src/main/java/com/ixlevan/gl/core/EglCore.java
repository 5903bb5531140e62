package com.ixlevan.gl.core;

import com.ixlevan.util.video.Size2;

/**
 * An EGL display, config and context shared with a parent context, and the window and pbuffer
 * surfaces made from it. Surface is the EGL surface type of the API in use.
 */
public abstract class EglCore<Surface> {
    /** OpenGL ES 2 client version, EGL_RENDERABLE_TYPE bit. */
    protected static final int EGL_OPENGL_ES2_BIT = 4;
    protected static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private int flags;

    public final int getFlags() {
        return flags;
    }

    /** Sets up display, config and context; false when any step fails. */
    public final boolean configure(int flags) {
        this.flags = flags;
        return init();
    }

    protected abstract boolean init();

    protected abstract Surface newWindowSurface(Object window);

    protected abstract Surface newPbufferSurface(int width, int height);

    protected abstract void destroySurface(Surface surface);

    protected abstract boolean makeCurrent(Surface surface);

    protected abstract void makeNothingCurrent();

    protected abstract boolean swap(Surface surface);

    /** Destroys the context and ends the display. */
    public abstract void release();

    public final RenderSurface<Surface> createSurface(Object window, Size2<Integer> size) {
        Surface s = newWindowSurface(window);
        return s == null ? null : new RenderSurface<Surface>(s, size) { };
    }

    public final RenderSurface<Surface> createSizedSurface(Size2<Integer> size) {
        Surface s = newPbufferSurface(size.width, size.height);
        return s == null ? null : new RenderSurface<Surface>(s, size) { };
    }

    @SuppressWarnings("unchecked")
    public final boolean makeCurrent(RenderSurface<?> surface, boolean unused) {
        return surface != null && surface.isActive() && makeCurrent((Surface) surface.surface);
    }

    @SuppressWarnings("unchecked")
    public final void releaseSurface(RenderSurface<?> surface) {
        if (surface == null || !surface.isActive()) return;
        destroySurface((Surface) surface.surface);
        surface.deactivate();
    }

    public final void unbind(RenderSurface<?> surface) {
        makeNothingCurrent();
    }

    /** Drops the current surface and context from this thread. */
    public final void releaseContext() {
        makeNothingCurrent();
    }

    @SuppressWarnings("unchecked")
    public final boolean swapBuffers(RenderSurface<?> surface) {
        return surface != null && surface.isActive() && swap((Surface) surface.surface);
    }
}
