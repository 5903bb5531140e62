/*
 * Keeps registered views in order, and registering again moves a view to the end. Unregistering
 * the last view hands banners back to the one before; with none registered, a banner is dropped.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner

/** Routes banners shown from anywhere in the meeting to the banner view registered last. */
object BannerManager {
    private val views = mutableListOf<BannerView>()

    fun registerView(view: BannerView) {
        views.remove(view)
        views.add(view)
    }

    fun unregisterView(view: BannerView) {
        views.remove(view)
    }

    fun showBanner(message: BannerMessage) {
        views.lastOrNull()?.showBanner(message)
    }
}
