/*
 * Immutable snapshot of six byte counters, returned by IPalFactory.getNetworkTraffic: incoming and
 * outgoing totals, a wifi pair and a wwan pair.
 */
package com.ixlevan.pal.core;

public final class NetworkGatewayTraffic {
    final long iBytes;
    final long oBytes;
    final long wifiIBytes;
    final long wifiOBytes;
    final long wwanIBytes;
    final long wwanOBytes;

    /**
     * Stores each count as given; nothing checks that the totals equal the wifi and wwan sums or
     * that the values are non-negative.
     */
    public NetworkGatewayTraffic(
        long iBytes,
        long oBytes,
        long wifiIBytes,
        long wifiOBytes,
        long wwanIBytes,
        long wwanOBytes)
    {
        this.iBytes = iBytes;
        this.oBytes = oBytes;
        this.wifiIBytes = wifiIBytes;
        this.wifiOBytes = wifiOBytes;
        this.wwanIBytes = wwanIBytes;
        this.wwanOBytes = wwanOBytes;
    }

    public long getIBytes() {
        return iBytes;
    }

    public long getOBytes() {
        return oBytes;
    }

    public long getWifiIBytes() {
        return wifiIBytes;
    }

    public long getWifiOBytes() {
        return wifiOBytes;
    }

    public long getWwanIBytes() {
        return wwanIBytes;
    }

    public long getWwanOBytes() {
        return wwanOBytes;
    }

    @Override
    public String toString() {
        // Example: counters 10, 20, 6, 12, 4 and 8 print as
        // NetworkGatewayTraffic{iBytes=10,oBytes=20,wifiIBytes=6,wifiOBytes=12,wwanIBytes=4,wwanOBytes=8}.
        return "NetworkGatewayTraffic{"
                + "iBytes=" + iBytes
                + ",oBytes=" + oBytes
                + ",wifiIBytes=" + wifiIBytes
                + ",wifiOBytes=" + wifiOBytes
                + ",wwanIBytes=" + wwanIBytes
                + ",wwanOBytes=" + wwanOBytes
                + "}";
    }
}
