/*
 * Callback with a single no-argument notice of a schedule setting update.
 */
package com.selvedex.core.rcv;

public abstract class IScheduleRcvSettingDelegate
{
    public abstract void onScheduleSettingUpdate();
}
