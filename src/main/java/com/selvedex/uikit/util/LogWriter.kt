/*
 * Called synchronously by Logger2 after logcat, on the thread that logged the line.
 */
package com.selvedex.uikit.util

/**
 * Receives every line Logger2 prints, with its android.util.Log priority, so the app can copy the
 * log into its own log files.
 */
fun interface LogWriter {
    fun write(priority: Int, tag: String?, message: String?)
}
