/*
 * Lazily creates one GL buffer object and uploads a BufferSource's data into it once, with the
 * static-draw usage hint. The buffer id lives in the inherited value array, and freeResource
 * deletes that id.
 */
package com.ixlevan.gl.core.buffer;

import android.opengl.GLES20;

import com.ixlevan.gl.core.GlObjectTypes;
import com.ixlevan.gl.core.LazyGpuResource;

public class VertexBuffer extends LazyGpuResource {

    private final BufferSource source;

    public VertexBuffer(BufferSource source) {
        this.source = source;
    }

    @Override
    protected GlObjectTypes.ResourceType createListener() {
        return GlObjectTypes.ResourceKinds.bufferType;
    }

    @Override
    protected boolean initResource() {
        // Writes the new buffer id into value[0], which the bind, upload and delete calls all use.
        GLES20.glGenBuffers(1, this.value, 0);
        int target = getTarget();
        // The bind is undone in finally, so the target is left unbound even if the upload throws.
        try {
            GLES20.glBindBuffer(target, this.value[0]);
            GLES20.glBufferData(source.getTarget(), source.getSize(), source.getData(), GLES20.GL_STATIC_DRAW);
        } finally {
            GLES20.glBindBuffer(target, 0);
        }
        return true;
    }

    @Override
    protected void freeResource() {
        GLES20.glDeleteBuffers(1, this.value, 0);
    }

    protected final int getTarget() {
        return source.getTarget();
    }
}
