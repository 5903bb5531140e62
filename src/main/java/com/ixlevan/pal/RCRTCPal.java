package com.ixlevan.pal;

import android.content.Context;

import com.ixlevan.rtc.RtcPalInternal;

/**
 * RCRTCPal class, used to init Pal
 */

public class RCRTCPal {
  /**
   * Installs the process-wide PAL bundle; this must run before the RTC engine uses any platform
   * provider.
   */
  public static void initialize(Context applicationContext) {
    RtcPalInternal.setPalBundle(RtcPalBundleImpl.getInstance(applicationContext));
  }
}
