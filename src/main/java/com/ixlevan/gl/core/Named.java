/*
 * Contract for objects that expose a name string through one getter.
 */
package com.ixlevan.gl.core;

public interface Named {
    String getName();
}
