/*
 * upgradeApp is the only entry. It takes the application context, fetches the APK on the IO
 * dispatcher, then runs install under a ten-minute timeout. install opens a PackageInstaller
 * session, copies the APK into it and commits with a broadcast PendingIntent whose action carries
 * the session id. A receiver on a private HandlerThread turns the installer's final status into a
 * result and resumes the suspended call. Every path ends in report, so the callback hears the same
 * result that is returned.
 */
package com.ixlevan.rooms.platform.impl.stub

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Upgrades the app on a plain Android device: fetches the APK (an http(s) URL or a local path)
 * and installs it through PackageInstaller, reporting one result to the callback.
 */
internal class AndroidUpgradeController {

    suspend fun upgradeApp(url: String, callback: IUpgradeCallback?): EAppUpgradeResult {
        // Without an application instance nothing can be fetched or installed, so the device is
        // reported as not ready.
        val context: Context = BaseApplication.getInstance()
            ?: return report(callback, EAppUpgradeResult.DEVICE_NOT_READY)
        // Network and file access run on the IO dispatcher. A null file means the download failed
        // or the local path is not a file.
        val apk = withContext(Dispatchers.IO) { fetch(context, url) }
            ?: return report(callback, EAppUpgradeResult.FAILURE_DOWNLOAD)
        val result = try {
            // When ten minutes pass, withTimeoutOrNull cancels install; its cancellation handler
            // unregisters the receiver and abandons the session, and the result becomes
            // FAILURE_TIME_OUT.
            withTimeoutOrNull(INSTALL_TIMEOUT_MS) { install(context, apk) } ?: EAppUpgradeResult.FAILURE_TIME_OUT
        } catch (e: SecurityException) {
            EAppUpgradeResult.FAILURE_NO_PERMISSION
        } catch (e: IOException) {
            EAppUpgradeResult.OUT_OF_RESOURCES
        }
        return report(callback, result)
    }

    private fun report(callback: IUpgradeCallback?, result: EAppUpgradeResult): EAppUpgradeResult {
        callback?.onUpgradeResult(result)
        return result
    }

    private fun fetch(context: Context, url: String): File? {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return File(url.removePrefix("file://")).takeIf { it.isFile }
        }
        // Every download goes to the same file in the cache directory, overwriting the one before.
        val target = File(context.cacheDir, "upgrade.apk")
        return try {
            URL(url).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
            target
        } catch (e: IOException) {
            null
        }
    }

    private suspend fun install(context: Context, apk: File): EAppUpgradeResult {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        val sessionId = installer.createSession(params)
        // The action is unique per session, for example <package>.UPGRADE_RESULT.42, so the
        // receiver hears only this session's result. The same id serves as the PendingIntent's
        // request code.
        val action = "${context.packageName}.UPGRADE_RESULT.$sessionId"
        // The installer's result comes on a thread of its own, as callers may wait on the main thread.
        val thread = HandlerThread("upgrade-result").apply { start() }
        // Guards the single cleanup: whichever of the final broadcast and cancellation comes first
        // unregisters and quits the thread, and the other skips it.
        val unregistered = AtomicBoolean()
        return suspendCancellableCoroutine { continuation ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    // A missing status counts as a plain failure.
                    val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                    // This status is not final. The installer asks for user confirmation, so its
                    // activity is started and the receiver keeps waiting for the real outcome.
                    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        @Suppress("DEPRECATION")
                        (intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))?.let {
                            c.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                        return
                    }
                    if (!unregistered.compareAndSet(false, true)) return
                    // The receiver is unregistered and the thread stopped before resuming, so the
                    // continuation is resumed only once.
                    context.unregisterReceiver(this)
                    thread.quitSafely()
                    continuation.resume(status.toResult())
                }
            }
            val filter = IntentFilter(action)
            // From SDK 33 the exported flag can be passed. Not exported keeps other apps from
            // sending this action, while the app's own PendingIntent still arrives.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, null, Handler(thread.looper), Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter, null, Handler(thread.looper))
            }
            // Registered before the session is written, so cancellation at any later point frees
            // the receiver, the thread and the session. abandonSession is wrapped because the
            // session may already be committed or gone.
            continuation.invokeOnCancellation {
                if (unregistered.compareAndSet(false, true)) {
                    context.unregisterReceiver(receiver)
                    thread.quitSafely()
                }
                runCatching { installer.abandonSession(sessionId) }
            }
            // Writing and commit run synchronously inside the block, before the coroutine
            // suspends. Cancellation takes effect only for the wait that follows.
            installer.openSession(sessionId).use { session ->
                apk.inputStream().use { input ->
                    session.openWrite("base.apk", 0, apk.length()).use { out ->
                        input.copyTo(out)
                        // Flushes the written bytes to storage before the session is committed.
                        session.fsync(out)
                    }
                }
                val intent = Intent(action).setPackage(context.packageName)
                // From SDK 31 a mutability flag is required, and it must be mutable so the
                // installer can add its status extras to the intent.
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                        (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
                session.commit(PendingIntent.getBroadcast(context, sessionId, intent, flags).intentSender)
            }
        }
    }

    /**
     * Installer statuses without a result of their own, such as a conflict, fall into
     * FAILURE_GENERIC.
     */
    private fun Int.toResult(): EAppUpgradeResult = when (this) {
        PackageInstaller.STATUS_SUCCESS -> EAppUpgradeResult.SUCCESS
        PackageInstaller.STATUS_FAILURE_ABORTED -> EAppUpgradeResult.UPGRADE_CANCELED
        PackageInstaller.STATUS_FAILURE_BLOCKED -> EAppUpgradeResult.FAILURE_NO_PERMISSION
        PackageInstaller.STATUS_FAILURE_INVALID -> EAppUpgradeResult.PACKAGE_INVALID
        PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> EAppUpgradeResult.FAILURE_INCOMPATIBLE
        PackageInstaller.STATUS_FAILURE_STORAGE -> EAppUpgradeResult.OUT_OF_RESOURCES
        else -> EAppUpgradeResult.FAILURE_GENERIC
    }

    companion object {
        /**
         * 10 × 60 × 1000 = 600000 ms.
         */
        private const val INSTALL_TIMEOUT_MS = 10 * 60 * 1000L
    }
}
