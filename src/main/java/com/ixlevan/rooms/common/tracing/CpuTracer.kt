/*
 * Samples this process's CPU share for the CPU health feature. On Android O and later it runs top
 * once and reads the CPU column of this PID's row, divided by core count; earlier versions divide
 * the growth in the process's jiffies by total system jiffies between successive collect calls, so
 * the first sample is 0. Failures are logged and report 0.
 */
package com.ixlevan.rooms.common.tracing

import android.os.Build
import android.text.TextUtils
import com.selvedex.uikit.util.Logger2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.RandomAccessFile

class CpuTracer : AbstractTracer("CPU") {

  companion object {
    private const val TAG = "CpuTracer"
  }

  /**
   * Opened on the first read and kept open; later reads rewind with seek(0).
   */
  private var procStatFile: RandomAccessFile? = null
  private var appStatFile: RandomAccessFile? = null

  private var prevTotalCpu: Long = 0
  private var prevAppCpu: Long = 0

  override fun collect() {
    val usage: Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      readTopUsage()
    } else {
      readProcStatUsage()
    }
    // The float is truncated to an int before tracing.
    traceHealth(hashMapOf("value" to usage.toInt()))
  }

  private fun readProcStatUsage(): Float {
    try {
      var procInfo = procStatFile
      var appInfo = appStatFile
      if (procInfo == null || appInfo == null) {
        procInfo = RandomAccessFile("/proc/stat", "r")
        appInfo = RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r")
        procStatFile = procInfo
        appStatFile = appInfo
      } else {
        procInfo.seek(0L)
        appInfo.seek(0L)
      }

      val procLine = procInfo.readLine()
      val appLine = appInfo.readLine()
      // The aggregate cpu line has two spaces after its label, so single-space splitting leaves
      // token 1 empty and tokens 2 to 8 hold user through softirq time.
      val procToks = procLine.split(" ".toRegex()).toTypedArray()
      val appToks = appLine.split(" ".toRegex()).toTypedArray()

      val currTotalCpu = procToks[2].toLong() + procToks[3].toLong() + procToks[4].toLong() + procToks[5].toLong() + procToks[6].toLong() + procToks[7].toLong() + procToks[8].toLong()
      // Tokens 13 and 14 are the process's user and system time.
      val currAppCpu = appToks[13].toLong() + appToks[14].toLong()
      // First time.
      if (prevTotalCpu == 0L && prevAppCpu == 0L) {
        prevTotalCpu = currTotalCpu
        prevAppCpu = currAppCpu
        return 0f
      }

      // Calculate cpu usage.
      val cpuInfo = 100 * (currAppCpu - prevAppCpu).toFloat() / (currTotalCpu - prevTotalCpu).toFloat()

      prevTotalCpu = currTotalCpu
      prevAppCpu = currAppCpu
      return cpuInfo
    } catch (e: java.lang.Exception) {
      Logger2.error(TAG, "getCpuData() error", e)
    }
    return 0f
  }

  private fun readTopUsage(): Float {
    val command = "top -n 1"
    var process: Process? = null
    try {
      process = Runtime.getRuntime().exec(command)
      val reader = BufferedReader(InputStreamReader(process.inputStream))
      var line = ""

      var cpuIndex = -1

      // The header line fixes the CPU column; rows before it are skipped, and the first row for
      // this PID ends the scan.
      while (reader.readLine()?.also { line = it } != null) {
        line = line.trim { it <= ' ' }
        if (TextUtils.isEmpty(line)) {
          continue
        }

        val tempIndex: Int = findCpuColumnIndex(line)
        if (tempIndex != -1) {
          cpuIndex = tempIndex
          continue
        }

        if (cpuIndex == -1) {
          continue
        }

        val usage = parseAppCpuUsage(line, cpuIndex)
        if (usage >= 0) {
          return usage
        }
      }
    } catch (e: Exception) {
      Logger2.error(TAG, "getCpuDataForO() error", e)
    } finally {
      process?.destroy()
    }
    return 0f
  }

  /**
   * Rows are matched by a leading PID; -1 means no match or too few columns.
   */
  private fun parseAppCpuUsage(line: String, cpuIndex: Int): Float {
    if (line.startsWith(android.os.Process.myPid().toString())) {
      val param = line.split("\\s+".toRegex()).toTypedArray()
      if (param.size <= cpuIndex) {
        return -1f
      }

      var cpu = param[cpuIndex]
      if (cpu.endsWith("%")) {
        val index = cpu.indexOf("%")
        cpu = cpu.substring(0, index)
      }

      // 40% on a 4-core device reports 10.
      return cpu.toFloat() / Runtime.getRuntime().availableProcessors()
    }

    return -1f
  }

  /**
   * Returns the position of the first header token containing CPU, such as %CPU, or -1 for other
   * lines.
   */
  private fun findCpuColumnIndex(line: String): Int {
    if (line.contains("CPU")) {
      val tempArray = line.split("\\s+".toRegex()).toTypedArray()
      for (j in tempArray.indices) {
        if (tempArray[j].contains("CPU")) {
          return j
        }
      }
    }

    return -1
  }

}
