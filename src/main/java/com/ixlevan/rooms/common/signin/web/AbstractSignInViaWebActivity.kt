/*
 * Base activity for signing in through a web page in its WebView. Each URL the page tries to load
 * is checked for a login result: an rclogin host carrying an OAuth code or an error, or any URL
 * with a non-empty t parameter carrying a token. Either result goes to AdminSignInPresenter while
 * a loading indicator shows. Pop-up windows the page opens get a throwaway WebView whose first URL
 * is sent to a Custom Tab, bound through a CustomTabsConnector that onDestroy releases. Presenter
 * failures come back through SignActionView callbacks as dialogs, for which subclasses supply the
 * ControlScope via readIntentExtras.
 */
package com.ixlevan.rooms.common.signin.web

import com.ixlevan.rooms.common.R
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.LoginType
import com.selvedex.ui.error.ErrorParser
import com.selvedex.uikit.customtabs.CustomTabsConnector
import com.selvedex.uikit.customtabs.CustomTabsHelper
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.AlertDialogs
import com.ixlevan.rooms.common.signin.web.AlertDialogs as SignInDialogs
import com.ixlevan.rooms.common.base.RoomsWebViewActivity
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.login.AdminSignInPresenter
import com.ixlevan.rooms.common.login.SignActionPresenter
import com.ixlevan.rooms.common.login.SignActionView
import com.selvedex.core.common.CommonProfileInformation
import com.ixlevan.rooms.common.navigation.PageNavigator
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.thirdparty.analytics.ScreenTracker

abstract class AbstractSignInViaWebActivity: RoomsWebViewActivity(), SignActionView {
    /**
     * Both presenters receive this activity as their view when the activity object is constructed,
     * before onCreate.
     */
    private val presenter = AdminSignInPresenter(this)
    private val signActionPresenter = SignActionPresenter(this)

