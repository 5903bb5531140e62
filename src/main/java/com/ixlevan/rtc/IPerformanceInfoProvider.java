/*
 * Reports free RAM as a float, and CPU load and uptime as ints.
 */
package com.ixlevan.rtc;

public abstract class IPerformanceInfoProvider {
    public abstract float getAvailableRam();

    public abstract int getCpuByRc();

    public abstract int getCpuByAll();

    public abstract int getSystemUpTime();
}
