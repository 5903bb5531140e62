/*
 * Sets up the upload service library for the app and builds the notification settings its uploads
 * show. init sets global UploadService values and sends library logging through Logger2. It then
 * builds an OkHttp client on BackgroundExecutor, so HTTP_STACK is assigned only when that task
 * runs, after init has already returned. createNotificationConfig does not depend on init. Every
 * upload status gets the same title, icon and tap action, and each status has its own message.
 */
package com.ixlevan.rooms.common

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.selvedex.uikit.concurrent.BackgroundExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.navigation.PageRouterProxy
import com.ixlevan.rooms.common.navigation.PageType
import net.gotev.uploadservice.Logger
import net.gotev.uploadservice.UploadNotificationConfig
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.okhttp.OkHttpStack
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object UploadServiceSdk {

    @JvmStatic
    fun init() {
        UploadService.NAMESPACE = "com.ixlevan.rooms.common"
        UploadService.MAX_RETRY_WAIT_TIME = 5000
        configureLogger()
        // The client is built off the calling thread, and the stack is installed from that
        // background task rather than synchronously.
        BackgroundExecutor.instance.execute {
            val client = OkHttpClient.Builder().apply {
                followRedirects(true).followSslRedirects(true)
                retryOnConnectionFailure(true)
                connectTimeout(15, TimeUnit.SECONDS)
                // Upload bodies may take minutes to stream, so the write timeout is far longer
                // than the connect and read timeouts.
                writeTimeout(10, TimeUnit.MINUTES)
                readTimeout(30, TimeUnit.SECONDS)
                // Passing null turns off OkHttp's response cache for upload traffic.
                cache(null)
            }.build()
            UploadService.HTTP_STACK = OkHttpStack(client)
        }
    }

    @JvmStatic
    fun createNotificationConfig(context: Context): UploadNotificationConfig {
        val config = UploadNotificationConfig()
        // Tapping the notification opens whatever class PageRouterProxy resolves for the home
        // page.
        val intent = Intent(context, PageRouterProxy.getPageClass(PageType.TYPE_HOME))

        // Request code 1 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
        // refresh its extras. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            context,
            1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        config.setTitleForAllStatuses(context.resources.getString(R.string.upload_notification_title))
            .setRingToneEnabled(true)
            .setClickIntentForAllStatuses(pendingIntent)
            .setClearOnActionForAllStatuses(true)

        // "[[PROGRESS]]" is the library's placeholder token, which is replaced with the current
        // upload progress.
        config.getProgress().message = "[[PROGRESS]]"
        config.getProgress().iconResourceID = R.drawable.notification_icon

        config.getCompleted().message =
            context.resources.getString(R.string.upload_completed)
        config.getCompleted().iconResourceID = R.drawable.notification_icon

        config.getError().message = context.resources.getString(R.string.upload_error)
        config.getError().iconResourceID = R.drawable.notification_icon

        config.getCancelled().message = context.resources.getString(R.string.upload_cancelled)
        config.getCancelled().iconResourceID = R.drawable.notification_icon

        return config
    }

    /**
     * Forwards each library log level to the matching Logger2 method, keeping the tag and
     * prefixing the level name.
     */
    private val loggerDelegate = object : Logger.LoggerDelegate {
        override fun info(tag: String?, message: String?) {
            Logger2.info(tag, "(UploadServiceSdk.kt:78) info $message")
        }

        override fun error(tag: String?, message: String?) {
            Logger2.error(tag, "(UploadServiceSdk.kt:82) error $message")
        }

        override fun error(tag: String?, message: String?, e: Throwable?) {
            Logger2.error(tag, "(UploadServiceSdk.kt:86) error $message", e)
        }

        override fun debug(tag: String?, message: String?) {
            Logger2.debug(tag, "(UploadServiceSdk.kt:90) debug $message")
        }

    }

    private fun configureLogger() {
        Logger.setLogLevel(Logger.LogLevel.OFF)
        Logger.setLoggerDelegate(loggerDelegate)
    }

}
