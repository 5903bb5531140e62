/*
 * Implements ICpuMonitor by scaling fractions from CPUUtil to percentages, and remembers when
 * system-wide usage cannot be read so that later calls skip the read.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.ICpuMonitor;
import com.selvedex.pal.rcv.utils.CPUUtil;

import java.util.ArrayList;

public class RcvCpuMonitor extends ICpuMonitor {
    private boolean mCanReadCpuUsage = true;

    @Override
    public float totalCpu() {
        return (float)(CPUUtil.getCpuUsage() * 100);
    }

    @Override
    public int threadCount() {
        // An estimate of live threads in the current thread's group, as Thread.activeCount defines
        // it.
        return Thread.activeCount();
    }

    @Override
    public float sysTotalCpu() {
        // Once a read has returned -1, every later call returns -1 without calling CPUUtil.
        if (!mCanReadCpuUsage) {
            return -1;
        }

        double usageCpu = CPUUtil.getUsageOfSystem();
        if (usageCpu == -1) {
            // System CPU usage is unreadable; stop trying on later calls.
            mCanReadCpuUsage = false;
            return -1;
        }

        return (float)(usageCpu * 100);
    }

    @Override
    public ArrayList<String> processorTypeCpu() {
        return CPUUtil.getProcessorType();
    }

    @Override
    public int sysCpuNumber() {
        return CPUUtil.getCpuNumber();
    }

    @Override
    public float totalEachCpuSum() {
        // Scales process usage by core count: 0.25 on 4 cores gives 100.
        return (float)(CPUUtil.getCpuUsage() * CPUUtil.getCpuNumber() * 100);
    }

    @Override
    public float sysTotalEachCpuSum() {
        return (float)(CPUUtil.getUsageOfSystem() * CPUUtil.getCpuNumber() * 100);
    }
}
