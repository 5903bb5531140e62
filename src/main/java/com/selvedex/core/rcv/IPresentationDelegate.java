/*
 * Told when a presentation times out; one abstract method and no state.
 */
package com.selvedex.core.rcv;

public abstract class IPresentationDelegate {
    public abstract void onPresentationTimeout();
}
