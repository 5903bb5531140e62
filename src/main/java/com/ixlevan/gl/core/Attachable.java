package com.ixlevan.gl.core;

/**
 * Implemented by objects that take render listeners.
 */
public interface Attachable {

    <T extends GlRenderListener> void attach(T... listeners);
}
