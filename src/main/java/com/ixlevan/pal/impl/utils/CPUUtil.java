/*
 * Estimates the calling process's CPU usage by reading its tick counters from /proc/<pid>/stat and
 * the system-wide total from the first line of /proc/stat, twice, 100 ms apart. getCpuUsage fills
 * two StatTimeData snapshots through getUsage and passes the later and the earlier one to
 * calcalateCPUUsage, which scales the process's tick growth by the system's. Any failed read
 * yields 0, and so does any run on API 26 or newer.
 */
package com.ixlevan.pal.impl.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CPUUtil {
  private static final String TAG = "CPUUtil";
  private static final int SECOND_MIS = 1000;
  private static final int CAL_PER_MIS = 100;

  /**
   * Zero-based token indexes into the stat line after splitting on spaces: utime, stime, cutime
   * and cstime in the proc stat layout.
   */
  private static final int U_TIME_POS = 13;
  private static final int S_TIME_POS = 14;
  private static final int C_U_TIME_POS = 15;
  private static final int C_S_TIME_POS = 16;

  private static final class StatTimeData {
    long mUTimeTicks;
    long mSTimeTicks;
    long mCUTimeTicks;
    long mCSTimeTicks;
    long mCPUTotalTime;
  }

  static boolean getUsage(int pid, StatTimeData statdata) {
    // On API 26 and later this returns false before touching /proc, so getCpuUsage reports 0
    // there.
    if (Build.VERSION.SDK_INT >= 26) {
      return false;
    }
    RandomAccessFile reader = null;
    RandomAccessFile statReader = null;

    try {
      reader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
      String[] split = reader.readLine().split(" ");

      statdata.mUTimeTicks = Long.parseLong(split[U_TIME_POS]);
      statdata.mSTimeTicks = Long.parseLong(split[S_TIME_POS]);
      statdata.mCUTimeTicks = Long.parseLong(split[C_U_TIME_POS]);
      statdata.mCSTimeTicks = Long.parseLong(split[C_S_TIME_POS]);

      statReader = new RandomAccessFile("/proc/stat", "r");
      split = statReader.readLine().split(" ");
      // The first line starts with "cpu" followed by two spaces, so splitting on one space gives
      // empty tokens, which the isEmpty check skips. mCPUTotalTime accumulates, so each call needs
      // a fresh StatTimeData.
      for (String s : split) {
        // the first token of the line is the "cpu" label, not a number
        if (!TextUtils.isEmpty(s) && !s.startsWith("cpu")) {
          statdata.mCPUTotalTime += Long.parseLong(s);
        }
      }
      return true;
    } catch (Throwable e) {
      Log.e(TAG, "getUsage", e);
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException ignored) {}
      try {
        if (statReader != null) {
          statReader.close();
        }
      } catch (IOException ignored) {}
    }
    return false;
  }

  static double calcalateCPUUsage(StatTimeData curUsageState, StatTimeData before) {

    // For example, suppose the system total grows by 200 ticks, the process's user plus child user
    // time by 10, and its system plus child system time by 4. Then uUsage = 10/200*10 = 0.5,
    // sUsage = 4/200*10 = 0.2, and the result is 0.7. A zero total delta returns 0 so nothing is
    // divided by zero.
    final double systemTime = Math.abs(curUsageState.mCPUTotalTime - before.mCPUTotalTime);
    if (systemTime == 0) {
      return 0;
    }
    final double uTime =
        (curUsageState.mUTimeTicks + curUsageState.mCUTimeTicks)
            - (before.mUTimeTicks + before.mCUTimeTicks);
    final double uUsage = (uTime / systemTime) * 10;
    final double sTime =
        (curUsageState.mSTimeTicks + curUsageState.mCSTimeTicks)
            - (before.mSTimeTicks + before.mCSTimeTicks);
    final double sUsage = (sTime / systemTime) * 10;
    Log.d("CpuMonitor", "cpu uUsage=" + uUsage + ", sUsage=" + sUsage);
    return (uUsage + sUsage);
  }

  public static double getCpuUsage() {
    try {
      final int pid = android.os.Process.myPid();
      final CPUUtil.StatTimeData statData = new CPUUtil.StatTimeData();
      final CPUUtil.StatTimeData statData2 = new CPUUtil.StatTimeData();

      boolean gotLast = CPUUtil.getUsage(pid, statData);
      if (gotLast) {
        // Blocks the calling thread for CAL_PER_MIS (100 ms) between the two samples.
        Thread.sleep(CAL_PER_MIS);
        boolean gotCurrent = CPUUtil.getUsage(pid, statData2);
        if (gotCurrent) {
          double cpuUsage = CPUUtil.calcalateCPUUsage(statData2, statData);
          return cpuUsage;
        }
      }
    } catch (Throwable e) {
      Log.e(TAG, "getCpuUsage", e);
    }
    return 0;
  }
}
