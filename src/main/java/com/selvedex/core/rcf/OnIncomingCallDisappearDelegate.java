/*
 * Abstract callback with one method that receives a CallDetail value.
 */
package com.selvedex.core.rcf;

/**
 * embed incall消失的回调
 */
public abstract class OnIncomingCallDisappearDelegate {
    public abstract void onIncomingCallDisappearInMainThread(CallDetail info);
}
