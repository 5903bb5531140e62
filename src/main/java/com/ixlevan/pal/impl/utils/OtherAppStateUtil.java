/*
 * Reports whether the package named in RC_PHONE_PACKAGE_NAME is installed, by looking it up
 * through the PackageManager of the context given to the constructor.
 */
package com.ixlevan.pal.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixlevan.pal.core.IOtherAppStateUtil;

public class OtherAppStateUtil extends IOtherAppStateUtil {
  private Context mContext;
  private String TAG = "OtherAppStateUtil";
  private String RC_PHONE_PACKAGE_NAME = "com.ixlevan.android";

  public OtherAppStateUtil(Context context) {
    mContext = context;
  }

  @Override
  public boolean isRcPhoneInstalled() {
    return isAppInstalled(RC_PHONE_PACKAGE_NAME);
  }

  private boolean isAppInstalled(String packageName) {
    try {
      PackageManager pm = mContext.getPackageManager();
      if (pm != null) {
        // The lookup throws NameNotFoundException for a missing package, which maps to false; when
        // no PackageManager is available the method returns true.
        pm.getPackageInfo(packageName, 0);
      }
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "App " + packageName + " is not installed");
      return false;
    }
  }
}
