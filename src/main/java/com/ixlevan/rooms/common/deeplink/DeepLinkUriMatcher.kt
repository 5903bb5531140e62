/*
 * Maps deep-link hosts to integer handler codes using a UriMatcher that is built on first use;
 * match2 returns the code, or -1 for anything unregistered.
 */
package com.ixlevan.rooms.common.deeplink

import android.content.UriMatcher
import android.net.Uri

object DeepLinkUriMatcher {

    // Deep link hosts mapped to the codes handled by DeepLinkHandlerActivity
    private val matcherHolder: Lazy<UriMatcher> = lazy {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        // A null path matches only a bare host, so rclogin?code=x gives 4 while rclogin/extra
        // gives -1; the scheme is never checked.
        matcher.addURI("rclogin", null, 4)
        matcher.addURI("logout", null, 5)
        matcher.addURI("debug", null, 6)
        matcher.addURI("uploadlog", null, 7)
        matcher.addURI("localcommunication", null, 8)
        matcher.addURI("testsetting", null, 9)
        matcher.addURI("debugawsconfig", null, 10)
        matcher
    }

    fun match2(uri: Uri): Int {
        return matcher.match(uri)
    }

    private val matcher: UriMatcher
        get() {
            return matcherHolder.value
        }
}
