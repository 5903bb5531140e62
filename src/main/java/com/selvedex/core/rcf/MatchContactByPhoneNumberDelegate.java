/*
 * Abstract callback with one method that receives a ContactInfo value.
 */
package com.selvedex.core.rcf;

/**
 * embed 获取Contact的回调
 */
public abstract class  MatchContactByPhoneNumberDelegate {
    public abstract void onMatchContactInMainThread(ContactInfo contact);
}
