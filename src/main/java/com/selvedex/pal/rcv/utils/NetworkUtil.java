/*
 * Reads Wi-Fi state through WifiManager and turns it into readable values: gateway and device IPv4
 * addresses, signal strength and channel number, plus a check for private address ranges.
 * WifiManager reports IPv4 addresses as an int with the first octet in the lowest byte, and
 * intToIpAddress unpacks it. getPrivateIpAddress falls back to the PAL bundle's local address when
 * Wi-Fi yields none or only a public one.
 */
package com.selvedex.pal.rcv.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    private static final String IPV4_TAG = "IPV4";
    private static final String IPV6_TAG = "IPV6";
    private static final String RMNET_TAG = "rmnet";

    public static boolean isPrivateIp(String address, boolean isIpV4) {
        if (isIpV4) {
            String[] sAddr = address.split("\\.");
            if (sAddr.length < 4) {
                return false;
            }
            try {
                int b1 = Integer.parseInt(sAddr[0]);
                int b2 = Integer.parseInt(sAddr[1]);
                if (b1 == 10
                        || (b1 == 192 && b2 == 168)
                        || (b1 == 172 && b2 >= 16 && b2 <= 31)) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }

            return false;
        } else {
            // For IPv6 the first four characters are compared in any letter case, so "fe80::1" is
            // accepted.
            if (address.length() < 4) {
                return false;
            }
            // IPv6 link-local (FE80) or site-local (FEC0) prefix
            String head = address.substring(0, 4);
            return head.equalsIgnoreCase("FE80") || head.equalsIgnoreCase("FEC0");
        }
    }

    // Function to get the router IPV4 address
    public static String getRouterIpAddress(Context context) {
        // Returns an empty string when there is no WifiManager, Wi-Fi is off or the DHCP gateway
        // is 0.
        String routeIp = "";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if ((wm != null) && (wm.isWifiEnabled())) {
            int ipAddress = wm.getDhcpInfo().gateway;
            if (ipAddress != 0) {
                routeIp = intToIpAddress(ipAddress);
            }
        }
        Log.e(TAG, "routeIp:" + routeIp);
        return routeIp;
    }

    // Function to get the private IPV4 address
    public static String getPrivateIpAddress(Context context) {
        String ipAddress = "";

        WifiManager m_wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (m_wm != null) {
            // the ipAdress may be 0 if the system doesn't connect the router.
            ipAddress = intToIpAddress(m_wm.getConnectionInfo().getIpAddress());
            if (!ipAddress.isEmpty() && !ipAddress.contains("0.0.0.0")) {
                Log.e(TAG, "WifiManager getIPAddress:" + ipAddress);
                if (!NetworkUtil.isPrivateIp(ipAddress, true)){
                    ipAddress = "";
                }
            } else {
                ipAddress = "";
            }
        }

        if (ipAddress.isEmpty()) {
            // The fallback casts the installed bundle to RcvPalBundleImpl, so any other bundle
            // type throws ClassCastException here.
            RcvPalBundleImpl palBundle = (RcvPalBundleImpl)RcvPalInternal.getPalBundle();
            ipAddress = palBundle.getLocalIpAddress();
        }

        return ipAddress;
    }

    /**
     * Bytes are read from low to high because the first octet sits in the lowest byte; for example
     * 0x0100A8C0 becomes 192.168.0.1. Masking with 0xFF keeps each octet right even when a
     * negative int was widened to long.
     */
    public static String intToIpAddress(long intIP) {
        StringBuffer ipBuffer = new StringBuffer();
        ipBuffer.append(intIP & 0xFF).append(".");
        ipBuffer.append((intIP >> 8) & 0xFF).append(".");
        ipBuffer.append((intIP >> 16) & 0xFF).append(".");
        ipBuffer.append((intIP >> 24) & 0xFF);

        return ipBuffer.toString();
    }

    /**
     * Returns the RSSI of the current connection as WifiManager reports it, or 0 when there is no
     * WifiManager or Wi-Fi is off.
     */
    public static int getWifiRssi(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if ((wm != null) && (wm.isWifiEnabled())) {
            int rssi = wm.getConnectionInfo().getRssi();
            Log.e(TAG, "rssi:" + Integer.toString(rssi));
            return rssi;
        }
        return 0;
    }

    /**
     *  Formula to get Wifi channel from frequency:
     *  2412 + 5 * (channelNumber - 1) = frequencyMHz              2.4Ghz band
     *  5170 + 5 * (channelNumber - 34) = frequencyMHz             5Ghz band
     *  2484 = frequencyMHz (for Japan channel 14 only)
     */
    public static int convertFrequencyToChannel(int freq) {
        // Integer division rounds down between channel steps; for example 2437 MHz gives (2437 -
        // 2412) / 5 + 1 = 6, and 5180 MHz gives (5180 - 5170) / 5 + 34 = 36. Frequencies outside
        // these bands give -1.
        if (freq >= 2412 && freq < 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq == 2484) {
            return 14;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    public static int getWifiChannel(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if ((wm != null) && (wm.isWifiEnabled())) {
            int frequency = wm.getConnectionInfo().getFrequency();
            // A non-positive frequency and disabled Wi-Fi both give -1, the same value as an
            // out-of-band frequency.
            if (frequency <= 0) {
                return -1;
            }
            Log.e(TAG, "frequency:" + Integer.toString(frequency));
            return convertFrequencyToChannel(frequency);
        }
        return -1;
    }
}
