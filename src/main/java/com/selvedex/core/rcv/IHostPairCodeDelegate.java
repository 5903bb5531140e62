/*
 * Abstract callback receiving a success flag and a pair code string.
 */
package com.selvedex.core.rcv;

public abstract class IHostPairCodeDelegate {
    public abstract void onShowPairCode(boolean result, String pairCode);
}
