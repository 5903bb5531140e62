package com.ixlevan.gl.texture;

import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.Named;

/**
 * Source for texture.
 */
public interface TextureSource extends Named {

    /**
     * Returns source size.
     */
    Size2<Integer> getSize(); 

    /**
     * Returns source target for binding.
     */
    int getTarget();
}
