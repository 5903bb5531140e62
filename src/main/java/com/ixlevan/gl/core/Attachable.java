package com.ixlevan.gl.core;

/**
 * Implemented by objects that release render listeners on their GL thread.
 */
public interface Attachable {

    <T extends GlRenderListener> void releaseOnGlThread(T... listeners);
}
