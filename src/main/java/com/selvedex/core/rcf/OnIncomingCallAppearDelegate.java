/*
 * Abstract callback with one method that receives a CallDetail value.
 */
package com.selvedex.core.rcf;

/**
 * embed Incall出现的回调
 */
public abstract class OnIncomingCallAppearDelegate {
    public abstract void onIncomingCallAppearInMainThread(CallDetail info);
}
