/*
 * Abstract callback with one method that receives a CallDetail value.
 */
package com.selvedex.core.rcf;

/**
 * embed 通话消失的回调
 */
public abstract class OnManagedCallDisappearDelegate {
    public abstract void onManagedCallDisappear(CallDetail info);
}
