/*
 * Picks one non-loopback, non-link-local address from the device's network interfaces and returns
 * it as a string. It walks every interface and every address, keeping the last IPv6 and the last
 * IPv4 address seen. It then prefers IPv6, strips any "%" zone suffix, and returns "" when nothing
 * qualifies. Both exception handlers repeat that choice, so a failure partway through the walk
 * still reports whatever was gathered before it.
 */
package com.ixlevan.pal;

import android.content.Context;

import com.ixlevan.rtc.RtcNetworkConnectionStatus;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IPHelper {

  private static final String TAG = "IPHelper";

  static public String GetIpAddress(Context mContext, RtcNetworkConnectionStatus networkStatus) {
    String currentIP = "";
    Inet4Address inet4Address = null;
    Inet6Address inet6Address = null;

    try {
      for (Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
          networks.hasMoreElements(); ) {
        NetworkInterface network = networks.nextElement();
        for (Enumeration<InetAddress> addresses = network.getInetAddresses();
            addresses.hasMoreElements(); ) {
          InetAddress inetAddress = addresses.nextElement();
          // Each qualifying address overwrites the previous one of its family, so with two IPv4
          // addresses on different interfaces the one enumerated later is returned.
          if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
            if (inetAddress instanceof Inet6Address) {
              inet6Address = (Inet6Address) inetAddress;
            } else if (inetAddress instanceof Inet4Address) {
              inet4Address = (Inet4Address) inetAddress;
            }
          }
        }
      }
    } catch (SocketException e) {
      if (inet6Address != null) {
        currentIP = inet6Address.getHostAddress().toString();
        if (currentIP != null) {
          // A scoped form such as "2001:db8::5%wlan0" becomes "2001:db8::5"; indexOf gives -1 when
          // there is no zone, leaving the string unchanged.
          int i = currentIP.indexOf("%");
          if (i > -1) {
            currentIP = currentIP.substring(0, i);
          }
        }
      } else if (inet4Address != null) {
        currentIP = inet4Address.getHostAddress().toString();
      }
      return currentIP;
    } catch (Throwable e) {
      if (inet6Address != null) {
        currentIP = inet6Address.getHostAddress().toString();
        if (currentIP != null) {
          int i = currentIP.indexOf("%");
          if (i > -1) {
            currentIP = currentIP.substring(0, i);
          }
        }
      } else if (inet4Address != null) {
        currentIP = inet4Address.getHostAddress().toString();
      }
      return currentIP;
    }
    // IPv6 wins whenever one was found, even if an IPv4 address also exists.
    if (inet6Address != null) {
      currentIP = inet6Address.getHostAddress().toString();
      if (currentIP != null) {
        int i = currentIP.indexOf("%");
        if (i > -1) {
          currentIP = currentIP.substring(0, i);
        }
      }
    } else if (inet4Address != null) {
      currentIP = inet4Address.getHostAddress().toString();
    }

    return currentIP;
  }

}
