/*
 * Receives deep-link URIs, classifies each with DeepLinkUriMatcher and dispatches it to one
 * handler per code: sign-in hand-off, sign-out, debug screens, log upload, and test or debug
 * settings. Most handlers act at once and finish the activity. Sign-out and log upload instead
 * start asynchronous work through presenters, which report back through this activity's
 * SignOutListener and DebugLogUploadView overrides. Those callbacks share the single
 * progressDialog field, which holds either an indeterminate loading spinner or a horizontal upload
 * bar.
 */
package com.ixlevan.rooms.common.deeplink

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.WindowProgressDialog
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.signin.AppNavigator
import com.ixlevan.rooms.common.meeting2.SignOutListener
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.debug.env.EnvDetector
import com.ixlevan.rooms.common.debug.settings.DebugLogUploadView
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import net.gotev.uploadservice.UploadInfo

class DeepLinkHandlerActivity : AppCompatActivity(), DebugLogUploadView, SignOutListener {

    private var progressDialog: ProgressDialog? = null

    /**
     * Both presenters take this activity as their view, so their callbacks arrive in the overrides
     * further down.
     */
    private val logoutPresenter: SignOutPresenter = SignOutPresenter(this)
    private val logUploadPresenter: SDETLogPresenter = SDETLogPresenter(this)
    /**
     * Lazy, so the test-setting controller is created only when a testsetting link is first
     * handled.
     */
    private val testSettingHolder: Lazy<TestSettingConfigurator> = lazy { TestSettingConfigurator() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        var uri = intent.data
        Logger2.debug("AppLinksHandler", "uri = $uri")
        // A link with no data has nothing to dispatch, so the activity closes at once.
        if (uri == null) {
            finish()
            return
        }

        // Codes are the ones registered in DeepLinkUriMatcher
        val match = DeepLinkUriMatcher.match2(uri)
        // Unregistered URIs return UriMatcher.NO_MATCH (-1) and reach the else branch, which only
        // closes; for example, a link whose host is logout returns 5 and signs out.
        when (match) {
            4 -> handleLogin(uri)
            5 -> handleLogout()
            6 -> handleDebug()
            7 -> handleUploadLog()
            8 -> handleLocalCommunication(uri)
            9 -> handleTestSetting(uri)
            10 -> handleDebugAwsConfig(uri)
            else -> finish()
        }
    }

    private fun handleLogin(uri: Uri) {
        val isLoggedIn = CommonProfileInformation.isLoggedIn()
        // A user who is already signed in is sent to the launcher activity instead of going
        // through sign-in again.
        if (isLoggedIn) {
            relaunchApp()
            return
        }

        val code = uri.getQueryParameter("code")
        val discoveryUri = uri.getQueryParameter("discovery_uri")
        val tokenUri = uri.getQueryParameter("token_uri")
        val error = uri.getQueryParameter("error")

        val loginTaskIntent = AppNavigator.createLoginTaskIntent(this)
        // A non-empty code selects the three success extras; otherwise only error is forwarded,
        // and it is null when the link carries neither parameter.
        if (!TextUtils.isEmpty(code)) {
            loginTaskIntent.putExtra("code", code)
            loginTaskIntent.putExtra("discovery_uri", discoveryUri)
            loginTaskIntent.putExtra("token_uri", tokenUri)
        } else {
            loginTaskIntent.putExtra("error", error)
        }
        loginTaskIntent.action = "ACTION_RC_LOGIN_VIA_AUTH_CODE"
        startActivity(loginTaskIntent)
        finish()
    }

    private fun handleLogout() {
        val isLoggedIn = CommonProfileInformation.isLoggedIn()
        if (!isLoggedIn) {
            Logger2.error("AppLinksHandler", "App not loggedIn")
            finish()
            return
        }
        // The activity stays open while the presenter works; on failure it finishes only when the
        // alert is dismissed.
        logoutPresenter.logout()
    }

    private fun handleDebug() {
        DebugNavigator.openDebugSettings(this)
        finish()
    }

    private fun handleLocalCommunication(uri: Uri) {
        val param = uri.getQueryParameter("state")
        param?.let {
            // String.toBoolean is true only for "true" in any letter case, so state=yes turns the
            // feature off, while a missing state changes nothing.
            val open = it.toBoolean()
            val uiController = RcvUiFactory.createDebugSettingUiController()
            uiController.setLCFeatureEnable(open)
        }
        finish()
    }

