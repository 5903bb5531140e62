/*
 * ImageRequest subclass carrying extra headers that AuthenticatedImageFetcher copies onto the
 * image download request.
 */
package com.ixlevan.rooms.common.runtime.thirdparty.fresco

import com.facebook.common.internal.ImmutableMap
import com.facebook.imagepipeline.request.ImageRequest

class FrescoHeaders protected constructor() : ImageRequest(null) {

    var requestHeaders: ImmutableMap<String, String>? = null
        private set

    companion object
}
