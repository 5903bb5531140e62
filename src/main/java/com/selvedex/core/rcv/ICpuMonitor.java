/*
 * Declares CPU readings: process and system totals as floats, per-core sums, the system core
 * count, processor type strings and a thread count.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public /*non-final*/ abstract class ICpuMonitor
{
    public abstract float totalCpu();

    public abstract float totalEachCpuSum();

    public abstract float sysTotalCpu();

    public abstract float sysTotalEachCpuSum();

    public abstract int sysCpuNumber();

    public abstract ArrayList<String> processorTypeCpu();

    public abstract int threadCount();
}
