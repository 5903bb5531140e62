/*
 * Remembers every URL whose response came back 404 and answers later requests for that exact URL
 * with a locally built 404, without touching the network. The list lives only in memory and is
 * emptied only by clearBlacklist.
 */
package com.ixlevan.rooms.common.runtime.thirdparty.fresco

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 一个基于404的黑名单系统实现方案，用于记录返回404状态码的URL并屏蔽后续对相同URL的请求。
 * > 利用Interceptor记录并识别所有请求结果为404状态码的URL
 * > 利用Interceptor拦截和屏蔽后续相同URL的请求行为
 * > 提供方法来重置屏蔽URL列表
 */
class BlacklistInterceptor : Interceptor {

    /**
     * A copy-on-write list lets interceptor threads read and add while clearBlacklist runs.
     * Matching uses HttpUrl equality, so a different query string counts as a different entry.
     */
    private val blockedUrls = CopyOnWriteArrayList<HttpUrl>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()

        if (isBlocked(url)) {
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(HttpURLConnection.HTTP_NOT_FOUND)
                .body(ResponseBody.create(null, ""))
                .message("Request blocked by blacklist")
                .build()
        }

        val response = chain.proceed(request)
        recordBlockedResponse(response)

        return response
    }

    fun clearBlacklist() {
        blockedUrls.clear()
    }

    private fun isBlocked(url: HttpUrl): Boolean {
        return blockedUrls.contains(url)
    }

    private fun recordBlockedResponse(response: Response) {
        if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            blockedUrls.add(response.request().url())
        }
    }

    companion object
}
