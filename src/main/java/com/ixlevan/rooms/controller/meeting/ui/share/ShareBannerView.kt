package com.ixlevan.rooms.controller.meeting.ui.share

import androidx.annotation.StringRes
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerType

/**
 * Banner operations for the share panel. By default, showBanner uses a visible length of 3000 and
 * no action, given as a zero label with a null handler.
 */
interface ShareBannerView : AliveCheckable {
    fun onBannerDismissed()
    fun showBanner(
        @StringRes messageId: Int,
        type: BannerType,
        visibleLength: Long = 3000L,
        action: Pair<Int, (() -> Unit)?> = 0 to null
    )
    fun setBannerVisible(visible: Boolean)
    fun hideBanner()
    fun clearBanner()
}
