package com.selvedex.core.rcv;

/**
 * Interface to collect network info, like wifi information, router ip address and so on.
 *
 */
public abstract class INetworkMonitor {
    public abstract String getRouterIpAddress();

    public abstract String getPrivateIpAddress();

    /**
     * Plain ints with no range enforced here. No native proxy is declared, so implementations are
     * Java code.
     */
    public abstract int getWifiRssi();

    public abstract int getWifiChannel();

    public abstract String getIpAddressType();
}
