/*
 * Shows the base class's banner view with the message text when the fragment has a view. An
 * auto-dismissing message schedules showCurrentBanner on the text view after
 * autoDismissDurationMs, which is 3000 ms by default.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner

import android.widget.TextView
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.banner.BannerMessageFragment

/** Banner fragment of the meeting screens: shows meeting events and the banners sent to it. */
open class BannerFragment : BannerMessageFragment(), BannerView {

    override fun showBanner(cfg: BannerMessage) {
        val text = view?.findViewById<TextView>(R.id.bannerMessage) ?: return
        showBannerView()
        text.setText(cfg.messageRes)
        if (cfg.isAutoDismiss) {
            text.postDelayed({ showCurrentBanner() }, cfg.autoDismissDurationMs)
        }
    }
}
