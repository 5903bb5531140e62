/*
 * Manages nested offscreen render targets. Each bind pushes a texture and attaches it to one of
 * two framebuffer objects in turn. Each pop restores the nearest earlier non-null texture, or the
 * default framebuffer when there is none. The viewport and currentSize follow the top target.
 * initResource must run before bind so the ids exist, and setDefaultSize must be called before a
 * pop can reach the bottom of the stack.
 */
package com.ixlevan.gl.core.framebuffer;

import android.opengl.GLES20;

import com.ixlevan.gl.core.GlObjectTypes;
import com.ixlevan.gl.core.LazyGpuResource;
import com.ixlevan.gl.texture.Texture;
import com.ixlevan.gl.texture.Texture2D;
import com.ixlevan.util.video.Size2;

import java.util.LinkedList;

public class FramebufferStack extends LazyGpuResource {

    /**
     * The two ids alternate by bind count: count 0 uses ids[0], 1 uses ids[1], 2 uses ids[0]
     * again. Two directly nested binds therefore use different framebuffers.
     */
    protected final int[] framebufferIds = new int[2];
    private Size2<Integer> defaultSize;
    private Size2<Integer> currentSize;
    private int bindCount = 0;

    private final LinkedList<Texture2D> framebufferStack = new LinkedList<>();

    @Override
    protected GlObjectTypes.ResourceType createListener() {
        return GlObjectTypes.ResourceKinds.frameBufferType;
    }

    public final void setDefaultSize(Size2<Integer> size) {
        // Sets the current size back to the default as well, so viewport sizing restarts from the
        // window size.
        this.currentSize = this.defaultSize = size;
    }

    public final void bind(Texture2D offscreen) {
        // Null entries are pushed too, so each bind matches one pop; a null bind leaves the GL
        // state and currentSize unchanged.
        this.framebufferStack.addLast(offscreen);
        if (offscreen != null) {
            // The chosen framebuffer id is stored on the texture so pop can bind that same
            // framebuffer again.
            offscreen.slot = framebufferIds[bindCount++ % 2];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, offscreen.slot);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, offscreen.getValue(), 0);
            if (offscreen.loaded) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glClearColor(0, 0, 0, 0);
            }
            GLES20.glViewport(0, 0, offscreen.size.width, offscreen.size.height);
            // Blending is enabled for every offscreen target bound here.
            GLES20.glEnable(GLES20.GL_BLEND);
            this.currentSize = offscreen.size;
        }
    }

    public final Size2<Integer> getCurrentSize() {
        return this.currentSize;
    }

    /**
     * Removes the top entry, then looks for the last non-null entry still on the stack. For
     * example, with [A, null, B], popping B finds A, rebinds A's slot and sizes the viewport to A;
     * with [null, B], it falls back to framebuffer 0 and defaultSize.
     */
    public final Texture pop() {
        Texture2D item = this.framebufferStack.removeLast();
        if (item == null) {
            return null;
        }
        Texture2D preOffscreen = null;
        for (Texture2D entry : this.framebufferStack) {
            if (entry != null) {
                preOffscreen = entry;
            }
        }
        if (preOffscreen == null) {
            this.currentSize = defaultSize;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } else {
            this.currentSize = preOffscreen.size;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, preOffscreen.slot);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, preOffscreen.getValue(), 0);
            if (item.loaded) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glClearColor(0, 0, 0, 0);
            }
        }
        // The viewport is reset in both branches, so drawing after a pop always matches the
        // restored target's size.
        GLES20.glViewport(0, 0, this.currentSize.width, this.currentSize.height);
        return item;
    }

    @Override
    protected boolean initResource() {
        GLES20.glGenFramebuffers(2, this.framebufferIds, 0);
        // Exposes the first framebuffer id through the inherited value array.
        this.value[0] = this.framebufferIds[0];
        return true;
    }

    @Override
    protected void freeResource() {
        GLES20.glDeleteFramebuffers(2, this.framebufferIds, 0);
    }
}
