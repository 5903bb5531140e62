/*
 * Abstract callback with one method that receives a caller ID string.
 */
package com.selvedex.core.rcf;

/**
 * embed 给获取可配置ID的回调
 */
public abstract class  DefaultCallerPhoneNumberDelegate {
    public abstract void onGetDefaultCallerPhoneNumber(String caller_id);
}
