/*
 * Single callback reporting the boolean result of a room connection action.
 */
package com.selvedex.rse.core;

public abstract class IRoomConnectionCallback {
    public abstract void onAction(boolean ret);
}
