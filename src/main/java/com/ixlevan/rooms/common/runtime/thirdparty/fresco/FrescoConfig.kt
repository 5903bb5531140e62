/*
 * Sets up the Fresco image pipeline so network image loads go through AuthenticatedImageFetcher,
 * on an OkHttp client that carries a 404 blacklist. initialize must run before clearBlacklist,
 * because the client and the interceptor are both lateinit and are assigned only there.
 */
package com.ixlevan.rooms.common.runtime.thirdparty.fresco

import android.content.Context
import com.facebook.common.logging.FLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.listener.RequestLoggingListener
import com.ixlevan.rooms.common.BuildConfig
import okhttp3.OkHttpClient

object FrescoConfig {
    private val logEnabled = BuildConfig.LOG_ENABLED
    private lateinit var frescoOkHttpClient: OkHttpClient
    private lateinit var blacklistInterceptor: BlacklistInterceptor

    @JvmStatic
    fun initialize(context: Context) {
        if (logEnabled) {
            // The listener set is built here but not handed to the pipeline config.
            HashSet<RequestListener>().add(RequestLoggingListener())
        }

        // Kept in a field so clearBlacklist can reach the same instance the client uses.
        blacklistInterceptor = BlacklistInterceptor()

        frescoOkHttpClient = OkHttpClient.Builder()
            .addInterceptor(blacklistInterceptor)
            .build()

        val config = ImagePipelineConfig.newBuilder(context)
            .setNetworkFetcher(AuthenticatedImageFetcher(frescoOkHttpClient))
            .setDownsampleEnabled(true)
            .build()
        Fresco.initialize(context, config)

        if (logEnabled) {
            // Verbose Fresco logging is turned on only in builds with LOG_ENABLED.
            FLog.setMinimumLoggingLevel(FLog.VERBOSE)
        }
    }

    fun clearBlacklist() {
        blacklistInterceptor.clearBlacklist()
    }
}
