/*
 * Abstract observer with a single method that receives a ControllerMaskInfo value.
 */
package com.selvedex.core.rcf;

/**
 * 观察controllerInfo变化回调
 */
public abstract class ControllerMaskInfoObserver {
    public abstract void onControllerMaskInfoNotify(ControllerMaskInfo info);
}
