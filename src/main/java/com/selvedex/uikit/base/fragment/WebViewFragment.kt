/*
 * Builds its view in code: an optional thin divider above a WebView that fills the rest, loading
 * the URL that the Builder stored in the arguments. WebView and chrome client events are forwarded
 * to the activity whenever it implements WebViewCallbacks. When it does not, defaults let the
 * WebView handle them itself.
 */
package com.selvedex.uikit.base.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.Fragment

/**
 * Shows one web page. The hosting activity hears about the page through [WebViewCallbacks] when it
 * implements it; with showTitle the activity title follows the page title.
 */
class WebViewFragment : Fragment() {
    interface WebViewCallbacks {
        fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)
        fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
        fun onPageFinished(view: WebView, url: String)
        fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean
    }

    /** LINE draws a divider above the page. */
    enum class LineType { NONE, LINE }

    /**
     * Arguments travel in a Bundle, so the URL, line type and title switch survive fragment
     * recreation. The line type is stored by its name.
     */
    class Builder(private val url: String) {
        private var lineType = LineType.NONE
        private var showTitle = false

        fun setLineType(type: LineType) = apply { lineType = type }
        fun setShowTitle(show: Boolean) = apply { showTitle = show }

        fun build() = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_LINE, lineType.name)
                putBoolean(ARG_TITLE, showTitle)
            }
        }
    }

    /**
     * Looked up on every use, so it is null while detached or when the activity does not implement
     * the interface.
     */
    private val callbacks get() = activity as? WebViewCallbacks

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        // Opaque and clickable: shown as a sub-page, it covers the page under it and takes its touches.
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE); isClickable = true }
        if (args.getString(ARG_LINE) == LineType.LINE.name) {
            // The divider height is the density truncated to whole pixels, with a minimum of 1:
            // density 2.75 gives 2 px and 0.75 gives 1 px.
            root.addView(View(context).apply { setBackgroundColor(Color.LTGRAY) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.density).toInt().coerceAtLeast(1)))
        }
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String) =
                callbacks?.shouldOverrideUrlLoading(view, url) ?: false

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = Unit

            override fun onPageFinished(view: WebView, url: String) {
                callbacks?.onPageFinished(view, url)
                // The activity title changes only when showTitle was set and the page has a
                // non-empty title.
                if (args.getBoolean(ARG_TITLE) && !view.title.isNullOrEmpty()) activity?.title = view.title
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors from subresources such as images are ignored; only a failure of the main
                // page reaches the activity.
                if (request.isForMainFrame) {
                    callbacks?.onReceivedError(view, error.errorCode, error.description.toString(), request.url.toString())
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message) =
                callbacks?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: false
        }
        // Zero height with weight 1 makes the WebView take all the space left under the divider.
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // A missing URL argument loads an empty string.
        webView.loadUrl(args.getString(ARG_URL).orEmpty())
        return root
    }

    private companion object {
        const val ARG_URL = "url"
        const val ARG_LINE = "line_type"
        const val ARG_TITLE = "show_title"
    }
}
