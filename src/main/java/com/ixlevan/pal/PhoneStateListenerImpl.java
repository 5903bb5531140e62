/*
 * Keeps the latest SignalStrength delivered by the telephony service and turns it into a level
 * from 0 to 4 on demand; before any update arrives, the level is 0.
 */
package com.ixlevan.pal;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class PhoneStateListenerImpl extends PhoneStateListener {

  private SignalStrength mSignalStrength;

  public PhoneStateListenerImpl() {
    mSignalStrength = null;
  }

  @SuppressLint("NewApi")
  public int GetSignalStrength() {
    int level = 0;
    if (mSignalStrength != null) {
      // From API 23 the platform's own level is used. Older versions bucket the GSM ASU value: 99
      // (unknown) or ≤2 gives 0, 3–4 gives 1, 5–7 gives 2, 8–11 gives 3 and ≥12 gives 4, so 9
      // yields 3.
      if (Build.VERSION.SDK_INT >= 23) {
        level = mSignalStrength.getLevel();
      } else {
        int gsmSignalStrength = mSignalStrength.getGsmSignalStrength();
        if (gsmSignalStrength > 2 && gsmSignalStrength != 99) {
          if (gsmSignalStrength >= 12) {
            level = 4;
          } else if (gsmSignalStrength >= 8) {
            level = 3;
          } else if (gsmSignalStrength >= 5) {
            level = 2;
          } else {
            level = 1;
          }
        }
      }
    }
    return level;
  }

  @SuppressLint("NewApi")
  @Override
  public void onSignalStrengthsChanged(SignalStrength signalStrength) {
    mSignalStrength = signalStrength;
  }
}
