/*
 * Supplies network details to the core layer by implementing INetworkMonitor, passing the stored
 * Android Context to the matching NetworkUtil helper for the private IP, router IP, Wi-Fi RSSI and
 * Wi-Fi channel.
 */
package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.INetworkMonitor;
import com.selvedex.pal.rcv.utils.NetworkUtil;

public class RcvNetworkMonitor extends INetworkMonitor {
    private static final String TAG = "RcvMemoryMonitor";
    private Context mContext;

    /**
     * Package-private, so only code in com.selvedex.pal.rcv can create it.
     */
    RcvNetworkMonitor(Context context) {
        mContext = context;
    }

    @Override
    public String getPrivateIpAddress() {
        return NetworkUtil.getPrivateIpAddress(mContext);
    }

    @Override
    public String getRouterIpAddress() {
        return NetworkUtil.getRouterIpAddress(mContext);
    }

    @Override
    public int getWifiRssi() {
        return NetworkUtil.getWifiRssi(mContext);
    }

    @Override
    public int getWifiChannel() {
        return NetworkUtil.getWifiChannel(mContext);
    }

    @Override
    public String getIpAddressType() {
        return "";
    }
}
