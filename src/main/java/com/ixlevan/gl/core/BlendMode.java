package com.ixlevan.gl.core;

import android.opengl.GLES20;

/**
 * How drawn pixels mix with what is under them.
 */
public enum BlendMode {
    /** Source over, for colours the shaders already multiplied by alpha. */
    NORMAL(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA),
    /** Source replaces what is under it. */
    SRC(GLES20.GL_ONE, GLES20.GL_ZERO);

    private final int srcFactor;
    private final int dstFactor;

    BlendMode(int srcFactor, int dstFactor) {
        this.srcFactor = srcFactor;
        this.dstFactor = dstFactor;
    }

    public void apply() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(srcFactor, dstFactor);
    }
}
