/*
 * Abstract callback that receives a caller ID together with a boolean mute state.
 */
package com.selvedex.core.rcf;

/**
 * embed 获取Mute状态的回调
 */
public abstract class GetMuteStateDelegate {
    public abstract void onGetMuteStateInMainThread(String caller_id, boolean is_mute);
}
