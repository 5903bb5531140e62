/*
 * Reports the device's connection type, cellular generation, local address, signal strength and
 * traffic rates to the RTC layer, and pushes status changes to one observer. setupReachability and
 * teardownReachability move to the main thread, where the inner monitor registers a connectivity
 * callback or removes it. When registration keeps throwing, the monitor falls back to a
 * connectivity broadcast receiver. Each callback or broadcast rebuilds a snapshot from the active
 * NetworkInfo, and notifyNetworkChange forwards it only when the connection status differs from
 * the last one sent. Cellular signal comes from a listener registered in the constructor, and
 * bandwidth from byte counters kept between calls.
 */
package com.ixlevan.pal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;
import com.ixlevan.rtc.IRtcNetworkStatusObserver;
import com.ixlevan.rtc.IRtcNetworkStatusProvider;
import com.ixlevan.rtc.RtcNetworkCategory;
import com.ixlevan.rtc.RtcNetworkConnectionStatus;
import com.ixlevan.rtc.XRtcNetworkInfomation;

import java.util.ArrayList;

public class NetworkStatusProviderImpl extends IRtcNetworkStatusProvider {

  private static final String TAG = "NetworkStatusProvider";
  /**
   * Byte totals from the previous getCurrentNetworkBandwidth call; 0 means there is no earlier
   * sample, so the next call reports -1 instead of a rate.
   */
  private long mlinkUpstreambytes;
  private long mlinkDownstreambytes;
  private Context mApplicationContext;
  private IRtcNetworkStatusObserver mObserver;
  /**
   * Last status passed on by notifyNetworkChange; it starts null, so the first notification always
   * differs and goes out.
   */
  private RtcNetworkConnectionStatus mNetworkStatus;
  private ConnectionStateMonitor mConnectionStateMonitor;
  /**
   * Main-thread handler, used both to move setup and teardown onto the main looper and to schedule
   * registration retries.
   */
  Handler mMainHandler;

