/*
 * Declares memory queries with no implementation here: one formatted string and four long-valued
 * figures.
 */
package com.selvedex.core.rcv;

/**
 * Allow user to monitor memory usage
 *
 */
public abstract class IMemoryMonitor {
    public abstract String memoryUsageString();

    public abstract long usedMemory();

    public abstract long freeMemory();

    public abstract long totalMemory();

    public abstract long totalUsedMemory();
}
