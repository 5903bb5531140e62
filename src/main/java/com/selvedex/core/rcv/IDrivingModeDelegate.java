/*
 * Receives an IDrivingModeModel each time onUpdate is called.
 */
package com.selvedex.core.rcv;

public abstract class IDrivingModeDelegate {
    public abstract void onUpdate(IDrivingModeModel model);
}
