/*
 * Single-method callback that FileListAdapter uses to report the file whose send button was
 * pressed.
 */
package com.ixlevan.rooms.common.debug.log

import java.io.File

interface LogFileClickListener {

  fun onLogFileClick(logFile: File)
}
