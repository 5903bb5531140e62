/*
 * Runs the shared web sign-in screen for the host app, fixing the control scope to HOST and naming
 * the screen for tracking.
 */
package com.ixlevan.rooms.host.setup

import android.view.View
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.signin.web.AbstractSignInViaWebActivity

/**
 * Implementation of [AbstractSignInViaWebActivity] for HOST package.
 */
class HostSignWithUnifiedWebActivity : AbstractSignInViaWebActivity(), ProviderHolder {

    /**
     * Returns HOST without reading any extra from the intent.
     */
    override fun readIntentExtras(): ControlScope {
        return ControlScope.HOST;
    }

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Authentication", "Unified Login");
    }

    /**
     * Same lazy view cache as the other host activities. Lookups that found nothing are retried on
     * the next call.
     */
    private var cachedViews: HashMap<Int, View?>? = null;
    fun findCachedView(it: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap();
        }
        var cachedView = cachedViews!![it];
        if (cachedView == null) {
            cachedView = findViewById(it);
            cachedViews!![it] = cachedView;
        }
        return cachedView;
    }
}
