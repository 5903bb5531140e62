/*
 * What BannerManager calls on the view registered last.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner

/** A view that can show a [BannerMessage]. */
interface BannerView {
    fun showBanner(cfg: BannerMessage)
}
