/*
 * Drives the debug upgrade panel for a DebugUpdateView. upgrade trims the typed URL and, on an IO
 * coroutine, broadcasts it through DebugSettingSyncHelper. It then checks the version taken from
 * the file name, and only after that asks the platform system controller to install the app.
 * Results and warnings are posted back to the view on the main thread, and the default URL is read
 * from and written to AppPreferences.
 */
package com.ixlevan.rooms.common.debug.update

import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.command.DebugSettingSyncHelper
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import com.ixlevan.rooms.platform.impl.PlatformSelector
import com.ixlevan.rooms.platform.impl.device.VersionComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder

class DebugUpdatePanelPresenter(val view: DebugUpdateView) {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun loadDefaultApkUrl() {
        view.setUpgradeUrl(AppPreferences.instance.defaultDebugApkUrl)
    }

    fun upgrade(text: String) {
        val trimmedUrl = text.trim()
        Logger2.i(
            TAG,
            "(DebugUpdatePanelPresenter.kt:29) upgrade url:$trimmedUrl "
        )

        if (trimmedUrl.isBlank()) {
            return
        }

        // The sync message is sent before the version check, so it goes out even when the upgrade
        // is then refused.
        scope.launch {
            sendUpgradeAction(trimmedUrl)
            if (checkAppVersion(trimmedUrl)) {
                PlatformSelector.systemController
                    .upgradeApp(trimmedUrl, object : IUpgradeCallback {
                        override fun onUpgradeResult(result: EAppUpgradeResult?) {
                            Logger2.i(
                                TAG,
                                "(DebugUpdatePanelPresenter.kt:36) onUpgradeResult Upgrade result: $result"
                            )
                            // The callback may arrive off the main thread, so the view is touched
                            // only through runOnMainThread. A null result, or any result other
                            // than SUCCESS, is reported as a failure.
                            runOnMainThread {
                                view.showUpgradeResult(result == EAppUpgradeResult.SUCCESS)
                            }
                        }
                    })
            }
        }
    }

    fun saveDefaultApkUrl(defaultApkUrl: CharSequence?) {
        // A null input is stored as an empty string, and the value is not trimmed here, unlike in
        // upgrade.
        val apkUrl = defaultApkUrl?.toString() ?: ""
        Logger2.w(
            TAG,
            "(DebugUpdatePanelPresenter.kt:45) saveDefaultApkUrl defaultApkUrl: $apkUrl"
        )
        AppPreferences.instance.defaultDebugApkUrl = apkUrl
    }

    private fun sendUpgradeAction(url: String) {
        // Encodes the whole URL as a form value; for example, a b/c becomes a+b%2Fc.
        val encoded = URLEncoder.encode(url, Charsets.UTF_8.toString())
        DebugSettingSyncHelper.sendMessage("action_upgrade", encoded)
    }

    private fun checkAppVersion(url: String): Boolean {
        // the version is the second "-" separated part of the file name
        val target = url.substringAfterLast("/").split("-").getOrNull(1)

        // Refuses the upgrade when compareVersions returns zero or less against the fixed version
        // string.
        if (target != null && VersionComparator.compareVersions(target, "21.4.20.073") <= 0) {
            Logger2.w(
                TAG,
                "(DebugUpdatePanelPresenter.kt:60) checkAppVersion target:$target, VERSION_NAME:21.4.20.073"
            )
            runOnMainThread {
                view.showVersionWarning(target)
            }
            return false
        } else {
            return true
        }
    }

    private fun runOnMainThread(run: () -> Unit) {
        MainScope().launch { run.invoke() }
    }

    companion object {
        private const val TAG = "DebugUpdatePanelPresent"
    }

}
