/*
 * Maps every FeatureFlag name to its boolean from the JSON, using the flag's default where the key
 * is missing or not readable as a boolean.
 */
package com.ixlevan.rooms.common.brand

import com.selvedex.uikit.util.Logger2
import org.json.JSONObject

class BrandingConfig(obj: JSONObject) {
    companion object

    private val flags = hashMapOf<String, Boolean>().apply {
        FeatureFlag.values().forEach {
            put(it.name, obj.optBoolean(it.name, it.default))
            Logger2.debug("BrandingConfig", "${it.name} - ${this[it.name]}")
        }
    }

    fun isEnabled(config: FeatureFlag) = flags[config.name] ?: config.default
}
