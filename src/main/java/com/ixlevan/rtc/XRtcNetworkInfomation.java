/*
 * Groups a connection status, a network category and two address strings into one immutable value
 * with getters and a toString.
 */
package com.ixlevan.rtc;

public final class XRtcNetworkInfomation {
    final RtcNetworkConnectionStatus mStatus;
    final RtcNetworkCategory mCategory;
    final String mWifiIp;
    final String mCellularIp;

    /**
     * No rule ties the addresses to mStatus or mCategory, so either string may be null whatever
     * those fields say, and toString prints null for a missing one.
     */
    public XRtcNetworkInfomation(RtcNetworkConnectionStatus status, RtcNetworkCategory category, String wifiIp, String cellularIp) {
        this.mStatus = status;
        this.mCategory = category;
        this.mWifiIp = wifiIp;
        this.mCellularIp = cellularIp;
    }

    public RtcNetworkConnectionStatus getStatus() {
        return mStatus;
    }

    public RtcNetworkCategory getCategory() {
        return mCategory;
    }

    public String getWifiIp() {
        return mWifiIp;
    }

    public String getCellularIp() {
        return mCellularIp;
    }

    @Override
    public String toString(){
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XRtcNetworkInfomation{");
        // The two enum fields print through their toString, which gives the constant name unless
        // the enum overrides it.
        stringBuilderResult.append("mStatus=").append(mStatus).append(",");
        stringBuilderResult.append("mCategory=").append(mCategory).append(",");
        stringBuilderResult.append("mWifiIp=").append(mWifiIp).append(",");
        stringBuilderResult.append("mCellularIp=").append(mCellularIp).append("}");
        return stringBuilderResult.toString();
    }
}
