/*
 * Reports a task's elapsed times to a webhook. It skips emulator-like user agents and builds a
 * JSON body from the task, times, timestamp, email and user agent. The body is posted on a
 * background thread. Errors while building or scheduling are logged and swallowed.
 */
package com.ixlevan.pal.impl.threadmodel

import com.ixlevan.pal.core.ITask
import com.ixlevan.pal.core.NetworkMethod
import com.ixlevan.pal.core.XNetworkRequest
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.pal.impl.http.XOkHttpClient
import com.ixlevan.pal.impl.utils.PalLog
import com.selvedex.uikit.concurrent.BackgroundExecutor

import java.text.SimpleDateFormat
import java.util.Date

object WebHookSender {

    private const val TAG = "WebHookSender"
    private const val HOOKS_HOST = "https://hooks.example"
    private const val DEFAULT_TIMEOUT_MS = 60 * 1000L
    // To show kit who trigger the web hook, if this value is set, it will be append to the body
    var email = "unknown"
    /**
     * Stays null if the formatter can't be created, and reports then use "unknown" as the
     * timestamp.
     */
    private var dateFormat: SimpleDateFormat? = null

    init {
        try {
            // Gives local time with milliseconds and a numeric zone offset.
            dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        } catch (t: Throwable) {
            PalLog.w(TAG, "Init instance error", t)
        }
    }

    fun send(elapsedTime: Long, upElapsed: Long, iTask: ITask, id: String) {
        // Catches Throwable so a failed report never propagates out of send.
        try {
            sendImpl(elapsedTime, upElapsed, iTask, id)
        } catch (t: Throwable) {
            PalLog.w(TAG, "Send web hook error", t)
        }
    }

    private fun sendImpl(kitElapsedMs: Long, effectKitElapsedMs: Long, iTask: ITask, id: String) {
        val palFactory = PalFactoryImpl.getInstance()
        val userAgent = palFactory.getUserAgent()
        // Lowercased so keywords match in any case, such as "X86" or "Emulator".
        val agent = userAgent.lowercase()
        // Do not report incident for test env
        val testKeyWords = arrayOf("x86", "emulator")
        for (keyword in testKeyWords) {
            if (agent.contains(keyword)) {
                return
            }
        }
        // Build request
        val date = if (dateFormat != null) dateFormat!!.format(Date()) else "unknown"

        // Backslashes are doubled before quotes are escaped, so a"b becomes a\"b rather than
        // a\\"b.
        val message = "taskName=${iTask.name()}, taskId=${iTask.taskId()}, elapsedTime=${kitElapsedMs}ms" +
                ", upElapsed=${effectKitElapsedMs}ms, now=$date, email=$email, userAgent=$userAgent."
        // Escape the message so it stays a single JSON string value
        val escapedMessage = message.replace("\\", "\\\\").replace("\"", "\\\"")

        val header = HashMap<String, String>()
        header["Content-Type"] = "application/x-www-form-urlencoded"

        val iconURL = "https://cdn3.iconfinder.com/data/icons/basic-filled/80/76_BO_info-128.png"
        val subject = "ITask elapsed time report"
        // Only the message is escaped, and the subject and icon address go into the JSON as fixed
        // text.
        val value = """{ "icon": "$iconURL",
                 "activity": "Incident Feedback",
                 "title": "$subject",
                 "body": "$escapedMessage"}
                 """.trimIndent()

        // Posted under /webhook/ plus the id, with a one-minute timeout.
        val xNetReq = XNetworkRequest(
            System.currentTimeMillis(), HOOKS_HOST,
            "/webhook/$id",
            DEFAULT_TIMEOUT_MS,
            true,
            NetworkMethod.POST,
            header,
            value,
            "",
            true
        )
        // Send the report on a background thread
        BackgroundExecutor.getInstance().execute {
            // Runs on the executor's thread, so the result is only logged, never returned to
            // send's caller.
            val response = XOkHttpClient.getInstance().execute(xNetReq)
            PalLog.i(TAG, "Web Hook send result, status=${response.status}, failType=${response.failType}")
        }
    }

}
