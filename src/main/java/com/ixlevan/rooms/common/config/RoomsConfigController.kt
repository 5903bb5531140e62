/*
 * Loads the rooms config by first publishing any cached copy, then downloading a central JSON
 * document whose rules map each config key to an expression over device and app brand. The
 * resolved link names the brand's own config. That config is downloaded, given the resolved
 * minimum firmware versions, cached in preferences and reported to the listener. Network and
 * parsing work runs on an IO coroutine scope, and listener callbacks are posted to the main
 * dispatcher. A volatile flag is checked before a fetch is launched and is cleared when the fetch
 * ends.
 */
package com.ixlevan.rooms.common.config

import android.net.Uri
import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.ixlevan.pal.core.NetworkMethod
import com.ixlevan.pal.core.RequestResult
import com.ixlevan.pal.core.XNetworkRequest
import com.ixlevan.pal.impl.http.XOkHttpClient
import com.ixlevan.rooms.common.RoomsConfig2
import com.ixlevan.rooms.common.debug.env.EnvDetector
import com.ixlevan.rooms.common.role.fromJsonOrNull
import com.ixlevan.rooms.common.settings.RandomIdUtil
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rooms Configs Controller which supports to load the configs from cache or server
 *
 * The partner configs are retrieved from a generic JSON metadata with expression rules.
 */
class RoomsConfigController(private var listener: RoomsConfigListener?) {

    private val scope = CoroutineScope(Dispatchers.IO)

    //Must have only one thread to do this call.
    @Volatile
    private var fetching = false

    fun loadCurrentRoomsConfig() = scope.launch {
        //Load the configs from the cache and notify the listener
        val cacheConfig = AppPreferences.instance.roomsConfig
        // The cached copy is sent first with isCached set to true, so the listener gets a config
        // before the network answers; a blank or unparsable cache is skipped.
        if (!cacheConfig.isNullOrBlank()) {
            Gson().fromJsonOrNull(cacheConfig, RoomsConfig::class.java)?.let { onUpdateSuccess(true, it) }
        }

        //Fetch the configs from server
        tryFetchRoomsConfig()
    }

    fun tryFetchRoomsConfig() {
        //Must have only one thread to do this call.
        if (fetching) {
            return
        }

        // The flag is set before launching and cleared only in the finally block of
        // fetchRoomsConfig, so calls made while a fetch is running return without doing anything.
        fetching = true
        scope.launch { fetchRoomsConfig() }
    }

    private fun fetchRoomsConfig() {
        try {
            Logger2.a(TAG, "fetch configs for all brands/partners")
            // A "rooms.config" system property, when set, overrides the built-in URL.
            val url = Uri.parse(System.getProperty("rooms.config", getRoomsConfigUrl()))

            //Download the JSON format config
            val json = downloadJsonConfig(url)
            val metadata = JsonConfigMetadata(json)

            // A non-object root or a missing "rules" member throws here and is reported through
            // onUpdateFailed by the catch below.
            val rules =
                ConfigRules.ConfigRulesBuilder().addElement(json.asJsonObject["rules"]).build()
            val resolver = ConfigResolver(
                metadata = metadata,
                rules = rules,
                evaluator = EnvironmentExpressionEvaluator(createEnvironments())
            )

            //Find out the config link for the brand
            var configLink = resolver.resolve(ConfigKey.CONFIG_LINK)
            // A blank or unresolved brand link falls back to the shared default at
            // data/default/config_link in the same document.
            if (configLink.isNullOrBlank()) {
                Logger2.a(TAG, "fetch default config link")
                val defaultPath = "/data/default/config_link"
                configLink = metadata.getValue(defaultPath, String::class.java)
            }
            // A null link stops the fetch and is reported as a failure, and the finally block
            // still clears the flag.
            if (configLink == null) {
                onUpdateFailed(Exception("The 'config_link' not found"))
                return
            }

            // Missing firmware versions are not an error; they are stored as empty strings below.
            val hostVersion = resolver.resolve(ConfigKey.MIN_HOST_FIRMWARE_VERSION)
            val controllerVersion = resolver.resolve(ConfigKey.MIN_CONTROLLER_FIRMWARE_VERSION)

            //Download the config link
            val newJsonConfig = downloadJsonConfig(Uri.parse(configLink))
            // If the downloaded JSON is null, Gson returns null and the next line throws, so the
            // catch reports a failure.
            val newConfig = Gson().fromJson(newJsonConfig, RoomsConfig::class.java)
            newConfig.roomsVersion.minHostFirmwareVersion = hostVersion ?: ""
            newConfig.roomsVersion.minControllerFirmwareVersion = controllerVersion ?: ""
            // The merged config, firmware versions included, is cached, so the next
            // loadCurrentRoomsConfig reports it as the cached copy.
            AppPreferences.instance.roomsConfig = Gson().toJson(newConfig)
            onUpdateSuccess(false, newConfig)
        } catch (e: Exception) {
            Logger2.d(TAG, "Fail to download the config", e)
            onUpdateFailed(e)
        } finally {
            // Clearing the flag in finally lets tryFetchRoomsConfig run again after a success, a
            // failure or an early return.
            fetching = false
        }
    }

