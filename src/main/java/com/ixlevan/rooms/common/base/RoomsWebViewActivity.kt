/*
 * Activity that hosts a WebViewFragment for a URL taken from the intent data. It also applies an
 * optional title and keeps a screen name for analytics. The fragment is added only on a fresh
 * create, after the extras have been read. The WebView callbacks are no-ops that subclasses can
 * override.
 */
package com.ixlevan.rooms.common.base

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.selvedex.uikit.R
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.base.fragment.WebViewFragment

open class RoomsWebViewActivity : AbstractRoomsActivity(), WebViewFragment.WebViewCallbacks {

    companion object

    private var url: String = ""
    private var screenName: String? = null;

    /**
     * readIntentExtras must run before showWebViewFragment, because createWebViewFragment builds
     * from url. On restore the fragment manager brings back the existing fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHomeEnabled(true)
        setContentView(R.layout.activity_web_view)
        readIntentExtras()

        if (savedInstanceState == null) {
            showWebViewFragment()
        }
    }

    protected fun showWebViewFragment() {
        // commitNow adds the fragment synchronously, so getCurrentFragment finds it as soon as
        // this returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.web_view_container, createWebViewFragment())
            .commitNow()
    }

    protected open fun createWebViewFragment(): Fragment {
        return WebViewFragment.Builder(url).build()
    }

    /**
     * Returning false makes the parent's getAppBarLayoutId pick rooms_toolbar.
     */
    override fun setupAppBar(): Boolean {
        return false
    }

    protected fun getScreenName(): String {
        return screenName ?: "";
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.web_view_container)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
    }

    /**
     * The base event wins. Only when it is null and a screen name exists does this build an
     * "Authentication" event named after that screen.
     */
    override fun getTrackingEvent(): ExtendedTrackingEvent? {
        val trackingEvent = super.getTrackingEvent()
        return if (trackingEvent != null || screenName.isNullOrEmpty()) {
            trackingEvent
        } else {
            ExtendedTrackingEvent("Authentication", screenName)
        }
    }

    protected fun clearSessionCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
    }

    /**
     * url stays empty when the intent has no data, and an empty or missing TITLE extra leaves the
     * title unchanged.
     */
    private fun readIntentExtras() {
        val intent = intent
        var title: String? = null
        if (intent != null) {
            val data = intent.data
            if (data != null) {
                url = data.toString()
            }
            title = intent.getStringExtra("TITLE")
            screenName = intent.getStringExtra("SCREEN_NAME")
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title)
        }
    }
}
