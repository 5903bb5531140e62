/*
 * Abstract callback that takes a CallDetail and returns a boolean decision.
 */
package com.selvedex.core.rcf;

/**
 * embed 判断是否通知来电的回调
 */
public abstract class IsNotifyCallingDelegate {
    public abstract boolean IsNotifyCalling(CallDetail detail);
}
