package com.ixlevan.gl.core;

/**
 * A GPU-side object made ready and released on the GL thread.
 */
public interface GlRenderListener {
    /** Creates the object if needed; false when it could not be made yet. */
    boolean ensureReady();

    void release();
}
