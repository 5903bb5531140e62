/*
 * Reads one Android system property by running getprop with its name and returning the trimmed
 * output; any exception is logged and yields an empty string.
 */
package com.ixlevan.rooms.platform.impl.avaya

import com.selvedex.uikit.util.Logger2

object SystemPropertyReader {

    fun getProperty(name: String): String {
        var process: Process? = null
        var value = ""
        try {
            // Stderr is merged into stdout, so any error text getprop prints comes back as the
            // value.
            process = ProcessBuilder()
                .command("/system/bin/getprop", name)
                .redirectErrorStream(true)
                .start()

            value = process.inputStream.bufferedReader().use { reader -> reader.readText() }.trim()
        } catch (e: Exception) {
            Logger2.warn("SystemProperties", "Failed to read System Property $name", e)
        } finally {
            process?.destroy()
        }
        return value
    }
}
