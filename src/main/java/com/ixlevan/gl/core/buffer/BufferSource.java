/*
 * Describes data to upload to a buffer: its GL target, its size, and its contents.
 */
package com.ixlevan.gl.core.buffer;

import com.ixlevan.gl.core.Named;

import java.nio.Buffer;

public interface BufferSource extends Named {

    int getTarget();

    int getSize();

    Buffer getData();
}
