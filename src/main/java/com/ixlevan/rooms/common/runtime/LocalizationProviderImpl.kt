/*
 * Resolves a localization key to a string resource through the key-to-id map.
 */
package com.ixlevan.rooms.common.runtime

import android.content.Context
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.core.ILocalizationProvider

class LocalizationProviderImpl(private val appContext: Context) : ILocalizationProvider() {

    private val resourceIds = hashMapOf<String, Int>()

    /**
     * A hit returns the resource text; a miss logs a warning and returns the key itself, so
     * callers always get a non-null string.
     */
    override fun getLocaleString(key: String): String {
        val value: Int? = resourceIds[key]

        return if (value != null) {
            appContext.getString(value)
        } else {
            Logger2.w(
                TAG,
                "(LocalizationProvider.kt:20) getLocaleString getLocaleString: can't find string resource for key $key"
            )
            key
        }
    }

    companion object {
        private const val TAG = "LocalizationProviderImp"
    }
}
