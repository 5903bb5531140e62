/*
 * Classifies the device's current connection into an XNetworkStatus and reports this app's traffic
 * byte counts. getNetworkStatus asks ConnectivityManager for the active network and maps Wi-Fi and
 * Ethernet directly. Any other connected type is refined by getMobileNetWorkClass from the
 * TelephonyManager radio type, and hasNetwork builds on that result.
 */
package com.ixlevan.pal.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.ixlevan.pal.core.NetworkGatewayTraffic;
import com.ixlevan.pal.core.XNetworkStatus;

public class NetworkUtil {
  private static final String TAG = "NetworkUtil";

  public static boolean hasNetwork(Context context) {
    // Only NOTREACHABLE counts as offline, so UNKNOWN from a missing ConnectivityManager still
    // returns true.
    return getNetworkStatus(context) != XNetworkStatus.NOTREACHABLE;
  }

  public static XNetworkStatus getNetworkStatus(Context context) {

    ConnectivityManager connectMgr =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing service gives UNKNOWN. This differs from the NOTREACHABLE returned when no network
    // is active or the active one is neither connected nor connecting.
    if (connectMgr == null) {
      PalLog.e(TAG, "getNetworkStatus: connectivityManager is null.");
      return XNetworkStatus.UNKNOWN;
    } else {
      NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
      if (activeNetInfo == null) {
        PalLog.d(TAG, "getNetworkStatus: no active network.");
      } else if (activeNetInfo.isConnectedOrConnecting()) {
        int netType = activeNetInfo.getType();
        switch (netType) {
          case ConnectivityManager.TYPE_WIFI:
            return XNetworkStatus.REACHABLEVIAWIFI;
          case ConnectivityManager.TYPE_ETHERNET:
            return XNetworkStatus.REACHABLEVIAWIRED;
          // Any connected type other than Wi-Fi or Ethernet, not only cellular, goes through the
          // radio classification.
          default:
            return getMobileNetWorkClass(context);
        }
      } else {
        PalLog.d(TAG, "getNetworkStatus: network state is " + activeNetInfo.getState());
      }

      return XNetworkStatus.NOTREACHABLE;
    }
  }

  private static XNetworkStatus getMobileNetWorkClass(Context context) {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (null == telephonyManager) {
      return XNetworkStatus.REACHABLEVIAWWAN;
    }

    // Without READ_PHONE_STATE, as without a TelephonyManager, the radio type is never read and
    // the generic WWAN status is returned.
    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      // no permission, we use the default type
      return XNetworkStatus.REACHABLEVIAWWAN;
    } else {

    int networkType = 0;
    // From API 30 the data network type is read; earlier versions use getNetworkType.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      networkType = telephonyManager.getDataNetworkType();
    } else {
      networkType = telephonyManager.getNetworkType();
    }
    switch (networkType) {

      // 2G
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return XNetworkStatus.REACHABLEVIAWWAN2G;

      // 3G
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return XNetworkStatus.REACHABLEVIAWWAN3G;

      // 4G
      case TelephonyManager.NETWORK_TYPE_LTE:
        return XNetworkStatus.REACHABLEVIAWWAN4G;
      case TelephonyManager.NETWORK_TYPE_NR: // 5G
        return XNetworkStatus.REACHABLEVIAWWAN5G;
      // Unlisted radio types, including NETWORK_TYPE_UNKNOWN (0), fall back to generic WWAN.
      default:
        return XNetworkStatus.REACHABLEVIAWWAN;
    }
    }
  }

  public static NetworkGatewayTraffic getNetworkTraffic() {
    int uid = android.os.Process.myUid();
    // Per-UID byte counters from TrafficStats; the other four traffic fields are filled with 0.
    long rx = TrafficStats.getUidRxBytes(uid);
    long tx = TrafficStats.getUidTxBytes(uid);

    return new NetworkGatewayTraffic(rx, tx, 0, 0, 0, 0);
  }
}
