/*
 * Measures CPU load from Linux proc files and reports processor details. getCpuUsage and
 * getUsageOfSystem each take two samples CAL_PER_MIS milliseconds apart on the calling thread and
 * divide the change in busy ticks by the change in total ticks. Process samples combine the tick
 * fields of /proc/<pid>/stat with the aggregate cpu line of /proc/stat, and are skipped entirely
 * on Android O and later. getProcessorType parses /proc/cpuinfo, and getCpuNumber reports the
 * runtime's processor count.
 */
package com.selvedex.pal.rcv.utils;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class CPUUtil {
    private static final String TAG = "CPUUtil";
    /**
     * Gap in milliseconds between the two samples of each usage measurement; the calling thread
     * sleeps for it.
     */
    private static final int CAL_PER_MIS = 300;

    /**
     * Zero-based indices of utime, stime, cutime and cstime, all counted in clock ticks, in the
     * space-separated line of /proc/<pid>/stat.
     */
    private static final int U_TIME_POS = 13;
    private static final int S_TIME_POS = 14;
    private static final int C_U_TIME_POS = 15;
    private static final int C_S_TIME_POS = 16;
    private static final int SECOND_MIS = 1000;

    /**
     * Returned by getUsageOfSystem when /proc/stat cannot be read or the computed usage is not
     * positive.
     */
    public static final int NO_CPU_USAGE = -1;

    /**
     * Fills processCpu with one sample and returns true, or returns false on Android O and later
     * or on any read or parse failure; after a failure processCpu may be partly filled.
     */
    static boolean getUsageOfApp(int pid, ProcessCpuData processCpu) {
        // Android 8.0 and later: not sampled, return false directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        }
        RandomAccessFile procReader = null;
        RandomAccessFile sysReader = null;
        try {
            // get process CPU usage sample
            procReader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            String procStat = procReader.readLine();
            String procStats[] = procStat.split(" ");

            processCpu.utime = Long.parseLong(procStats[U_TIME_POS]);
            processCpu.stime = Long.parseLong(procStats[S_TIME_POS]);
            processCpu.cutime = Long.parseLong(procStats[C_U_TIME_POS]);
            processCpu.cstime = Long.parseLong(procStats[C_S_TIME_POS]);

            // get system CPU usage sample
            sysReader = new RandomAccessFile("/proc/stat", "r");
            String sysStats = sysReader.readLine();
            // The aggregate cpu line starts with "cpu" and two spaces, so splitting on one space
            // leaves an empty token at index 1; indices 2 to 8 are user, nice, system, idle,
            // iowait, irq and softirq, which are summed below as the total time.
            String sysStatsTokens[] = sysStats.split(" ");

            // sample total time
            processCpu.totalTime = Long.parseLong(sysStatsTokens[2])
                    + Long.parseLong(sysStatsTokens[3])
                    + Long.parseLong(sysStatsTokens[4])
                    + Long.parseLong(sysStatsTokens[5])
                    + Long.parseLong(sysStatsTokens[6])
                    + Long.parseLong(sysStatsTokens[7])
                    + Long.parseLong(sysStatsTokens[8]);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "getUsageOfApp", t);
            return false;
        } finally {
            try {
                if (procReader != null) {
                    procReader.close();
                }
            } catch (IOException e) {
            }
            try {
                if (sysReader != null) {
                    sysReader.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the growth in the process's own and waited-for children's ticks from the first to
     * the second argument, divided by the growth in total system ticks; for example 30 process
     * ticks over 300 total ticks gives 0.1.
     */
    static double calcalateCPUUsage(ProcessCpuData before, ProcessCpuData after) {
        long procTime = after.utime + after.cutime + after.stime + after.cstime
                - (before.utime + before.cutime + before.stime + before.cstime);
        long totalTime = after.totalTime - before.totalTime;
        return (double) procTime / totalTime;
    }

    /**
     * Blocks the calling thread for CAL_PER_MIS between two samples of this process, taking the
     * second only if the first succeeded; if either sample fails, which includes every call on
     * Android O and later, the result stays 0.0.
     */
    static public double getCpuUsage() {
        try {
            int pid = Process.myPid();
            ProcessCpuData before = new ProcessCpuData();
            ProcessCpuData after = new ProcessCpuData();
            double cpuUsage = 0.0;

            if (getUsageOfApp(pid, before)) {
                Thread.sleep(CAL_PER_MIS);
                if (getUsageOfApp(pid, after)) {
                    cpuUsage = calcalateCPUUsage(after, before);
                }
            }
            return cpuUsage;
        } catch (Throwable t) {
            Log.e(TAG, "getCpuUsage", t);
        }
        return 0;
    }

    /**
     * Blocks for CAL_PER_MIS between two readings of the aggregate cpu line and returns the busy
     * share of the ticks that elapsed, or NO_CPU_USAGE when the first reading fails.
     */
    static public double getUsageOfSystem() {
        // Get CPU data
        SystemCpuData c1 = getSysCpuData();
        if (c1 == null) {
            return NO_CPU_USAGE;
        }

        final long usage1 = c1.user + c1.nice + c1.system
                + c1.idle + c1.iowait + c1.irq + c1.softirq;
        final long idle1 = c1.idle;

        try {
            // An interrupted sleep is only logged, so the second reading may follow sooner than
            // planned.
            Thread.sleep(CAL_PER_MIS);
        } catch (Exception ex) {
            Log.e(TAG, "getUsageOfSystem", ex);
        }

        // Get data again
        SystemCpuData c2 = getSysCpuData();
        final long usage2 = c2.user + c2.nice + c2.system
                + c2.idle + c2.iowait + c2.irq + c2.softirq;
        final long idle2 = c2.idle;

        // The busy share is the total delta minus the idle delta, over the total delta; for
        // example totals of 1000 and 1300 with idle 600 and 810 give (300 - 210) / 300 = 0.3.
        double cpuUsage = (double) (usage2 - usage1 - (idle2 - idle1)) / (usage2 - usage1);
        // A non-positive usage is reported as NO_CPU_USAGE
        if (cpuUsage <= 0.0) {
            cpuUsage = NO_CPU_USAGE;
        }
        return cpuUsage;
    }

    /**
     * Returns the aggregate cpu line's seven counters: null when the file cannot be read or a
     * counter is not a number, and all zeros when the line has two tokens or fewer.
     */
    private static SystemCpuData getSysCpuData() {
        BufferedReader reader = null;
        SystemCpuData cpuData = new SystemCpuData();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/stat")));
            String cpuDataLine = reader.readLine(); // the first line is the data of CPU
            reader.close();
            String[] cpuDataStrs = cpuDataLine.split(" ");
            if (cpuDataStrs.length > 2) {
                cpuData.user = Long.parseLong(cpuDataStrs[2]);
                cpuData.nice = Long.parseLong(cpuDataStrs[3]);
                cpuData.system = Long.parseLong(cpuDataStrs[4]);
                cpuData.idle = Long.parseLong(cpuDataStrs[5]);
                cpuData.iowait = Long.parseLong(cpuDataStrs[6]);
                cpuData.irq = Long.parseLong(cpuDataStrs[7]);
                cpuData.softirq = Long.parseLong(cpuDataStrs[8]);
            }
            return cpuData;
        } catch (final IOException | NumberFormatException e) {
            Log.e(TAG, "Cannot get system CPU data", e);
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Tick counters from the aggregate cpu line of /proc/stat, in file order.
     */
    private static final class SystemCpuData {
        long user;
        long nice;
        long system;
        long idle;
        long iowait;
        long irq;
        long softirq;
    }

    /**
     * One process sample: the four tick fields from /proc/<pid>/stat plus the system total of
     * seven counters read right after them.
     */
    private static final class ProcessCpuData {
        long utime;
        long stime;
        long cutime;
        long cstime;
        long totalTime;
    }

    /**
     * Get the processor information through Linux system.
     * @return the "Hardware" entries if there are any, otherwise the "model name" entries.
     */
    public static ArrayList<String> getProcessorType() {
        BufferedReader br = null;

        ArrayList<String> hardwareList = new ArrayList<>();
        ArrayList<String> modelNameList = new ArrayList<>();

        // Each line is split at ':' and lines without a value part are skipped; a read failure
        // keeps whatever was collected so far, so an empty list is possible.
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String str;

            while ((str = br.readLine()) != null) {
                String[] data = str.split(":");
                if(data.length > 1){
                    // Spaces in the key become underscores, so the cpuinfo key "model name" is
                    // matched as model_name.
                    String key = data[0].trim().replace(" ", "_");
                    if(key.equals("Hardware")){
                        String value = data[1].trim();
                        Log.e(TAG, "hardware" + value);
                        hardwareList.add(value);
                    } else if (key.equals("model_name")) {
                        String value = data[1].trim();
                        Log.e(TAG, "model name" + value);
                        modelNameList.add(value);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "getProcessType:", e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Cannot get processor Type", e);
            }
        }
        if (!hardwareList.isEmpty()) {
            return hardwareList;
        }
        return modelNameList;
    }

    /**
     * Get CPU core number.
     */
    public static int getCpuNumber() {
        // Counts the processors available to the JVM at call time, which can differ from the
        // physical core count.
        final Runtime runtime = Runtime.getRuntime();
        final int cores = runtime.availableProcessors();
        return cores;
    }
}