    private fun relaunchApp() {
        // Starts the first launcher activity of this package. If queryIntentActivities returns an
        // empty list, next() throws, the exception is only printed, and the finally block still
        // finishes this activity, so every path closes it.
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0)
            val intent = Intent(Intent.ACTION_MAIN, null)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setPackage(packInfo!!.packageName)
            val resolveInfos: List<ResolveInfo>
            resolveInfos = packageManager.queryIntentActivities(intent, 0)
            val ri = resolveInfos.iterator().next()
            if (ri != null) {
                val packageName = ri.activityInfo.packageName
                val className = ri.activityInfo.name

                val mainActivity = Intent(Intent.ACTION_MAIN)
                // NEW_TASK lets the launcher activity start in, or bring forward, its own task
                // rather than stacking onto this one.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mainActivity.addCategory(Intent.CATEGORY_LAUNCHER)
                mainActivity.component = ComponentName(packageName, className)
                startActivity(mainActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            finish()
        }
    }

    private fun handleUploadLog() {
        // The activity is not finished here; it stays open until the presenter calls close().
        logUploadPresenter.sendLogViaFileStack(this, false, null, null)
    }

    private fun handleTestSetting(uri: Uri) {
        val content = uri.getQueryParameter("content")
        content?.let {
            Logger2.debug("AppLinksHandler", "content: $it")
            // Blank content clears the stored settings instead of saving them.
            getTestSettingHandler().saveSettings(it)
        }
        finish()
    }

    private fun handleDebugAwsConfig(uri: Uri) {
        // Production Play Store builds refuse the change and only log an error before finishing.
        if (EnvDetector.isProductionPlayStore()) {
            Logger2.error("AppLinksHandler", "Cannot change the AWS config on production build & env")
        } else {
            val state = uri.getQueryParameter("state")
            // toBoolean never returns null, so the error branch runs only when state is absent;
            // any value other than "true" (in any case) stores false.
            state?.toBoolean()?.let {
                AppPreferences.instance.isDebugAwsConfigEnabled = it
                Logger2.info("AppLinksHandler", "Succeed set 'debug AWS config' to $it, restart app to apply")
            } ?: Logger2.error("AppLinksHandler", "Wrong value, for example: 'debugawsconfig?state=true'")
        }
        finish()
    }

    override fun onLogoutStart() {
        showLoading2()
    }

    override fun onLogoutFailed(code: EErrorCodeType?) {
        hideLoading()
        // Finishing waits for the alert's dismissal so the user sees the message first.
        AlertDialogs.showAlert(this,
            R.string.logout_failed_title,
            R.string.logout_failed_message,
            DialogInterface.OnDismissListener { finish() })
    }

    override fun showUploadStatus(fileName: String) {
        // A bar is built only when no dialog is showing, so repeated calls during one upload keep
        // the same dialog, and a dismissed loading spinner is replaced rather than reused.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            progressDialog = WindowProgressDialog(this)
            progressDialog!!.setTitle(R.string.upload_log_title)
            progressDialog!!.setMessage(fileName)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // A maximum of 100 matches the percentage values that showUploadInfo feeds in.
            progressDialog!!.max = 100
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.show()
        }
    }

    override fun showUploadInfo(info: UploadInfo?) {
        val progress = progressDialog ?: return
        // With no dialog the update is dropped; a null info keeps the current progress.
        progress.progress = info?.progressPercent ?: progress.progress
    }

    override fun close() {
        progressDialog?.dismiss()
        // Clearing the reference makes later showUploadInfo calls return early instead of updating
        // the dismissed dialog.
        progressDialog = null
        finish()
    }

    override fun isAlive(): Boolean {
        // Returns false from the moment finish() is called, not only after destruction.
        return !isDestroyed && !isFinishing
    }

    override fun showLoading() {
        // Each call assigns a fresh dialog to the shared field, replacing whichever dialog it
        // referenced before.
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.loading_message))
            isIndeterminate = true
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        progressDialog?.show()
    }

    override fun hideLoading() {
        // The reference is kept after dismissal; showUploadStatus checks isShowing and builds a
        // new bar in that case.
        progressDialog?.dismiss()
    }

    private fun getTestSettingHandler(): TestSettingConfigurator {
        return testSettingHolder.value
    }

    companion object
}
