/*
 * Every public method ends in print, which builds one text from the message and an optional
 * throwable's stack trace, sends it to logcat, then passes the same text to the writer if one is
 * set. The word-named methods, the log* methods and the short names only pick a priority and
 * forward to v, d, i, w or e, so a change to print reaches all of them. With @JvmOverloads, Java
 * callers also get each method without the throwable argument.
 */
package com.selvedex.uikit.util

import android.util.Log

/**
 * The app's logger: every line goes to android.util.Log and, once the app hands one in, to
 * [logWriter]. The one- and two-letter names are the short forms the callers use.
 */
object Logger2 {
    /** Where log lines are copied besides logcat; null until the app sets it. */
    @JvmStatic
    @Volatile
    var logWriter: LogWriter? = null

    private fun print(priority: Int, tag: String?, msg: String?, t: Throwable? = null) {
        // A null message becomes empty, and a throwable's stack trace follows on a new line, so
        // "fail" plus an exception gives "fail", a newline, then the trace.
        val text = if (t == null) msg.orEmpty() else msg.orEmpty() + '\n' + Log.getStackTraceString(t)
        Log.println(priority, tag ?: "", text)
        // The writer gets the tag as passed, even null, and the same combined text as logcat. The
        // field is read once here, so clearing it from another thread mid-call cannot lead to a
        // call on null.
        logWriter?.write(priority, tag, text)
    }

    @JvmStatic @JvmOverloads fun v(tag: String?, msg: String?, t: Throwable? = null) = print(Log.VERBOSE, tag, msg, t)
    @JvmStatic @JvmOverloads fun d(tag: String?, msg: String?, t: Throwable? = null) = print(Log.DEBUG, tag, msg, t)
    @JvmStatic @JvmOverloads fun i(tag: String?, msg: String?, t: Throwable? = null) = print(Log.INFO, tag, msg, t)
    @JvmStatic @JvmOverloads fun w(tag: String?, msg: String?, t: Throwable? = null) = print(Log.WARN, tag, msg, t)
    @JvmStatic @JvmOverloads fun e(tag: String?, msg: String?, t: Throwable? = null) = print(Log.ERROR, tag, msg, t)

    @JvmStatic @JvmOverloads fun debug(tag: String?, msg: String?, t: Throwable? = null) = d(tag, msg, t)
    @JvmStatic @JvmOverloads fun info(tag: String?, msg: String?, t: Throwable? = null) = i(tag, msg, t)
    @JvmStatic @JvmOverloads fun warn(tag: String?, msg: String?, t: Throwable? = null) = w(tag, msg, t)
    @JvmStatic @JvmOverloads fun warning(tag: String?, msg: String?, t: Throwable? = null) = w(tag, msg, t)
    @JvmStatic @JvmOverloads fun error(tag: String?, msg: String?, t: Throwable? = null) = e(tag, msg, t)
    @JvmStatic @JvmOverloads fun trace(tag: String?, msg: String?, t: Throwable? = null) = v(tag, msg, t)

    /** General-purpose line, written at info level. */
    @JvmStatic @JvmOverloads fun log(tag: String?, msg: String?, t: Throwable? = null) = i(tag, msg, t)

    /** Short name of [info]. */
    @JvmStatic @JvmOverloads fun a(tag: String?, msg: String?, t: Throwable? = null) = i(tag, msg, t)

    /** Short name of [debug]. */
    @JvmStatic @JvmOverloads fun b(tag: String?, msg: String?, t: Throwable? = null) = d(tag, msg, t)

    /** Debug line with values appended, e.g. logDebug(tag, "size", w, h) gives "size: w, h". */
    @JvmStatic
    fun logDebug(tag: String?, msg: String?, vararg args: Any?) =
        d(tag, if (args.isEmpty()) msg else msg + ": " + args.joinToString())

    @JvmStatic @JvmOverloads fun logInfo(tag: String?, msg: String?, t: Throwable? = null) = i(tag, msg, t)
    @JvmStatic @JvmOverloads fun logError(tag: String?, msg: String?, t: Throwable? = null) = e(tag, msg, t)
    @JvmStatic fun logFormattedMessageV2(tag: String?, msg: String?) = i(tag, msg)
    @JvmStatic fun logCriticalFormattedMessageV2(tag: String?, msg: String?) = e(tag, msg)

    /** Prefixes the message with the thread it is logged from. */
    @JvmStatic
    fun logContent(msg: String?): String = "[${Thread.currentThread().name}] ${msg.orEmpty()}"
}
