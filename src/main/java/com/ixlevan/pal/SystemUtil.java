/*
 * Samples CPU load and free memory from the Linux /proc files for performance reporting.
 * getPidCpuUsage reads the process and system CPU counters once through getUsage and, if that
 * works, again 100 ms later. calcalateCPUUsage then turns the two snapshots into percentages and
 * stores them in static fields. getallCpuUsage takes no reading of its own and returns the
 * system-wide figure left by the last successful getPidCpuUsage run, so it depends on that call.
 * getAvailableRam parses /proc/meminfo and also caches its result in a static field.
 */
package com.ixlevan.pal;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SystemUtil {
    private static final String TAG = "SystemUtil";
    /**
     * Static results shared by the getters. They start at 0 and keep their last value when a
     * sample fails or the CPU total does not move.
     */
    private static double allCPUUsagePercent = 0L;
    private static double pidCPUUsagePercent = 0L;
    private static double availableRam = 0L;

    private final static int CAL_PER_MIS = 100;
    private final static int SECOND_MIS = 10000;

    /**
     * Zero-based positions in the space-split /proc/<pid>/stat line for utime, stime, cutime and
     * cstime, all counted in clock ticks.
     */
    private final static int U_TIME_POS = 13;
    private final static int C_U_TIME_POS = 15;
    private final static int S_TIME_POS = 14;
    private final static int C_S_TIME_POS = 16;

    /**
     * In /proc/stat the "cpu" label is followed by two spaces, so the split yields an empty token
     * at index 1. Index 5 then lands on the idle column.
     */
    private final static int Idle_TIME_POS = 5;

    /**
     * One snapshot of cumulative tick counters; only the differences between two snapshots carry
     * meaning.
     */
    private final static class StatTimeData {
        long mUTimeTicks;  // utime 用户态时间
        long mSTimeTicks;  // stime 内核态时间
        long mCUTimeTicks;
        long mCSTimeTicks;
        long mCPUTotalTime;
        long mIdleTimeTicks;
    }

    /**
     * Fills tData from /proc/<id>/stat and from the first, aggregate line of /proc/stat, then
     * returns true. Any read or parse error is logged and returns false. mCPUTotalTime is added to
     * rather than assigned, so each call needs a fresh StatTimeData. Both files are closed in the
     * finally block whether or not parsing succeeded.
     */
    static boolean getUsage(int id, StatTimeData tData) {

        RandomAccessFile pidStatIn = null;
        RandomAccessFile cpuStatIn = null;
        String[] pidStatResult = null;
        String[] cpuStatResult = null;

        // read pid stat
        try {
            pidStatIn = new RandomAccessFile("/proc/" + id + "/stat", "r");

            String pidLine = pidStatIn.readLine();

            pidStatResult = pidLine.split(" ");
            tData.mUTimeTicks = Long.parseLong(pidStatResult[U_TIME_POS]);
            tData.mSTimeTicks = Long.parseLong(pidStatResult[S_TIME_POS]);
            tData.mCUTimeTicks = Long.parseLong(pidStatResult[C_U_TIME_POS]);
            tData.mCSTimeTicks = Long.parseLong(pidStatResult[C_S_TIME_POS]);

            // read total cpu stat
            cpuStatIn = new RandomAccessFile("/proc/stat", "r");
            String cpuLine = cpuStatIn.readLine();

            cpuStatResult = cpuLine.split(" ");

            tData.mIdleTimeTicks = Long.parseLong(cpuStatResult[Idle_TIME_POS]);

            // The total is the sum of every numeric column on the line, idle included, so idle
            // divided by total gives the idle share of all CPU time.
            for (String value : cpuStatResult) {
                if (!TextUtils.isEmpty(value)) {
                    try {
                        long valTmp = Long.parseLong(value);
                        tData.mCPUTotalTime += valTmp;
                    } catch (Throwable throwable) {
                        // non-numeric fields such as the "cpu" label are skipped
                    }
                }
            }

        } catch (Throwable throwable) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get all cpu" + throwable.getMessage());
            return false;
        } finally {
            if (pidStatIn != null) {
                try {
                    pidStatIn.close();
                } catch (IOException e) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get pid cpu io" + e.getMessage());
                }
            }
            if (cpuStatIn != null) {
                try {
                    cpuStatIn.close();
                } catch (IOException e) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get all cpu io" + e.getMessage());
                }
            }
        }
        return true;

    }

    /**
     * Works on the differences between two snapshots, and returns without touching the stored
     * values when the total ticks did not change, which avoids dividing by zero. Example: totals
     * of 10000 then 10200 give 200. If process user ticks rise by 10 and system ticks by 4, uUsage
     * is 5 and sUsage is 2, so pidCPUUsagePercent is 7. If idle rises by 150, allCPUUsagePercent
     * is (200 - 150) / 200 * 100 = 25.
     */
    static void calcalateCPUUsage(StatTimeData last, StatTimeData current) {
        long diffCPUTotal = Math.abs(current.mCPUTotalTime - last.mCPUTotalTime);
        if (diffCPUTotal == 0) {
            return;
        }
        double uUsage = ((double) (current.mUTimeTicks + current.mCUTimeTicks -
                (last.mUTimeTicks + last.mCUTimeTicks)) / (double) diffCPUTotal) * 100;

        double sUsage = ((double) (current.mSTimeTicks + current.mCSTimeTicks -
                (last.mSTimeTicks + last.mCSTimeTicks)) / diffCPUTotal) * 100;

        allCPUUsagePercent = ((double) (diffCPUTotal - (current.mIdleTimeTicks - last.mIdleTimeTicks)) / (double) diffCPUTotal) * 100;

        pidCPUUsagePercent = uUsage + sUsage;
        Log.d("CpuMonitor", "cpu uUsage=" + uUsage + ", sUsage=" + sUsage + "allusge=" + allCPUUsagePercent);
    }

    /**
     * Blocks the caller for about 100 ms while sampling. The stored value is rounded up, so 6.2
     * becomes 7. If either read fails, the value from the previous run is returned.
     */
    public static int getPidCpuUsage() {
        // only measured below Android 8.0
        if (androidVersionBelowAndroidO()) {
            try {
                int pid = android.os.Process.myPid();
                StatTimeData firstTData = new StatTimeData();
                StatTimeData secondTData = new StatTimeData();

                if (getUsage(pid, firstTData)) { // 第一次访问失败就不需要睡100毫秒去读第二次了。
                    Thread.sleep(CAL_PER_MIS);
                    if (getUsage(pid, secondTData)) {
                        calcalateCPUUsage(firstTData, secondTData);
                    }
                }

            } catch (Throwable throwable) {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "getCpuUsage" + throwable.getMessage());
            }

            return (int)Math.ceil(pidCPUUsagePercent);
        }
        return 0;
    }

    public static int getallCpuUsage() {
        // only measured below Android 8.0
        if (androidVersionBelowAndroidO()) {


            // Rounds up the figure stored by the last calcalateCPUUsage run, with no new sampling.
            return (int)Math.ceil(allCPUUsagePercent);
        }
        return 0;
    }

    /**
     * Strips the key, the kB unit and all spaces before parsing, so "MemFree:     123456 kB" with
     * key "MemFree:" gives 123456. A parse failure is logged and yields 0.
     */
    public static long getMemFromString(CharSequence key, String line) {
        long num = 0;
        try {
            num = Long.parseLong(line.replace(key, "").replace("kB", "").replaceAll(" ", ""));
        } catch (Throwable throwable) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "getMemFromString" + throwable.getMessage());
        }
        return num;
    }

    // MemFree + Buffers + Cached
    public static double getAvailableRam() {
        // Returns megabytes: the three kB values are summed and divided by 1024.0, so 200000 +
        // 10000 + 300000 kB gives about 498.05. On a read error it logs and returns the value from
        // the last successful call, which is 0 at first.
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile("/proc/meminfo", "r");
            long memfreeSize = 0;
            long buffer = 0;
            long cashed = 0;
            int cashTime = 0;
            String line;
            while ((line = in.readLine()) != null ) {
                if (line.contains("MemFree:")) {
                    memfreeSize = getMemFromString("MemFree:",line);
                    cashTime++;
                } else if (line.contains("Buffers:")) {
                    buffer = getMemFromString("Buffers:",line);
                    cashTime++;
                } else if (line.contains("Cached:")) {
                    cashed = getMemFromString("Cached:", line);
                    cashTime++;
                }
                // Stops reading once three matching lines have been counted. Lines are checked in
                // file order, and the first branch whose text matches wins.
                if (cashTime >= 3) {
                    break;
                }
            }
            availableRam = (memfreeSize + buffer + cashed) / 1024.0;
            Log.d(TAG,"availableRam is " + availableRam);
        } catch (Throwable throwable) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "availableRam" + throwable.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get availableRam IO" + e.getMessage());
                }
            }
        }
        return availableRam;
    }

    static boolean androidVersionBelowAndroidO() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
           return true;
        }

        return false;
    }

    /**
     * Seconds since boot, including time spent in deep sleep, truncated to an int.
     */
    public static int getSystemUpTime() {
        return (int)(SystemClock.elapsedRealtime() / 1000);
    }
}
