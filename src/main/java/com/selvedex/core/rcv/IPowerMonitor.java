/*
 * Abstract power monitor with a power count, a low-power flag, a change delegate and teardown.
 */
package com.selvedex.core.rcv;

public abstract class IPowerMonitor {
    public abstract void destroy();

    public abstract long getPowerCount();

    public abstract boolean isLowerPowerMode();

    public abstract void setDelegate(IPowerMonitorDelegate iPowerMonitorDelegate);
}
