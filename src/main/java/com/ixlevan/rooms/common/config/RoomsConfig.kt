/*
 * Top-level config parsed by Gson: the room_version block plus optional background images.
 */
package com.ixlevan.rooms.common.config

import com.google.gson.annotations.SerializedName

data class RoomsConfig(@SerializedName("room_version") val roomsVersion: RoomsVersion, val backgroundImageAssets: List<BackgroundImageAsset>? = null)
