/*
 * Abstract callback that receives a call ID string and a DTMF digit string.
 */
package com.selvedex.core.rcf;

/**
 * embed 发送DTMF的回调
 */
public abstract class OnSendDigitsDelegate {
    public abstract void onSendDigits(String call_id, String dtmf);
}
