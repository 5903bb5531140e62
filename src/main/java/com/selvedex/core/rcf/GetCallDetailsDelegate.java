/*
 * Abstract callback with two methods: one receives a list of CallDetail values, the other receives
 * a single CallDetail.
 */
package com.selvedex.core.rcf;

import java.util.ArrayList;

/**
 * embed 获取CallDetail的回调
 */
public abstract class GetCallDetailsDelegate {
    public abstract void onLisCallDetailsInMainThread(ArrayList<CallDetail> details);

    public abstract void onGetCallDetailsInMainThread(CallDetail details);
}
