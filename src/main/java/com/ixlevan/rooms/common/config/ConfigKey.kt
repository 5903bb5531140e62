package com.ixlevan.rooms.common.config

/**
 * The config keys
 */
enum class ConfigKey(val value: String) {
    //The URL link for the specific brands
    CONFIG_LINK("config_link"),

    //The min required host firmware version
    MIN_HOST_FIRMWARE_VERSION("min_host_firmware_version"),

    //The min required controller firmware version
    MIN_CONTROLLER_FIRMWARE_VERSION("min_controller_firmware_version")
}
