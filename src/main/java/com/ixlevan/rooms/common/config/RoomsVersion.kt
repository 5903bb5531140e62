/*
 * Gson model of the app version block. Each annotated JSON key maps to a property, and every
 * version value is kept as a mutable string with a default, so numeric comparison needs parsing
 * first.
 */
package com.ixlevan.rooms.common.config

import com.google.gson.annotations.SerializedName

data class RoomsVersion (
    @SerializedName("app_download_address") var downloadAddress: String = "",
    @SerializedName("app_version_code") var versionCode: String = "",
    @SerializedName("app_version_name") var versionName: String = "",
    @SerializedName("min_app_version_code") var minVersionCode: String = "",
    @SerializedName("min_app_version_name") var minVersionName: String = "",
    @SerializedName("min_poly_firmware_version") var minHostFirmwareVersion: String = "",
    @SerializedName("min_poly_ctrl_firmware_version") var minControllerFirmwareVersion: String = ""
)
