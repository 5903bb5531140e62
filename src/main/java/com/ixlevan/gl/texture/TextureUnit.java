/*
 * Pairs a unit index with its GL enum, so index 2 gives GL_TEXTURE0 + 2, which is GL_TEXTURE2.
 */
package com.ixlevan.gl.texture;

import android.opengl.GLES20;

public final class TextureUnit {

    protected final int glUnit;
    protected final int index;
    
    public TextureUnit(int index) {
        this.index = index;
        this.glUnit = GLES20.GL_TEXTURE0 + index;
    }    
}
