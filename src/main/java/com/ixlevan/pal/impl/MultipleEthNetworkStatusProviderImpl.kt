/*
 * Watches connectivity and reports changes in reachability to an optional delegate. On Android N
 * and later it uses a default-network callback, and on older versions a receiver for connectivity
 * broadcasts. The same version check picks the object at construction and the register and
 * unregister path later. startMonitoring registers first, then pushes an initial status. Every
 * update passes through setNetworkStatus, which drops repeats, and the isRegistered flag makes
 * repeated start or stop calls harmless.
 */
package com.ixlevan.pal.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build

import com.ixlevan.pal.core.INetworkStatusDelegate
import com.ixlevan.pal.core.INetworkStatusProvider
import com.ixlevan.pal.core.XNetworkStatus
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.pal.impl.utils.PalLog
import com.ixlevan.pal.impl.utils.ThreadUtil

class MultipleEthNetworkStatusProviderImpl(private val appContext: Context) : INetworkStatusProvider() {
    /**
     * When null, changes are still recorded in currentStatus but not reported, so a delegate set
     * later hears nothing until the next change.
     */
    private var networkStatusDelegate: INetworkStatusDelegate? = null
    /**
     * Last status passed on; it is null until the first update, so the first non-null status is
     * always reported.
     */
    private var currentStatus: XNetworkStatus? = null
    private var networkCallback: NetworkStateCallback? = null
    private var networkReceiver: BroadcastReceiver? = null
    /**
     * Keeps registration and unregistration to once per cycle; unregistering a receiver that was
     * never registered would throw.
     */
    private var isRegistered = false

    /**
     * Only one of networkCallback and networkReceiver is created, matching the path the register
     * methods will take.
     */
    init {
        if(isNetworkCallbackSupported()) {
            networkCallback = NetworkStateCallback()
        } else {
            networkReceiver = NetworkStateBroadcastReceiver()
        }
    }

    override fun setDelegate(networkStatusDelegate: INetworkStatusDelegate?) {
        this.networkStatusDelegate = networkStatusDelegate
    }

    override fun getNetworkStatus(): XNetworkStatus {
        return NetworkUtil.getNetworkStatus(appContext)
    }

    /**
     * Registering before the first read means a change after the read is still reported. If the
     * first reading is NOTREACHABLE, nothing is reported now; the status is read again one second
     * later on the main thread and reported then.
     */
    override fun startMonitoring() {
        registerNetworkNotification()
        val status = getNetworkStatus()
        if(status === XNetworkStatus.NOTREACHABLE) {
            ThreadUtil.postDelayedOnMainThread(Runnable { setNetworkStatus(getNetworkStatus()) },1000)
        }
        else {
            setNetworkStatus(status)
        }
    }

    override fun stopMonitoring() {
        unregisterNetworkNotification()
    }

    private fun isNetworkCallbackSupported(): Boolean {
        // registerDefaultNetworkCallback needs API 24, which is Build.VERSION_CODES.N.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * Compares by identity, so NOTREACHABLE followed by NOTREACHABLE sends one notification, while
     * a later REACHABLEVIAWWAN sends another.
     */
    internal fun setNetworkStatus(status: XNetworkStatus) {
        if (currentStatus !== status) {
            PalLog.d(TAG, "setNetworkStatus: Status is changed to $status")
            currentStatus = status
            networkStatusDelegate?.onNetworkStatusChanged(status)
        }
    }

    private fun registerNetworkNotification() {
        if (!isRegistered) {
            if (isNetworkCallbackSupported()) {
                PalLog.d(TAG, "registerNetworkNotification: Registering network callback")
                val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (null != networkCallback)
                    cm.registerDefaultNetworkCallback(networkCallback!!)
            } else {
                PalLog.d(TAG, "registerNetworkNotification: Registering broadcast receiver")
                appContext.registerReceiver(
                    networkReceiver,
                    IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                )
            }
            isRegistered = true
        }
    }

    private fun unregisterNetworkNotification() {
        if (isRegistered) {
            if (isNetworkCallbackSupported()) {
                PalLog.d(TAG, "unregisterNetworkNotification: Unregistering network callback")
                val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (null != networkCallback)
                    cm.unregisterNetworkCallback(networkCallback!!)
            } else {
                PalLog.d(TAG, "unregisterNetworkNotification: Unregistering broadcast receiver")
                appContext.unregisterReceiver(networkReceiver)
            }
            isRegistered = false
        }
    }

    /**
     * Any default network becoming available is reported as REACHABLEVIAWWAN whatever its
     * transport, and losing it as NOTREACHABLE.
     */
    inner class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            PalLog.d(TAG, "onAvailable")
            postConnectivityChanged(XNetworkStatus.REACHABLEVIAWWAN)
        }

        override fun onLost(network: Network) {
            PalLog.d(TAG, "onLost")
            postConnectivityChanged(XNetworkStatus.NOTREACHABLE)
        }

        /**
         * ConnectivityManager calls these methods on its own thread, so the update is posted to
         * the main thread before it touches currentStatus or the delegate.
         */
        private fun postConnectivityChanged(currentStatus: XNetworkStatus) {
            ThreadUtil.postOnMainThread(Runnable { setNetworkStatus(currentStatus) })
        }
    }

    private inner class NetworkStateBroadcastReceiver : BroadcastReceiver() {
        /**
         * Reachability comes from the active network, not from the broadcast's contents; a
         * broadcast without extras is ignored and changes nothing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                PalLog.d(TAG, "onReceive: Network broadcast received")
                val extras = intent.extras
                if (extras != null) {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo: NetworkInfo? = cm.activeNetworkInfo
                    if (networkInfo != null && networkInfo.isConnected) {
                        setNetworkStatus(XNetworkStatus.REACHABLEVIAWWAN)
                    } else {
                        setNetworkStatus(XNetworkStatus.NOTREACHABLE)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "MultipleEthNetworkStatusProviderImpl"
    }
}
