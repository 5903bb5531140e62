/*
 * Pairs a background image URL with a start-time string; both are mutable with defaults.
 */
package com.ixlevan.rooms.common.config

data class BackgroundImageAsset(
    var imageURL: String = "",
    var startTime: String = ""
)
