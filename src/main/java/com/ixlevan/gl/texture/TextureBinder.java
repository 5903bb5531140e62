package com.ixlevan.gl.texture;

import android.opengl.GLES20;

/**
 * Binds one texture to a fixed texture unit and points a sampler uniform at that unit. attach must
 * be called before bind, or mTexture is null.
 */
public final class TextureBinder {

    private final TextureUnit mUnit;

    private int mUniform;
    private Texture mTexture;
    
    public TextureBinder(TextureUnit unit) {
        mUnit = unit;
    }
    
    public final TextureBinder attach(Texture texture, int uniform) {
    	mTexture = texture;
    	mUniform = uniform;
    	return this;
    }
    
    public final void bind() {
        GLES20.glActiveTexture(mUnit.glUnit);
        GLES20.glBindTexture(mTexture.getTarget(), mTexture.getValue());
        // The uniform receives the unit index, not the GL enum, and applies to whichever program
        // is currently in use.
        GLES20.glUniform1i(mUniform, mUnit.index);
    }
}
