/*
 * Adapts ILogProvider to an IOutputWritter. Each level method maps to one LogLevel and forwards
 * source, tag and message unchanged.
 */
package com.ixlevan.rooms.common.runtime

import com.selvedex.core.common.IOutputWritter
import com.selvedex.core.common.LogLevel
import com.ixlevan.pal.core.ILogProvider

class LogProviderImpl(private val outputWriter: IOutputWritter) : ILogProvider() {

    /**
     * No filtering or formatting happens here; whatever the writer does with each level decides
     * what is kept.
     */
    override fun i(source: String, tag: String, message: String) {
        outputWriter.write(LogLevel.INFO_LEVEL, source, tag, message)
    }

    override fun d(source: String, tag: String, message: String) {
        outputWriter.write(LogLevel.DEBUG_LEVEL, source, tag, message)
    }

    override fun v(source: String, tag: String, message: String) {
        outputWriter.write(LogLevel.VERBOSE_LEVEL, source, tag, message)
    }

    override fun e(source: String, tag: String, message: String) {
        outputWriter.write(LogLevel.ERROR_LEVEL, source, tag, message)
    }

    override fun w(source: String, tag: String, message: String) {
        outputWriter.write(LogLevel.WARNING_LEVEL, source, tag, message)
    }
}
