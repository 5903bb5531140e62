/*
 * Reports memory figures for this app and the device. usedMemory is the process's total PSS from
 * Debug, converted from kilobytes to bytes. The other figures come from
 * ActivityManager.MemoryInfo. usedMemory and freeMemory return -1 on any exception. totalMemory
 * and totalUsedMemory go through getMemoryInfo, which returns an unfilled MemoryInfo when the
 * activity service is null.
 */
package com.selvedex.pal.rcv;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.selvedex.core.rcv.IMemoryMonitor;

public class RcvMemoryMonitor extends IMemoryMonitor {

    private static final String TAG = "RcvMemoryMonitor";

    private Context mContext;

    RcvMemoryMonitor(Context ctx) {
        mContext = ctx;
    }

    /**
     * 当前 App 占用的内存总大小（PSS，单位字节），失败时返回 -1
     */
    @Override
    public long usedMemory() {
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            // Multiplying by 1024L widens to long before the multiply. An int product would
            // overflow above 2,097,151 KB, while 300,000 KB gives 307,200,000 bytes.
            return memoryInfo.getTotalPss() * 1024L;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get used memory", e);
        }
        return -1L;
    }

    /**
     * 系统剩余可用内存，失败时返回 -1
     */
    @Override
    public long freeMemory() {
        try {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            final ActivityManager activityManager =
                    (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memInfo);
            // Available system memory in bytes, not this process's share.
            return memInfo.availMem;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get used memory", e);
        }
        return -1L;
    }


    @Override
    public long totalMemory() {
        ActivityManager.MemoryInfo memInfo = getMemoryInfo();
        // Returns the unfilled field if the activity service was unavailable.
        return memInfo.totalMem;
    }

    @Override
    public long totalUsedMemory() {
        ActivityManager.MemoryInfo memInfo = getMemoryInfo();
        // Memory in use across the device, for example 8 GB total minus 3 GB available gives 5 GB.
        return memInfo.totalMem - memInfo.availMem;
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        final ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memInfo);
        }
        return memInfo;
    }

    /**
     * used memory of the process and the system's available memory as string
     */
    @Override
    public String memoryUsageString() {
        // Queries both values again on each call, so a failure appears as -1 in the text.
        return String.format("usedMemory %d, freeMemory %d", usedMemory(), freeMemory());
    }
}
