/*
 * Contract for objects that can report whether they are still alive.
 */
package com.selvedex.uikit.base;

public interface AliveCheckable {
    boolean isAlive();
}
