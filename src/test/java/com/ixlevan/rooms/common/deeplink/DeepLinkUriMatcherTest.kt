package com.ixlevan.rooms.common.deeplink

import android.content.UriMatcher
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deep links are routed by their host; the query carries the parameters. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkUriMatcherTest {
    @Test
    fun hostsMapToTheirHandlers() {
        assertEquals(4, DeepLinkUriMatcher.match2(Uri.parse("rooms://rclogin?code=abc&discovery_uri=x")))
        assertEquals(5, DeepLinkUriMatcher.match2(Uri.parse("rooms://logout")))
        assertEquals(7, DeepLinkUriMatcher.match2(Uri.parse("rooms://uploadlog")))
        assertEquals(10, DeepLinkUriMatcher.match2(Uri.parse("rooms://debugawsconfig?state=on")))
    }

    @Test
    fun unknownHostsAndPathsDoNotMatch() {
        assertEquals(UriMatcher.NO_MATCH, DeepLinkUriMatcher.match2(Uri.parse("rooms://unknown")))
        // A known host with a path it was not registered for still fails, because UriMatcher
        // compares path segments exactly.
        assertEquals(UriMatcher.NO_MATCH, DeepLinkUriMatcher.match2(Uri.parse("rooms://logout/extra")))
    }
}
