/*
 * Reads a value from a JSON tree by walking slash-separated object keys and converting the element
 * it reaches with Gson.
 */
package com.ixlevan.rooms.common.config

import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

/**
 * The JSON format implementation for the metadata
 */
class JsonConfigMetadata(private val element: JsonElement) : ConfigMetadata {

    override fun <T> getValue(key: String, clazz: Class<T>): T? {
        var childElement = element
        // Blank segments are dropped, so "/data/default/config_link" and
        // "data/default/config_link" reach the same element, and an empty path returns the root.
        key.split("/").filter { it.isNotBlank() }.forEach {
            if (!childElement.isJsonObject) {
                return null
            }
            val jsonObject = childElement.asJsonObject
            childElement = jsonObject[it] ?: return null
        }

        try {
            // Conversion errors are logged and turned into a null result.
            return Gson().fromJson(childElement, clazz)
        } catch (e: JsonSyntaxException) {
            Logger2.d(TAG, "Error when try to get value from the $childElement", e)
        }

        return null
    }

    companion object {
        private const val TAG = "JsonConfigMetadata"
    }
}
