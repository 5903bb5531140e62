/*
 * Names the API versions by their version strings; LATEST reuses the string of VERSION_1_1.
 */
package com.ixlevan.rooms.platform.api.internal

enum class ApiVersion(val version: String) {
    VERSION_1_0("1.0.0"),
    VERSION_1_1("1.1.0"),
    LATEST(VERSION_1_1.version);

    override fun toString(): String {
        return "version: $version"
    }

    companion object {
        /**
         * Never returns LATEST: "1.1.0" gives VERSION_1_1, and any string other than the two
         * listed gives null.
         */
        fun versionOf(versionValue: String): ApiVersion? {
            return when {
                versionValue == VERSION_1_0.version -> VERSION_1_0
                versionValue == VERSION_1_1.version -> VERSION_1_1
                else -> null
            }
        }
    }
}
