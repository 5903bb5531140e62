/*
 * Picture-in-picture states: DEFAULT, EXPANDED, or MINIMIZED, three in all.
 */
package com.selvedex.core.rcv;

public enum EMeetingPipState {
    DEFAULT,
    EXPANDED,
    MINIMIZED
}
