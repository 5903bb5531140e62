/*
 * A 2D texture whose storage is uninitialized RGBA bytes at the current size. The storage is
 * specified either during initialization, through updateSize, or later through the listener that
 * allocate returns.
 */
package com.ixlevan.gl.texture;

import android.opengl.GLES20;

import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.GlRenderListener;

public class Texture2D extends Texture {

    public boolean loaded;
    public int slot;
    
    public Texture2D(Size2<Integer> size) {
        super(size);
    }

    /**
     * Stores the new size at once but defers the GL work. The returned listener's ensureReady
     * binds the texture on unit 16, sets linear filtering and edge clamping, and re-specifies
     * storage with null data at that size; release does nothing.
     */
    public GlRenderListener allocate(final int width, final int height) {
        size.width = width;
        size.height = height;
        
        return new GlRenderListener() {
            
            @Override
            public boolean ensureReady() {
                int target = getTarget();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE16);
                GLES20.glBindTexture(target, getValue());
                GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);        
                GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexImage2D(getTarget(), 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                return true;
            }
            
            @Override
            public void release() {
            }
        };
    }

    @Override
    protected boolean updateSize() {
        // Runs from initResource while the new texture is bound, so the storage goes to that
        // texture. It always returns true.
        GLES20.glTexImage2D(getTarget(), 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return true;
    }      
}
