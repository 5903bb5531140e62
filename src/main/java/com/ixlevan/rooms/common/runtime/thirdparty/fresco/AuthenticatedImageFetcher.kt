package com.ixlevan.rooms.common.runtime.thirdparty.fresco

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.selvedex.core.common.CommonDownloadUtils
import com.selvedex.core.common.TokenType
import okhttp3.OkHttpClient
import okhttp3.Request

class AuthenticatedImageFetcher(okHttpClient: OkHttpClient) :
    OkHttpNetworkFetcher(okHttpClient) {

    override fun fetchWithRequest(
        fetchState: OkHttpNetworkFetcher.OkHttpNetworkFetchState,
        callback: NetworkFetcher.Callback,
        request: Request
    ) {
        // The image request decides whether extra headers from FrescoHeaders apply.
        val producerContext = fetchState.context
        val fetcherContext = producerContext.imageRequest
        val url = fetchState.uri.toString()
        val builder = request.newBuilder()

        // Request headers carried by a FrescoHeaders image request; an empty RC_AUTH_KEY value gets the download token
        if (fetcherContext is FrescoHeaders) {
            addAuthHeaders(builder, fetcherContext, url)
        }

        // And we won't add auth headers to media downloads that don't need/expect them
        if (isAuthenticatedUrl(url)) {
            // The download token is added only when FrescoHeaders did not already supply an
            // Authorization header, since addHeader does not replace.
            if ((fetcherContext as? FrescoHeaders)?.requestHeaders?.containsKey(RC_AUTH_KEY) != true) {
                builder.addHeader(RC_AUTH_KEY, BEARER + getToken(url))
            }
            // The request is sent to the formatted download URL, not the original one.
            builder.url(CommonDownloadUtils.formatDownloadUrl(url))
        }
        super.fetchWithRequest(fetchState, callback, builder.build())
    }

    private fun addAuthHeaders(builder: Request.Builder, headers: FrescoHeaders, s: String) {
        headers.requestHeaders?.entries?.forEach {
            if (it.key == RC_AUTH_KEY) {
                // An empty value is filled with the bearer download token for this URL; any other
                // value is sent as given.
                builder.addHeader(it.key,
                    if (it.value.isNullOrEmpty()) BEARER + getToken(s) else it.value)
            } else {
                builder.addHeader(it.key, it.value)
            }
        }
    }

    /**
     * A URL is authenticated whenever its token type is anything other than NONE.
     */
    private fun isAuthenticatedUrl(s: String): Boolean =
        CommonDownloadUtils.getDownloadTokenTypeByUrl(s) != TokenType.NONE

    private fun getToken(s: String) = CommonDownloadUtils.getDownloadTokenByUrl(s)

    companion object {
        private const val RC_AUTH_KEY = "Authorization"
        private const val BEARER = "Bearer "
    }
}
