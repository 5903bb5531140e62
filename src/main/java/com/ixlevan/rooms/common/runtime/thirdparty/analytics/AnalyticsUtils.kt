/*
 * Turns session lengths in seconds into analytics labels, and reports which IP families the
 * device's hardware interfaces carry. The duration helpers are pure functions. The protocol probe
 * suspends and enumerates network interfaces on the IO dispatcher.
 */
package com.ixlevan.rooms.common.runtime.thirdparty.analytics

import com.selvedex.uikit.util.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.Collections

private const val TAG = "AnalyticsUtils"

object AnalyticsUtils {
    /**
     * Returns the bucket label for a duration given in seconds.
     */
    @JvmStatic
    fun toSessionBucket(duration: Long): String {
        // Each label names the upper bound of its bucket: 179 gives "3 mins", 180 gives "5 mins",
        // and 3600 or more gives "60+ mins". Negative values fall into the first bucket.
        return when {
            duration < 180 -> "3 mins"
            duration < 300 -> "5 mins"
            duration < 600 -> "10 mins"
            duration < 1200 -> "20 mins"
            duration < 1800 -> "30 mins"
            duration < 2400 -> "40 mins"
            duration < 3000 -> "50 mins"
            duration < 3600 -> "60 mins"
            else -> "60+ mins"
        }
    }

    @JvmStatic
    fun formatDuration(sessionTime: Long) =
        if (sessionTime < 60) {
            "$sessionTime sec"
        } else {
            // Whole minutes round up only when more than 30 seconds remain, so 90 gives "1 mins"
            // and 91 gives "2 mins".
            val sessionMins = sessionTime / 60
            "${if (sessionTime % 60 > 30) sessionMins + 1 else sessionMins} mins"
        }

    /**
     * Reports whether the non-loopback, non-link-local addresses of the hardware interfaces
     * are IPv4, IPv6 or both.
     */
    @JvmStatic
    suspend fun getApnProtocol(): String {
        return withContext(Dispatchers.IO) {
            try {
                var ipv4 = false
                var ipv6 = false
                for (netInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Interfaces without a hardware address are left out of the count.
                    if (netInterface.hardwareAddress == null) {
                        continue
                    }
                    for (address in Collections.list(netInterface.inetAddresses)) {
                        if (address.isLoopbackAddress || address.isLinkLocalAddress) {
                            continue
                        }
                        if (address is Inet4Address) {
                            ipv4 = true
                        }
                        if (address is Inet6Address) {
                            ipv6 = true
                        }
                    }
                }
                if (ipv4 && ipv6) {
                    return@withContext "IPv4/v6 dual IP"
                } else if (ipv6 && !ipv4) {
                    return@withContext "IPv6 only"
                }
            } catch (e: java.lang.Exception) {
                Logger2.d(TAG, "get apn protocol failed", e)
            }
            // Reached when only IPv4 addresses were seen, when no qualifying address was found, or
            // when enumeration threw, so IPv4 is the fallback answer.
            return@withContext "IPv4"
        }
    }
}
