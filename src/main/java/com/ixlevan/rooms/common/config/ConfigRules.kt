/*
 * Holds a map from config key to expression that is filled only through the nested builder, which
 * flattens a JSON array of single-key objects into entries.
 */
package com.ixlevan.rooms.common.config

import com.google.gson.JsonElement

/**
 * Contains the expression rules for the key-value
 */
class ConfigRules private constructor(private val rules: Map<String, String>) {

    fun getRule(key: String): String? {
        return rules[key]
    }

    class ConfigRulesBuilder {
        private val entries = mutableMapOf<String, String>()

        /**
         * A repeated key overwrites the earlier value, so the last occurrence wins.
         */
        fun addEntry(key: String, value: String): ConfigRulesBuilder {
            entries[key] = value
            return this
        }

        /**
         * Json format example:
         * "rules": [
         *    {
         *      "config_link": "${deviceBrand}-config-link"
         *    },
         *    {
         *      "min_host_firmware_version": "${deviceBrand}-${appBrand}-host-version"
         *    },
         *    {
         *      "min_controller_firmware_version": "${deviceBrand}-${appBrand}-controller-version"
         *    }
         * ]
         */
        fun addElement(element: JsonElement): ConfigRulesBuilder {
            // Arrays are walked recursively, so nested arrays of objects are flattened as well.
            if (element.isJsonArray) {
                val array = element.asJsonArray
                array.forEach(this::addElement)
            } else {
                // Any element that is not an array must be an object; a primitive or JSON null
                // here makes asJsonObject throw.
                val itemObject = element.asJsonObject
                itemObject.keySet().forEach {
                    // Each value is read with asString, so an object value here makes Gson throw.
                    val value = itemObject[it].asString
                    addEntry(it, value)
                }
            }

            return this;
        }

        fun build(): ConfigRules {
            return ConfigRules(entries)
        }
    }
}