    companion object
    /**
     * Holds the pop-up's URL from initGoogleLogin; the connection callback and openCustomTab both
     * launch it from here.
     */
    private var pendingUri: Uri? = null
    private var customTabsConnector: CustomTabsConnector? = null
    /**
     * When true, initGoogleLogin returns without binding a new connector or replacing pendingUri.
     */
    private var loginStarted = false
    abstract fun readIntentExtras(): ControlScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clearSessionCookies()
        // A sign-in result handed over with the intent (the rclogin link's code or error).
        signActionPresenter.handleIntent(intent)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!isAlive()) {
            return false
        }

        val uri = Uri.parse(url)
        // Any URL not recognised as a login result, and a null parse, yield false.
        return uri?.let {
            tryParseLoginResult(it)
        } ?: false
    }

    private fun tryParseLoginResult(uri: Uri): Boolean {
        val host = uri.host
        Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:49) tryParseLoginResult Host: $host")
        // Uri.host can be null; the nullable equals then returns false, and the URL goes on to the
        // t check.
        if (host.equals("rclogin", ignoreCase = true)) {
            val oAuthCode = uri.getQueryParameter("code")
            val discoveryUri = uri.getQueryParameter("discovery_uri")
            val tokenUri = uri.getQueryParameter("token_uri")
            if (!oAuthCode.isNullOrEmpty()) {
                onValidationAuthCodeSuccess(oAuthCode, discoveryUri ?: "", tokenUri ?: "")
            } else {
                onValidationError(uri)
            }
            return true
        }

        // The t parameter is honoured on any host, not just rclogin; inside let the value is
        // non-null, so only an empty value is skipped.
        uri.getQueryParameter("t")?.let {
            if (!it.isNullOrEmpty()) {
                onValidationAuthTokenSuccess(it)
                return true
            }
        }

        return false
    }

    /**
     * The new WebView goes back to the page through WebViewTransport and sendToTarget; if
     * resultMsg carries no transport, false reports that no window was created.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUser: Boolean, resultMsg: Message): Boolean {
        // The pop-up window's URL is opened in a Custom Tab instead of a new WebView
        val newWebView = WebView(view.context)
        newWebView.webViewClient = object : WebViewClient() {
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:79) shouldOverrideUrlLoading Url: $url")
                view.goBack()
                view.destroy()
                val uri = Uri.parse(url)
                initGoogleLogin(uri)
                // Runs right after binding starts, so the builder may get a null session if the
                // connection has not completed yet.
                openCustomTab()
                return true
            }
        }
        val returnMessage = resultMsg.obj as? WebView.WebViewTransport
        if (returnMessage != null) {
            returnMessage.webView = newWebView
            resultMsg.sendToTarget()
            return true
        }
        return false
    }
    private fun initGoogleLogin(uri: Uri) {
        if (loginStarted) {
            return
        }
        Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:98) initGoogleLogin Uri: $uri")
        pendingUri = uri
        // The callback reads the activity's field rather than this local, so it launches only once
        // the assignment after bind has run.
        val customTabsConnector = CustomTabsConnector()
        customTabsConnector.setCallback(
            object : CustomTabsConnector.ConnectionCallback {
                override fun onCustomTabsConnected() {
                    Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:104) onCustomTabsConnected Uri: $pendingUri")
                    this@AbstractSignInViaWebActivity.customTabsConnector?.launchUrl(pendingUri, null, null)
                }
                override fun onCustomTabsDisconnected() {
                    Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:109) onCustomTabsDisconnected Uri: $pendingUri")
                }
            }
        )
        customTabsConnector.bind(this)
        this.customTabsConnector = customTabsConnector
    }

    private fun openCustomTab() {
        val bluePurple = getColor(R.color.toolbarColor)
        val builder = CustomTabsIntent.Builder(customTabsConnector?.session)
                .setToolbarColor(bluePurple)
                .setShowTitle(true)
        val closeIconBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.close_icon)
        val customTabsIntent: CustomTabsIntent = builder
                .setCloseButtonIcon(closeIconBitmap)
                .setStartAnimations(this, R.anim.enter_anim, android.R.anim.fade_out)
                .setExitAnimations(this, 0, R.anim.exit_anim)
                .build()
        CustomTabsHelper.prepare(this, customTabsIntent.intent)
        // NO_HISTORY keeps the launched activity off the back stack once the user leaves it.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        CustomTabsConnector.launch(this, customTabsIntent, pendingUri, object : CustomTabsConnector.UriOpener {
            // The fallback opener sends the URI as a plain ACTION_VIEW intent.
            override fun openUri(activity: android.app.Activity, uri: Uri) {
                Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:133) openUri Uri: $uri")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                val pm = packageManager
                val resolveInfos = pm.queryIntentActivities(intent, 0)

                // Only start the activity if at least one handling app is enabled
                var isPackageEnabled = false
                // Stops at the first installed app whose package is enabled. A lookup that throws
                // counts as disabled, and an empty result list leads straight to the
                // browser-not-found dialog.
                for (info in resolveInfos) {
                    isPackageEnabled = try {
                        val ai = pm.getApplicationInfo(info.activityInfo.packageName, 0)
                        ai.enabled
                    } catch (e: Exception) {
                        Logger2.logError("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:147) openUri isPackageEnabled = $isPackageEnabled", e)
                        false
                    }
                    if (isPackageEnabled) break
                }
                if (isPackageEnabled){
                    startActivity(intent)
                } else {
                    AlertDialogs.showBrowserNotFound(this@AbstractSignInViaWebActivity)
                }
            }
        })
    }

    /** The screen's Unpair: the room is unpaired (the pairing's onUnpaired then closes a screen that listens for it). */
    open fun onUnpairButtonClicked() {
        RoomsUiControllers.createRcvRoomsPairCodeUiController().unpair()
    }

    protected open fun onValidationAuthCodeSuccess(oAuthCode: String, discoveryUri: String, tokenUri: String) {
        Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:170) onValidationAuthCodeSuccess Enter")
        showLoading2()
        // This path always passes nsdSignIn = false and forwards both endpoint URIs, possibly
        // empty.
        presenter.signInWithAuthCode(oAuthCode, nsdSignIn = false,
            discoveryUri = discoveryUri, tokenUri = tokenUri)
    }

    protected open fun onValidationAuthTokenSuccess(oAuthToken: String) {
        Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:176) onValidationAuthTokenSuccess Enter")
        showLoading2()
        // The t value is sent as a VIA_GLIP_TOKEN login and does not go through the code path.
        presenter.signInWithAuthToken(oAuthToken, LoginType.VIA_GLIP_TOKEN)
    }

    protected open fun onValidationError(uri: Uri) {
        val error = ErrorParser.parseValidationError(uri)
        Logger2.log("AbstractSignInViaWebActivity", "(AbstractSignInViaWebActivity.kt:183) onValidationError Error Type:$error")
        // Validation errors other than these three show nothing, and the loading state is left as
        // it is.
        when (error) {
            ErrorParser.ValidationError.BRAND_NOT_SUPPORT -> SignInDialogs.showNoticeDialog(this)
            ErrorParser.ValidationError.NON_RC_ACCOUNT -> SignInDialogs.showFinishDialog(this)
            ErrorParser.ValidationError.UNKNOWN -> SignInDialogs.showAlternateDialog(this, 0, readIntentExtras())
            else -> {}
        }
    }

    /**
     * Loading is hidden before any dialog. UNKNOWN_ERROR and every unlisted code end in the same
     * alternate dialog.
     */
    override fun showError(errorCode: EErrorCodeType) {
        hideLoading()
        when (errorCode) {
            EErrorCodeType.NETWORK_NOT_AVAILABLE -> AlertDialogs.showNetworkUnavailable(this)
            EErrorCodeType.ACCOUNT_LOCKED -> SignInDialogs.showErrorDialog(this, 0, readIntentExtras())
            EErrorCodeType.REQUEST_TIMEOUT -> SignInDialogs.showStatusDialog(this, 0)
            EErrorCodeType.UNKNOWN_ERROR -> SignInDialogs.showAlternateDialog(this, 0, readIntentExtras())
            else -> SignInDialogs.showAlternateDialog(this, 0, readIntentExtras())
        }
    }

    override fun onRetryRequested() {
        hideLoading()
        // A room admin picks the room first.
        if (CommonProfileInformation.isRoomAdminLoggedIn() && !CommonProfileInformation.isLoggedIn()) PageNavigator.startSetup(this)
        else PageNavigator.startHome(this)
        // The screen is tracked after navigation starts, whichever destination was chosen.
        ScreenTracker.trackScreen(getScreenName())
    }

    override fun onDismissRequested() {
        hideLoading()
    }

    /**
     * Presenter progress uses showLoading, while the validation handlers above use showLoading2.
     */
    override fun showProgress() = showLoading()
    override fun showFinishDialog() = SignInDialogs.showFinishDialog(this)
    override fun showAlternateDialog() = SignInDialogs.showAlternateDialog(this, 0, readIntentExtras())
    override fun showDefaultDialog() { AlertDialogs.showNetworkUnavailable(this) }
    override fun showInfoDialog() = SignInDialogs.showInfoAlert(this)
    override fun showErrorDialog() = SignInDialogs.showErrorDialog(this, 0, readIntentExtras())
    override fun showStatusDialog() = SignInDialogs.showStatusDialog(this, 0)
    override fun showRetryDialog() = SignInDialogs.showRetryDialog(this)
    override fun showSupportDialog() = SignInDialogs.showSupportDialog(this)
    override fun showMessageAlert() = SignInDialogs.showMessageAlert(this)
    override fun showHintAlert() = SignInDialogs.showHintAlert(this)

    override fun onDestroy() {
        // The callback is cleared before unbinding, so the connector no longer refers to this
        // activity; a connector never created leaves nothing to release.
        super.onDestroy()
        val client = customTabsConnector
        if (client != null) {
            client.setCallback(null)
            client.unbind(this)
        }
    }

}
