/*
 * Tracks connectivity and reports status changes to a delegate. On Android N and later it
 * registers a default-network callback; on earlier versions it registers a CONNECTIVITY_ACTION
 * broadcast receiver. Both paths re-read the status through NetworkUtil and pass it to
 * setNetworkStatus, which notifies the delegate only when the value differs from the last one. No
 * events arrive until startMonitoring registers the chosen listener, and stopMonitoring removes
 * it.
 */
package com.ixlevan.pal.impl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import com.ixlevan.pal.core.INetworkStatusDelegate;
import com.ixlevan.pal.core.INetworkStatusProvider;
import com.ixlevan.pal.core.XNetworkStatus;
import com.ixlevan.pal.impl.utils.NetworkUtil;
import com.ixlevan.pal.impl.utils.PalLog;
import com.ixlevan.pal.impl.utils.ThreadUtil;

public class NetworkStatusProviderImpl extends INetworkStatusProvider {
    private static final String TAG = "NetworkStatusProviderImpl";
    private final Context mAppContext;
    private INetworkStatusDelegate mNetworkStatusDelegate;
    private NetworkStateCallback mNetworkCallback;
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Guards register and unregister so that repeated start or stop calls do nothing.
     */
    private boolean mIsRegistered;
    /**
     * Starts as null, so the first status set after construction is always reported. Stop does not
     * clear it, so a restart with an unchanged status reports nothing.
     */
    private XNetworkStatus mCurrentStatus;

    public NetworkStatusProviderImpl(Context appContext) {
        mAppContext = appContext;

        // Only one of the two listeners is created, and the same API check picks the branch again
        // at register and unregister time.
        if (isNetworkCallbackSupported()) {
            mNetworkCallback = new NetworkStateCallback();
        } else {
            mNetworkReceiver = new NetworkStateBroadcastReceiver();
        }
    }

    @Override
    public void setDelegate(INetworkStatusDelegate networkStatusDelegate) {
        mNetworkStatusDelegate = networkStatusDelegate;
    }

    @Override
    public void startMonitoring() {
        registerNetworkNotification();
        XNetworkStatus status = getNetworkStatus();
        // A NOTREACHABLE reading right after registering is not reported at once. The status is
        // read again after 1000 ms on the main thread and passed through setNetworkStatus, which
        // drops it if a listener event has already set the same value.
        if (status == XNetworkStatus.NOTREACHABLE) {
            ThreadUtil.postDelayedOnMainThread(() -> setNetworkStatus(getNetworkStatus()), 1000);
        } else {
            setNetworkStatus(status);
        }
    }

    @Override
    public void stopMonitoring() {
        unregisterNetworkNotification();
    }

    @Override
    public XNetworkStatus getNetworkStatus() {
        return NetworkUtil.getNetworkStatus(mAppContext);
    }

    private static boolean isNetworkCallbackSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private class NetworkStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action would make the equals call below fail, so such intents are ignored.
            if (intent == null || intent.getAction() == null) return;

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                PalLog.d(TAG, "onReceive: Network broadcast received");
                setNetworkStatus(getNetworkStatus());
            }
        }
    }

    private class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            PalLog.d(TAG, "onAvailable");
            postConnectivityChanged();
        }

        @Override
        public void onLost(Network network) {
            PalLog.d(TAG, "onLost");
            postConnectivityChanged();
        }

        private void postConnectivityChanged() {
            // The update is posted to the main thread, where the broadcast path and the delayed
            // check in startMonitoring also call setNetworkStatus.
            ThreadUtil.postOnMainThread(() -> setNetworkStatus(getNetworkStatus()));
        }
    }

    private void setNetworkStatus(XNetworkStatus status) {
        // Readings equal to the last one are dropped here, for example when onLost is followed by
        // a broadcast or delayed check that reads the same status.
        if (mCurrentStatus == status) return;

        PalLog.d(TAG, "setNetworkStatus: Status is changed to " + status);
        mCurrentStatus = status;
        // The status is recorded even without a delegate, so a delegate set later is told only
        // about changes after that point.
        if (mNetworkStatusDelegate != null) {
            mNetworkStatusDelegate.onNetworkStatusChanged(status);
        }
    }

    private void registerNetworkNotification() {
        if (mIsRegistered) return;

        if (isNetworkCallbackSupported()) {
            PalLog.d(TAG, "registerNetworkNotification: Registering network callback");
            final ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // If no ConnectivityManager is returned, no callback is registered, yet
                // mIsRegistered is still set below.
                connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
            }

        } else {
            PalLog.d(TAG, "registerNetworkNotification: Registering broadcast receiver");
            mAppContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        mIsRegistered = true;
    }

    private void unregisterNetworkNotification() {
        if (!mIsRegistered) return;

        if (isNetworkCallbackSupported()) {
            PalLog.d(TAG, "unregisterNetworkNotification: Unregistering network callback");
            final ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
        } else {
            PalLog.d(TAG, "unregisterNetworkNotification: Unregistering broadcast receiver");
            mAppContext.unregisterReceiver(mNetworkReceiver);
        }
        mIsRegistered = false;
    }
}
