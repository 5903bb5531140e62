/*
 * Handles uncaught exceptions for the whole process once install has run, and install must run
 * first so there is a Context for the log and the relaunch. On a crash the stack trace is written
 * to a timestamped crash file. A short-lived thread then may restart the app when the platform
 * controller reports it will not auto-launch after a crash. Finally the exception goes to the
 * previous handler.
 */
package com.ixlevan.rooms.common.runtime

import android.content.Context
import android.util.Log
import com.selvedex.uikit.util.FileUtil
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.io.BufferedWriter
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CrashHandler: Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var appContext: Context? = null

    fun install(context: Context) {
        // The old handler is read before being replaced so the crash can still be passed on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        appContext = context
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        Logger2.d(TAG, "(CrashHandler.kt:27) uncaughtException RoomsUncaughtException ", ex)
        saveCrashLog(ex)
        // The thread sleeps 100 ms before checking for relaunch, and join blocks the crashing
        // thread until that check finishes.
        val relaunchThread = Thread {
            Thread.sleep(100)
            autoRelaunchIfNeed()
        }
        relaunchThread.start()
        relaunchThread.join()
        // Forwarding runs after the log is written and the relaunch thread has finished; the
        // previous handler usually ends the process.
        defaultHandler?.uncaughtException(thread, ex)
    }

    companion object {
        private const val TAG = "CrashHandler"
    }

    private fun autoRelaunchIfNeed() {
        // A restart happens only when a controller exists, it reports no auto-launch after crash,
        // and install has set appContext; otherwise nothing happens.
        PlatformSelector.getSystemControllerInternal()
            ?.takeIf { !it.isSupportAutoLaunchAfterCrash() } // 没有自动重启
            ?.let {
                appContext?.let {
                    Logger2.d(TAG, "(CrashHandler.kt:43) autoRelaunchIfNeed restartApp")
                    AppUtil.restartApp(it, 1)
                }
            }
    }

    /**
     * The file name is the local time as yyyyMMddHHmmss followed by .crash, and the content is the
     * full Log stack trace string.
     */
    private fun saveCrashLog(throwable: Throwable) {
        // 生成文件名：时间戳
        val fileName = "${SimpleDateFormat("yyyyMMddHHmmss'.crash'", Locale.getDefault()).format(Date())}"

        // 获取格式化堆栈
        val stackTrace = Log.getStackTraceString(throwable)

        writeToFile(stackTrace, fileName)
    }

    private fun writeToFile(content: String, fileName: String) {
        // This returns without writing if install never ran. Write failures are logged and
        // swallowed so relaunch and forwarding still happen.
        val file = FileUtil.createCrashLogFile(appContext ?: return, fileName)
        try {
            BufferedWriter(FileWriter(file)).use { writer ->
                writer.write(content)
                writer.flush()
            }
        } catch (e: Exception) {
            Logger2.d(TAG, "(CrashHandler.kt:62) writeToFile filename: $fileName", e)
        }
    }
}
