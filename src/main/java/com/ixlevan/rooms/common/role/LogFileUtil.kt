/*
 * Deletes old log and crash files from a directory on a background IO coroutine. Each file name is
 * parsed for a timestamp, using a pattern chosen by the file's extension. Files older than two
 * hours are deleted, and files with other extensions or names that cannot be parsed are kept.
 */
package com.ixlevan.rooms.common.role

import com.selvedex.uikit.util.Logger2
import java.io.File
import java.io.FilenameFilter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LogFileUtil {

    fun deleteLogFile(logDir: File) {
        // Each call makes a new scope, so the work is not tied to any lifecycle and the call
        // returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            Logger2.debug("LogFileUtil", "(LogFileUtil.kt:25) invokeSuspend logDir: $logDir")
            if (!logDir.exists()) {
                return@launch
            }

            // listFiles returns null when logDir is not a directory or cannot be read, which is
            // why the calls below are null-safe.
            val filterOld = logDir.listFiles(OldLogFileFilter)
            Logger2.debug("LogFileUtil", "(LogFileUtil.kt:32) invokeSuspend ${filterOld?.size} log files to delete")
            filterOld?.forEach { oldFile ->
                Logger2.debug("LogFileUtil", "(LogFileUtil.kt:34) invokeSuspend onDelete: ${oldFile.path}")
                if (oldFile.exists()) {
                    oldFile.delete()
                }
            }
        }
    }

    private object OldLogFileFilter : FilenameFilter {
        override fun accept(dir: File, name: String): Boolean {
            val date = parseLogFileDate(name)
            // 早于2小时前创建的文件会被删除
            val dateTwoHoursBefore = Date(System.currentTimeMillis() - 2 * 60 * 60 * 1000)
            return date?.before(dateTwoHoursBefore) ?: false
        }
    }

    private fun parseLogFileDate(fileName: String): Date? {
        val format = when {
            fileName.endsWith(".log.zip") -> "yyyy-MM-dd-HHmmss"
            fileName.endsWith(".crash") -> "yyyyMMddHHmmss"
            else -> {
                Logger2.info("LogFileUtil", "(LogFileUtil.kt:47) parseLogFileDate keep file:$fileName")
                return null
            }
        }

        if (format.isBlank()) {
            return null
        }
        try {
            // parse reads from the start of the name and ignores trailing text, so the timestamp
            // must come first in the file name.
            return SimpleDateFormat(format, Locale.getDefault()).parse(fileName)
        } catch (e: ParseException) {
            Logger2.error("LogFileUtil", "(LogFileUtil.kt:56) parseLogFileDate parse log file date error: ", e)
        }
        return null
    }
}
