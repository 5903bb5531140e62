/*
 * Wraps the LaunchDarkly Android client behind ILaunchdarkly. start creates one client on its
 * first call, re-identifies the user on later calls, and registers a listener that forwards each
 * changed flag key to the callback. The variation getters fall back to the caller's default
 * whenever no client exists. stop detaches the listener and switches to an anonymous user but
 * keeps the client. shutDown closes the client, so the next start builds a new one.
 */
package com.ixlevan.pal.impl.analytics

import android.app.Application

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.launchdarkly.android.LDAllFlagsListener
import com.launchdarkly.android.LDClient
import com.launchdarkly.android.LDConfig
import com.launchdarkly.android.LDUser
import com.ixlevan.pal.core.ConfigWrapper
import com.ixlevan.pal.core.ILaunchdarkly
import com.ixlevan.pal.core.ILaunchdarklyCallback
import com.ixlevan.pal.core.UserInfo

class LaunchDarklyImpl(private val application: Application) : ILaunchdarkly() {
    private var allFlagChangeListener: LDAllFlagsListener? = null
    private var client: LDClient? = null

    override fun start(
        user: UserInfo,
        configWrapper: ConfigWrapper,
        callback: ILaunchdarklyCallback
    ): Boolean {
        var status: Boolean
        // Any failure in init, identify or listener registration is caught and reported as false
        // instead of thrown.
        try {
            val ldUser:LDUser = createLdUser(user)
            if (client == null) {
                val future = LDClient.init(application, createLdConfig(configWrapper), ldUser)
                // get() blocks the calling thread until the client has finished initializing.
                client = future.get() as LDClient?
            } else {
                // get() waits until the existing client has switched to the new user.
                client?.identify(ldUser)?.get()
            }
            // A new listener is made on each start, so the field holds the one from the latest
            // call, which stop unregisters.
            allFlagChangeListener = object : LDAllFlagsListener {
                override fun onChange(flagKeys: MutableList<String>?) {
                    flagKeys?.forEach {
                        callback.onFeatureFlagUpdate(it)
                    }
                }
            }
            client?.registerAllFlagsListener(allFlagChangeListener)
            client?.flush()
            status = true
        } catch (ex: Exception) {
            status = false
        }
        return status
    }

    private fun createLdConfig(configWrapper: ConfigWrapper): LDConfig {
       // The polling interval is narrowed to Int for the builder.
       val configBuilder = LDConfig.Builder()
           .setMobileKey(configWrapper.key)
           .setStream(configWrapper.streamingMode)
           .setPollingIntervalMillis(configWrapper.flagPollingInterval.toInt())
           .setDisableBackgroundUpdating(true)
        return configBuilder.build()
    }

    private fun createLdUser(uinfo: UserInfo): LDUser {
        val uBuilder = LDUser.Builder(uinfo.key)
            .anonymous(uinfo.getIsAnonymous())
            .avatar(uinfo.avatar)
            .country(uinfo.country)
            .email(uinfo.email)
            .firstName(uinfo.firstName)
            .lastName(uinfo.lastName)
            .name(uinfo.name)
        //Save custom string attributes
        uinfo.customString.forEach { (key, value) ->
            uBuilder.custom(key, value)
        }
        //Save custom number attributes
        uinfo.customNumber.forEach { (key, value) ->
            uBuilder.custom(key, value)
        }

        // A null list is skipped. Names match exactly, and unknown names are ignored. Each match
        // sets that field again through its private setter, which marks it private.
        uinfo.privateAttributes?.forEach {
            when (it) {
                "lastName" -> {
                    uBuilder.privateLastName(uinfo.lastName)
                }
                "avatar" -> {
                    uBuilder.privateAvatar(uinfo.avatar)
                }
                "name" -> uBuilder.privateName(uinfo.name)
                "email" -> uBuilder.privateEmail(uinfo.email)
                "firstName" -> uBuilder.privateFirstName(uinfo.firstName)
                "country" -> uBuilder.privateCountry(uinfo.country)
            }
        }
        return uBuilder.build()
    }

    override fun stop() {
        if (allFlagChangeListener != null) {
            client?.unregisterAllFlagsListener(allFlagChangeListener)
        }
        //Switch the client to an anonymous user
        client?.identify(LDUser.Builder("").anonymous(true).build())
        // Cleared so a later stop skips unregistering.
        allFlagChangeListener = null
    }

    override fun setOnline(isOnline: Boolean) {
        // Does nothing until start has created a client.
        if (isOnline) {
            client?.setOnline()
        } else {
            client?.setOffline()
        }
    }

    override fun getBoolVariation(flagName: String, defaultVal: Boolean): Boolean {
        return client?.boolVariation(flagName, defaultVal) ?: defaultVal
    }

    override fun getIntVariation(flagName: String, defaultVal: Long): Long {
        // The client works with Int values, so the Long default is narrowed here and the result
        // widened back.
        val variation = client?.intVariation(flagName, defaultVal.toInt())
        return variation?.toLong() ?: defaultVal
    }

    override fun getStringVariation(flagName: String, defaultVal: String): String {
        return client?.stringVariation(flagName, defaultVal) ?: defaultVal
    }

    override fun getJsonVariation(flagName: String, defaultVal: String): String {
        // With no client, the safe call skips its arguments, so the default is returned as given,
        // without being parsed.
        val json = Gson()
       // The default string is parsed as JSON text, so a JSON object passed as text is used as
       // that object.
       return client?.jsonVariation(flagName, json.fromJson(defaultVal, JsonElement::class.java))?.toString() ?: defaultVal
    }

    override fun getAllFlags(): String {
        val gson = Gson()
        // With no client the result is an empty string.
        return client?.allFlags()?.let { gson.toJson(it) } ?: ""
    }

    override fun shutDown() {
        client?.close()
        // Clearing the reference makes the next start build a fresh client instead of calling
        // identify.
        client = null
    }
}
