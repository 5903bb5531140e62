/*
 * Abstract callback with one method that receives a CallDetail value.
 */
package com.selvedex.core.rcf;

/**
 * embed 通话出现的回调
 */
public abstract class OnManagedCallAppearDelegate {
    public abstract void onManagedCallAppear(CallDetail info);
}
