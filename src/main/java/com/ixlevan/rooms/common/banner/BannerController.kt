/*
 * Maps meeting events to the banner messages for one banner type and hands them to an attached
 * view. attach must run first, since showEvents returns false until a context is set.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName

class BannerController(private val bannerType: Int) {

    private var bannerView: MeetingEventHandler? = null
    private var context: Context? = null

    private val messageMap: Map<RcvEventName, BannerMessage> by lazy {
        EventMessageMapper.createEventMap(bannerType)
    }

    fun attach(context: Context, bannerView: MeetingEventHandler) {
        this.bannerView = bannerView
        this.context = context
    }

    fun showEvents(events: List<RcvEvent>): Boolean {
        if (context == null) return false

        val messages = events.mapNotNull {
            // Events whose names have no entry for this banner type are dropped; the LinkedHashMap
            // keeps the rest in input order.
            val message = messageMap[it.name] ?: return@mapNotNull null
            it to message
        }.toMap(LinkedHashMap<RcvEvent, BannerMessage>())

        return bannerView?.handleEvents(messages) == true
    }

    fun hide() {
        bannerView?.clear()
    }
}
