/*
 * Each constant carries the value used when the brand config leaves it unset; all five default to
 * off.
 */
package com.ixlevan.rooms.common.brand

/**
 * Brand features read from the brand config JSON by name; a brand that does not name one gets
 * its default.
 */
enum class FeatureFlag(val default: Boolean) {
    USE_FILE_STACK(false),
    USE_FIREBASE(false),
    USE_PROXIMITY_SHARE(false),
    USE_PAC(false),
    USE_SOFT_PHONE(false)
}
