/*
 * Checks whether the app holds READ_CALENDAR, which loadEvents requires before it queries calendar
 * instances.
 */
package com.ixlevan.pal.impl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

  public static boolean hasReadCalendarPermission(Context context) {
    try{
      // A RuntimeException from the check is logged and treated as not granted.
      int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
      return permissionState == PackageManager.PERMISSION_GRANTED;
    }catch (RuntimeException e){
      PalLog.e("PermissionUtils", "has no calendar permission");
      return false;
    }
  }
}