    /**
     * These two names, deviceBrand and appBrand, are the only ones ConfigEnvironments resolves in
     * rule expressions.
     */
    private fun createEnvironments(): ConfigEnvironments {
        return ConfigEnvironments(
            deviceBrand = PlatformSelector.getPlatformIdentify(),
            appBrand = RoomsConfig2.vendor.code
        )
    }

    private fun downloadJsonConfig(uri: Uri): JsonElement {
        val requestId = RandomIdUtil.generateShortId()
        val headers = hashMapOf(
            "Content-Type" to "application/json;chartset=uft-8",
            "Cache-Control" to "no-cache, no-store"
        )

        // Scheme, host with its port, and path are passed on, so any query string in the link is
        // dropped.
        val xRequest = XNetworkRequest(
            requestId.hashCode().toLong(),
            "${uri.scheme}://${uri.encodedAuthority}",
            uri.path,
            DOWNLOAD_TIMEOUT.toLong(),
            true,
            NetworkMethod.GET,
            headers,
            "",
            "",
            true
        )

        // The RuntimeException thrown for a FAILED status is itself caught by the generic catch
        // below, so it surfaces as "Other error: Download error, type=..." and the original
        // exception is not kept as the cause.
        try {
            val response = XOkHttpClient.getInstance().execute(xRequest)
            if (response.status == RequestResult.FAILED) {
                throw RuntimeException("Download error, type=${response.failType}")
            }

            val data = response.data
            val result = String(data)

            val message = "status:${response.status},code:${response.code},result=$result"
            Logger2.b(TAG, message)

            return JsonParser().parse(result)
        } catch (e: JsonParseException) {
            throw RuntimeException("Json parse error: ${e.message}")
        } catch (e: Exception) {
            throw RuntimeException("Other error: ${e.message}")
        }
    }

    private fun onUpdateSuccess(isCached: Boolean, config: RoomsConfig) {
        // Each callback gets its own main-dispatcher coroutine, so listener methods run on the
        // main thread even though the fetch runs on IO.
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onUpdateConfigSuccess(isCached, config)
        }
    }

    private fun onUpdateFailed(e: Exception) {
        CoroutineScope(Dispatchers.Main).launch {
            Logger2.d(TAG, "update rooms config error!", e)
            listener?.onUpdateConfigError(e)
        }
    }

    companion object {
        private const val TAG = "UpdateRoomsConfigController"
        private const val DOWNLOAD_TIMEOUT = 15000

        private fun getRoomsConfigUrl(): String {
            // Both conditions are read on every call, so a change to the debug preference takes
            // effect on the next fetch.
            val useDebugServer =
                !EnvDetector.isProductionPlayStore() &&
                    AppPreferences.instance.isDebugAwsConfigEnabled
            return if (useDebugServer) {
                // Debug Server
                "https://s3.amazonaws.com/example-bucket/Android/Config/Debug/rooms_config_center.json"
            } else {
                // Normal Server
                "https://config.example/rooms/Android/config/rooms_config_center.json"
            }
        }
    }
}