  /**
   * Turns default-network availability changes into notifyNetworkChange calls, with a broadcast
   * receiver as the fallback when callback registration keeps failing.
   */
  public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {
    private BroadcastReceiver mNetworkStateReceiver = null;

    /**
     * Built with the builder's defaults and used only below API N, where
     * registerDefaultNetworkCallback does not exist.
     */
    final NetworkRequest networkRequest;
    final int MAX_RETRY_TIMES = 3;
    private int retryTimes = 0;

    public ConnectionStateMonitor() {
      networkRequest = new NetworkRequest.Builder().build();
    }

    public void enable(Context context) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          Log.d(TAG, "ConnectionStateMonitor registerDefaultNetworkCallback()");
          connectivityManager.registerDefaultNetworkCallback(this);
        } else {
          Log.d(TAG, "ConnectionStateMonitor registerNetworkCallback()");
          connectivityManager.registerNetworkCallback(networkRequest, this);
        }
      } catch (Exception e) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
            "ConnectionStateMonitor registerNetworkCallback exception: " + e.getMessage());
        retryTimes++;
        // Failures one and two (retryTimes 1 and 2, both below 3) schedule another enable 500 ms
        // later; the third failure makes retryTimes 3 and installs the broadcast receiver instead.
        if (retryTimes < MAX_RETRY_TIMES) {
          // retry registration later, falling back to a broadcast receiver after the last attempt
          mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // The retry always uses the provider's stored context, which is also what setUp
              // passes in.
              enable(NetworkStatusProviderImpl.this.mApplicationContext);
            }
          }, 500);
        } else {
          registerNetworkChangeBroadcast(context);
        }
      }
    }

    /**
     * Unregisters the callback when it is registered and removes the broadcast receiver when the
     * fallback was used, clearing the receiver field so a second disable call skips it.
     */
    public void disable(Context context) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      try {
        // This throws IllegalArgumentException when the callback was never registered, as after
        // the broadcast fallback; that case is only logged so the receiver cleanup below still
        // runs.
        connectivityManager.unregisterNetworkCallback(this);
      } catch (IllegalArgumentException e) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
            "ConnectionStateMonitor callback not registered: " + e.getMessage());
      }
      if (mNetworkStateReceiver != null) {
        // The receiver was registered on the context given to enable, which setUp supplies as this
        // same stored context.
        NetworkStatusProviderImpl.this.mApplicationContext.unregisterReceiver(mNetworkStateReceiver);
        mNetworkStateReceiver = null;
      }
    }

    @Override
    public void onAvailable(Network network) {
      // This snapshot feeds only the log line; notifyNetworkChange builds its own.
      XRtcNetworkInfomation networkInfomation = createNetworkInfomation();
      RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
          "ConnectionStateMonitor onReceive Available " + networkInfomation);
      notifyNetworkChange();
    }

    @Override
    public void onLost(Network network) {
      // The status is re-read from the currently active network, so it reflects whatever network
      // is active at that moment, not the lost one.
      XRtcNetworkInfomation networkInfomation = createNetworkInfomation();
      RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
          "ConnectionStateMonitor onReceive onLost " + networkInfomation);
      notifyNetworkChange();
    }

    /**
     * Only logged; no status change is pushed for this callback.
     */
    @Override
    public void onUnavailable() {
      RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
          "ConnectionStateMonitor onReceive onUnavailable");
    }

    private void registerNetworkChangeBroadcast(Context context) {
      RCRTCEngine.log(
          TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "ConnectionStateMonitor registerReceiver()");
      mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Ignores null intents and any action other than CONNECTIVITY_ACTION before triggering a
          // status recheck.
          if (intent != null && intent.getAction() != null
              && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            RCRTCEngine.log(
                TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "onReceive: Network broadcast received");
            notifyNetworkChange();
          }
        }
      };
      context.registerReceiver(
          mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  /**
   * Receives signal-strength updates from TelephonyManager; getNetworkStrength reads its level for
   * cellular connections.
   */
  private final PhoneStateListenerImpl mphoneStateListener;

  public NetworkStatusProviderImpl(Context paramContext) {
    mApplicationContext = paramContext;
    mConnectionStateMonitor = new ConnectionStateMonitor();
    mMainHandler = new Handler(Looper.getMainLooper());
    // Listening starts here at construction, independent of setupReachability and
    // teardownReachability.
    mphoneStateListener = new PhoneStateListenerImpl();
    ((TelephonyManager) mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE))
        .listen(mphoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
  }

  /**
   * Null counts as no connection; otherwise true for a network that is connected or still
   * connecting.
   */
  public static boolean hasConnection(NetworkInfo activeNetWorkInfo) {
    if (activeNetWorkInfo == null) {
      return false;
    }
    return ((activeNetWorkInfo != null) && activeNetWorkInfo.isConnectedOrConnecting());
  }

  /**
   * Maps the legacy network type to a status. Any type other than mobile, Wi-Fi and Ethernet
   * yields NOCONNECTION, as does a network that is neither connected nor connecting.
   */
  private static RtcNetworkConnectionStatus getNetworkStatus(NetworkInfo activeNetWorkInfo) {
    if ((activeNetWorkInfo != null) && activeNetWorkInfo.isConnectedOrConnecting()) {
      switch (activeNetWorkInfo.getType()) {
        case ConnectivityManager.TYPE_MOBILE:
          return RtcNetworkConnectionStatus.CELLULAR;
        case ConnectivityManager.TYPE_WIFI:
          return RtcNetworkConnectionStatus.WIFI;
        case ConnectivityManager.TYPE_ETHERNET:
          return RtcNetworkConnectionStatus.LAN;
        default:
          return RtcNetworkConnectionStatus.NOCONNECTION;
      }
    }
    return RtcNetworkConnectionStatus.NOCONNECTION;
  }

  /**
   * Returns null when the service is unavailable or there is no active network; the status and
   * connection checks treat null as no connection.
   */
  private static NetworkInfo getNetworkInfo(Context mContext) {
    ConnectivityManager mConnectivityManager =
        (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (mConnectivityManager == null) {
      return null;
    }
    return mConnectivityManager.getActiveNetworkInfo();
  }

  /**
   * Maps the mobile subtype to a generation; unlisted subtypes and null input stay
   * CELLULARUNKNOWN. For example, HSPAP gives CELLULAR3G and EDGE gives CELLULAR2G.
   */
  private static RtcNetworkCategory getNetworkCategory(NetworkInfo activeNetWorkInfo) {
    RtcNetworkCategory category = RtcNetworkCategory.CELLULARUNKNOWN;
    if (activeNetWorkInfo != null) {
      switch (activeNetWorkInfo.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_LTE:
          category = RtcNetworkCategory.CELLULAR4G;
          break;

        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
          category = RtcNetworkCategory.CELLULAR3G;
          break;

        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_IDEN:
          category = RtcNetworkCategory.CELLULAR2G;
          break;

        default:
          break;
      }
    }
    return category;
  }

  @Override
  public void setObverser(IRtcNetworkStatusObserver networkStatusObserver) {
    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl setObverser");
    mObserver = networkStatusObserver;
  }

  /**
   * Builds a fresh snapshot from the active network on every call, and resolves the category only
   * for cellular. The address from getCurrentIP goes into the IPv4 slot for Wi-Fi and LAN and into
   * the IPv6 slot for cellular. The slot is chosen by connection status, not by the address's
   * family. With no connection, both slots stay "".
   */
  private XRtcNetworkInfomation createNetworkInfomation() {
    NetworkInfo activeNetWorkInfo = getNetworkInfo(mApplicationContext);
    RtcNetworkConnectionStatus connectionStatus = getNetworkStatus(activeNetWorkInfo);
    RtcNetworkCategory category = RtcNetworkCategory.CELLULARUNKNOWN;
    if (connectionStatus == RtcNetworkConnectionStatus.CELLULAR) {
      category = getNetworkCategory(activeNetWorkInfo);
    }
    String ipAddress = getCurrentIP(connectionStatus);
    String localIpv4Address = "";
    String localIpv6Address = "";

    if (connectionStatus == RtcNetworkConnectionStatus.WIFI
        || connectionStatus == RtcNetworkConnectionStatus.LAN) {
      localIpv4Address = ipAddress;
      localIpv6Address = "";
    } else if (connectionStatus == RtcNetworkConnectionStatus.CELLULAR) {
      localIpv6Address = ipAddress;
      localIpv4Address = "";
    }

    XRtcNetworkInfomation infomation =
        new XRtcNetworkInfomation(connectionStatus, category, localIpv4Address, localIpv6Address);

    RCRTCEngine.log(
        TAG, RCRTCLogLevel.RCRTCLogLevelInfo, " Network Status Changed: " + infomation);
    return infomation;
  }

  @Override
  public RtcNetworkConnectionStatus getNetworkStatus() {
    return getNetworkStatus(getNetworkInfo(mApplicationContext));
  }

  @Override
  public void setupReachability() {
    RCRTCEngine.log(
        TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl setUpReachability ");
    // Registration runs on the main thread: inline when the caller is already there, otherwise
    // posted, in which case it completes after this method returns.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      setUp();
    } else {
      mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          setUp();
        }
      });
    }
  }

  private void setUp() {
    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl setUp");
    mConnectionStateMonitor.enable(mApplicationContext);
  }

  @Override
  public boolean hasConnection() {
    return hasConnection(getNetworkInfo(mApplicationContext));
  }

  @Override
  public void teardownReachability() {
    RCRTCEngine.log(
        TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl tearDownReachability ");
    // Same main-thread rule as setup; because both use the same handler, posted setup and teardown
    // run in the order they were posted.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      tearDown();
    } else {
      mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          tearDown();
        }
      });
    }
  }

  @Override
  public String getCurrentIp() {
    return getCurrentIP(getNetworkStatus(getNetworkInfo(mApplicationContext)));
  }

  private void tearDown() {
    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NetworkStatusProviderImpl tearDown ");
    mConnectionStateMonitor.disable(mApplicationContext);
  }

  @Override
  public String getNetworkStrength() {
    // The level runs from 0 to 4. Cellular takes the listener's level, and Wi-Fi buckets the
    // current RSSI into 5 levels. LAN or no connection leave it at 0, which maps to "None or
    // Unknown".
    int level = 0;
    RtcNetworkConnectionStatus networkStatus = getNetworkStatus(getNetworkInfo(mApplicationContext));
    if (networkStatus == RtcNetworkConnectionStatus.CELLULAR) {
      level = mphoneStateListener.GetSignalStrength();
    } else if (networkStatus == RtcNetworkConnectionStatus.WIFI) {
      WifiManager wifiManager =
          (WifiManager) mApplicationContext.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
      }
    }

    switch (level) {
      case 1:
        return "Week";
      case 2:
        return "Moderate";
      case 3:
        return "Good";
      case 4:
        return "Great";
      default:
        return "None or Unknown";
    }
  }

  /**
   * Only the three connected statuses query IPHelper; any other status returns "" without walking
   * the interfaces.
   */
  public String getCurrentIP(RtcNetworkConnectionStatus status) {
    switch (status) {
      case WIFI:
      case CELLULAR:
      case LAN:
        return IPHelper.GetIpAddress(mApplicationContext, status);
      default:
        break;
    }
    return "";
  }

  /**
   * Only a change of status is forwarded, so a new IP or a different cellular generation under the
   * same status is dropped. The stored status is updated even with no observer set, so an observer
   * attached later hears nothing until the status changes again.
   */
  private void notifyNetworkChange() {
    XRtcNetworkInfomation networkInfomation = createNetworkInfomation();

    if (mNetworkStatus == networkInfomation.getStatus()) {
      return;
    }

    mNetworkStatus = networkInfomation.getStatus();

    if (mObserver != null) {
      mObserver.onNetworkStatusChanged(networkInfomation);
    }
  }

  @Override
  public XRtcNetworkInfomation getCurrentNetworkInformation() {
    return createNetworkInfomation();
  }

  /**
   * Returns [upstream, downstream]. Each value is the total byte delta since the previous call,
   * divided by 1024 with integer truncation and then multiplied by 4. Example: a previous upload
   * total of 10,240 and a current one of 14,336 give a delta of 4,096, then 4, then 16. The first
   * call after construction or after clearNetworkBytes yields -1 for each side, as does a missing
   * ConnectivityManager.
   */
  @Override
  public ArrayList<Integer> getCurrentNetworkBandwidth() {
    ArrayList<Integer> networkBandwidth = new ArrayList<Integer>();

    ConnectivityManager mConnectivityManager =
        (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (mConnectivityManager == null) {
      networkBandwidth.add(-1);
      networkBandwidth.add(-1);
      return networkBandwidth;
    }

    int mUpStream = -1;
    int mDownStream = -1;
    long DetailmUpStream = TrafficStats.getTotalTxBytes();
    long DetailmDownStream = TrafficStats.getTotalRxBytes();

    if (mlinkUpstreambytes != 0) {
      mUpStream = (int) (((DetailmUpStream - mlinkUpstreambytes) / 1024) * 4);
    }
    if (mlinkDownstreambytes != 0) {
      mDownStream = (int) (((DetailmDownStream - mlinkDownstreambytes) / 1024) * 4);
    }
    // Saved after the rates are computed so the next call measures from this sample.
    mlinkUpstreambytes = DetailmUpStream;
    mlinkDownstreambytes = DetailmDownStream;
    networkBandwidth.clear();
    networkBandwidth.add(mUpStream);
    networkBandwidth.add(mDownStream);
    return networkBandwidth;
  }

  @Override
  public void clearNetworkBytes() {
    // With both baselines at 0, the next bandwidth call reports -1 for each side and starts a new
    // baseline.
    this.mlinkUpstreambytes = 0;
    this.mlinkDownstreambytes = 0;
  }
}
