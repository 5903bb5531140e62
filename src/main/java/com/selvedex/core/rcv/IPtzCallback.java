/*
 * Reports whether a PTZ action succeeded, as a single boolean.
 */
package com.selvedex.core.rcv;

public abstract class IPtzCallback {
    public abstract void onPTZAction(boolean success);
}
