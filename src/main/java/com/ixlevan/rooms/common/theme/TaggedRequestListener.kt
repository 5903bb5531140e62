/*
 * Logs, through Logger2 under the given tag, the source URI of each image request that succeeds or
 * fails, prefetches included. Every other pipeline callback keeps BaseRequestListener's empty
 * behaviour.
 */
package com.ixlevan.rooms.common.theme

import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.selvedex.uikit.util.Logger2

/** Logs how each image request under [tag] ends. */
class TaggedRequestListener(private val tag: String) : BaseRequestListener() {
    override fun onRequestSuccess(request: ImageRequest, requestId: String, isPrefetch: Boolean) {
        Logger2.info(tag, "image loaded ${request.sourceUri}")
    }

    override fun onRequestFailure(request: ImageRequest, requestId: String, throwable: Throwable, isPrefetch: Boolean) {
        Logger2.error(tag, "image failed ${request.sourceUri}: $throwable")
    }
}
