/*
 * Copies a float array into a direct buffer in native byte order, so GL calls can read the floats
 * straight from it.
 */
package com.ixlevan.gl.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferUtils {
    public static FloatBuffer toFloatBuffer(float[] vertexData) {
        FloatBuffer buffer = ByteBuffer
                .allocateDirect(vertexData.length * Float.SIZE / Byte.SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) buffer.put(vertexData)).flip();
        return buffer;
    }
}
