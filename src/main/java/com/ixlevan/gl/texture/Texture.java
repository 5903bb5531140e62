/*
 * Wraps one OpenGL texture object whose handle lives in the inherited value array. initResource
 * generates and configures the texture, freeResource deletes it, and updateSize reports whether
 * the dimensions are known. Target and size come from an optional TextureSource. Both constructors
 * here leave it null, so the target is GL_TEXTURE_2D and the base updateSize returns false.
 */
package com.ixlevan.gl.texture;

import android.opengl.GLES20;

import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.LazyGpuResource;
import com.ixlevan.gl.core.GlObjectTypes;
import com.ixlevan.gl.core.GlObjectTypes.ResourceKinds;

public class Texture extends LazyGpuResource {

    public final Size2<Integer> size;
    public final TextureSource source;
    
    public Texture() {
        this.size = Size2.ZERO.copy();
        this.source = null;
    }

    @Override
    protected GlObjectTypes.ResourceType createListener() {
        return ResourceKinds.TextureKinds.defaultTexture;
    }

    public Texture(Size2<Integer> size) {
        this.size = size;
        this.source = null;
    }

    @Override
    protected final boolean initResource() {
        
        // glGenTextures writes the new handle into value[0], which getValue, TextureBinder and
        // freeResource read later.
        GLES20.glGenTextures(1, value, 0);
        final int target = getTarget();
        
        // The texture is bound on the active unit before the parameter calls, because
        // glTexParameter acts on the texture bound to the active unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE16);
        GLES20.glBindTexture(target, value[0]);

        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);        
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);  
    
        // Its result becomes initResource's result. Texture2D overrides it to specify storage
        // while the new texture is still bound here.
        return updateSize();
    }
    
    @Override
    protected void freeResource() {
        // Integer.MIN_VALUE in value[0] is treated as no handle: nothing is deleted and afterFree
        // is not called.
        if (value[0] == Integer.MIN_VALUE) {
            return;
        }
        GLES20.glDeleteTextures(1, value, 0);
        afterFree();
    }
    
    protected void afterFree() {};
    
    public int getTarget() {
        return source == null ? GLES20.GL_TEXTURE_2D : source.getTarget();
    }
    
    /**
     * Copies width and height into the existing size object rather than replacing it. It returns
     * false when there is no source or the source reports a null size.
     */
    protected boolean updateSize() {
        if (source != null) {
            final Size2<Integer> size = source.getSize();
            if (size != null) {
                this.size.width = size.width;
                this.size.height = size.height;
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return size.toString();
    }
}
