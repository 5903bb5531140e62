package com.ixlevan.rooms.common.theme

/** A background image shown from startMinutes (minutes after midnight) until the next entry. */
data class BackgroundEntry(val imageUrl: String, val startMinutes: Int)
