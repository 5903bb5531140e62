/*
 * Holds an IPv6 flag and a port range as an immutable value with getters and a toString.
 */
package com.ixlevan.rtc;

public final class XCustomTransportControllerConfig {
    final boolean mIsIpv6;
    final int mPortRangeMin;
    final int mPortRangeMax;

    /**
     * Neither bound is checked, so a minimum above the maximum, a negative value or a value above
     * 65535 is stored exactly as given.
     */
    public XCustomTransportControllerConfig(boolean isIpv6, int portRangeMin, int portRangeMax) {
        this.mIsIpv6 = isIpv6;
        this.mPortRangeMin = portRangeMin;
        this.mPortRangeMax = portRangeMax;
    }

    public boolean getIsIpv6() {
        return mIsIpv6;
    }

    public int getPortRangeMin() {
        return mPortRangeMin;
    }

    public int getPortRangeMax() {
        return mPortRangeMax;
    }

    @Override
    public String toString(){
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XCustomTransportControllerConfig{");
        stringBuilderResult.append("mIsIpv6=").append(mIsIpv6).append(",");
        stringBuilderResult.append("mPortRangeMin=").append(mPortRangeMin).append(",");
        stringBuilderResult.append("mPortRangeMax=").append(mPortRangeMax).append("}");
        return stringBuilderResult.toString();
    }
}
