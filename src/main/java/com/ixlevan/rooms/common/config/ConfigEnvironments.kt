/*
 * Returns the brand value that matches an environment key name, or null for any other name.
 */
package com.ixlevan.rooms.common.config

import com.selvedex.uikit.util.Logger2

/**
 * Wrapper for environment values
 */
data class ConfigEnvironments(
    private val deviceBrand: String,
    private val appBrand: String
) {

    fun getValue(key: String): String? {
        return when (key) {
            "deviceBrand" -> deviceBrand
            "appBrand" -> appBrand
            else -> {
                // Unknown keys are only logged, and the null result makes the evaluator treat the
                // whole expression as unresolvable.
                Logger2.d(TAG, "Unknown environment key: $key")
                null
            }
        }
    }

    companion object {
        private const val TAG = "ConfigEnvironments"
    }
}
