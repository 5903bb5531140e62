/*
 * Loads a branding JSON file into a BrandingConfig held by this singleton and answers feature-flag
 * queries against it. applyConfig reads the whole file through getJsonString, parses it and stores
 * the result. getBoolean then looks up flags, falling back to each FeatureFlag's default while
 * nothing is loaded or after clear.
 */
package com.ixlevan.rooms.common.brand

import com.selvedex.uikit.util.Logger2
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object BrandConfigManager {
    /**
     * Null until applyConfig gets past the existence check, and again after clear.
     */
    private var brandingConfig: BrandingConfig? = null
    /**
     * Reused as the start mark for timing the read and then for timing the parse.
     */
    private var loadStartTime: Long = 0

    fun isLoaded(): Boolean = brandingConfig != null

    fun clear() {
        brandingConfig = null
    }

    @JvmStatic
    fun applyConfig(configFilePath: String): Boolean {
        val configFile = File(configFilePath)
        if (!configFile.exists()) {
            Logger2.error(TAG, "(BrandConfigManager.kt:29) applyConfig configFile doesn't exist ")
            return false
        }
        var haveJson = false
        Logger2.debug(TAG, "(BrandConfigManager.kt:34) applyConfig starting apply config")
        loadStartTime = System.currentTimeMillis()
        val content: String = getJsonString(configFile)
        Logger2.info(TAG, "(BrandConfigManager.kt:37) applyConfig load json time: ${System.currentTimeMillis() - loadStartTime}ms")
        if (content.isNotEmpty()) {
            haveJson = true
        }
        loadStartTime = System.currentTimeMillis()
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(content)
            return haveJson
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            Logger2.info(TAG, "(BrandConfigManager.kt:49) applyConfig parse json time: ${System.currentTimeMillis() - loadStartTime}ms")
            // Runs after both a successful and a failed parse, because finally runs before the
            // return inside try. On failure the empty object makes every flag take its default.
            brandingConfig = BrandingConfig(jsonObject ?: JSONObject())
        }
        return false
    }

    @JvmStatic
    fun getBoolean(config: FeatureFlag): Boolean {
        // Null only while no config is loaded, since isEnabled itself always yields a value.
        var result = brandingConfig?.isEnabled(config)
        if (result == null) {
            result = config.default
            val tips = "getBoolean:${config} is null, return default value"
            Logger2.debug(TAG, "(BrandConfigManager.kt:60) getBoolean $tips")
        }
        val tips = "getBoolean:${config}, return: ${result}"
        Logger2.debug(TAG, "(BrandConfigManager.kt:62) getBoolean $tips")
        return result
    }

    /**
     * Lines are joined with no separator, so newline characters are dropped. On IOException the
     * text read so far is returned, and that partial text then fails to parse in applyConfig.
     */
    private fun getJsonString(configFile: File): String {
        var json = ""
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(configFile)
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line = reader.readLine()
            while (line != null) {
                json += line
                line = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Logger2.error(TAG, "(BrandConfigManager.kt:76) getJsonString load json error!")
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                Logger2.error(TAG, "(BrandConfigManager.kt:81) getJsonString close inputStream error", e)
            }
        }
        return json
    }
}

private const val TAG = "BrandConfigManager"
