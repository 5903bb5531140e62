/*
 * Sets up the Segment analytics client behind AnalyticsWrapper, gated by the ENABLE_SEGMENT build
 * flag.
 */
package com.ixlevan.rooms.common.runtime.thirdparty.analytics

import android.content.Context
import com.selvedex.analytics.AnalyticsWrapper
import com.ixlevan.rooms.common.BuildConfig
import com.segment.analytics.Analytics

object SegmentTracker {

    @JvmStatic
    fun initialize(context: Context, segmentKey: String) {
        // The wrapper's enabled flag is set even when Segment is off, but in that case no client
        // is built.
        AnalyticsWrapper.setEnabled(BuildConfig.ENABLE_SEGMENT)
        if (BuildConfig.ENABLE_SEGMENT) {
            val analytics = Analytics.Builder(context, segmentKey)
                .flushQueueSize(BuildConfig.SEGMENT_FLUSH_QUEUE_SIZE)
                .trackApplicationLifecycleEvents()
                .build()
            AnalyticsWrapper.setWrapper(analytics)
        }
    }

    fun flush(context: Context) {
        AnalyticsWrapper.getWrapper(context).flush()
    }

}
