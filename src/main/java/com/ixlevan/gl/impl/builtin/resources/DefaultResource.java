package com.ixlevan.gl.impl.builtin.resources;

import android.opengl.GLES20;

import com.ixlevan.gl.core.BufferUtils;
import com.ixlevan.gl.core.buffer.BufferSource;

import java.nio.Buffer;

/**
 * The shared vertex buffer of the unit quad: four positions in fan order, then the same four points
 * as texture coordinates (which start 32 bytes in).
 */
public final class DefaultResource implements BufferSource {
    public static final String NAME = "DefaultResource";

    private static final float[] DATA = {0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1};

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getTarget() {
        return GLES20.GL_ARRAY_BUFFER;
    }

    @Override
    public int getSize() {
        return DATA.length * Float.SIZE / Byte.SIZE;
    }

    @Override
    public Buffer getData() {
        return BufferUtils.toFloatBuffer(DATA);
    }
}
