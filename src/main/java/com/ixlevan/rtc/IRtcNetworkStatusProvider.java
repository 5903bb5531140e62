/*
 * Answers queries about the device network: current information and status, whether a connection
 * exists, bandwidth as a list of Integers, and strength and IP as strings. setupReachability and
 * teardownReachability start and stop monitoring, and setObverser takes the
 * IRtcNetworkStatusObserver.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;

public abstract class IRtcNetworkStatusProvider {
    public abstract XRtcNetworkInfomation getCurrentNetworkInformation();

    public abstract RtcNetworkConnectionStatus getNetworkStatus();

    public abstract boolean hasConnection();

    public abstract ArrayList<Integer> getCurrentNetworkBandwidth();

    public abstract String getNetworkStrength();

    public abstract String getCurrentIp();

    public abstract void clearNetworkBytes();

    public abstract void setupReachability();

    public abstract void teardownReachability();

    public abstract void setObverser(IRtcNetworkStatusObserver observer);
}
