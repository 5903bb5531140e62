package com.ixlevan.rooms.controller.meeting.ui.banner

/**
 * One banner to show: its text, look, whether it hides by itself after [autoDismissDurationMs],
 * and an optional action (text resource, 0 for none, and what a tap on it does).
 */
class BannerMessage(
    val messageRes: Int,
    val bannerType: BannerType = BannerType.NORMAL,
    val isAutoDismiss: Boolean = false,
    val autoDismissDurationMs: Long = 3000L,
    val action: Pair<Int, (() -> Unit)?> = 0 to null
)
