/*
 * Answers the RTC layer's CPU, memory and uptime queries by forwarding each one to the matching
 * SystemUtil static method. Results pass through unchanged, except available RAM, which is
 * narrowed from double to float; the stored context plays no part.
 */
package com.ixlevan.pal;

import android.content.Context;

import com.ixlevan.rtc.IPerformanceInfoProvider;

public class PerformanceInfoProviderImpl extends IPerformanceInfoProvider {

  private Context mContext = null;

  public PerformanceInfoProviderImpl(Context paramContext) {
    mContext = paramContext;
  }

  @Override
  public int getCpuByRc() {
    return SystemUtil.getPidCpuUsage();
  }

  @Override
  public int getCpuByAll() {
    return SystemUtil.getallCpuUsage();
  }

  @Override
  public float getAvailableRam() {
    // Narrowing to float can lose precision above 2^24.
    double mmAvailableRam = SystemUtil.getAvailableRam();
    return (float) mmAvailableRam;
  }

  @Override
  public int getSystemUpTime() {
    return SystemUtil.getSystemUpTime();
  }
}
