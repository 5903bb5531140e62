/*
 * Controls Crashlytics collection and the user details attached to crash reports. Collection is
 * switched on only when the USE_FIREBASE brand flag is set, and that same path attaches the user
 * id and name. Clearing user info blanks both values and then turns collection off. Play Store
 * builds send a masked user name instead of the plain one.
 */
package com.ixlevan.rooms.common.runtime.thirdparty

import com.selvedex.core.common.CommonProfileInformation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixlevan.rooms.common.BuildConfig
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.FeatureFlag
import com.ixlevan.rooms.common.profile.getCurrentUserName

object CrashReporter {

    /**
     * Enables the Crashlytics collection.
     */
    fun enableCrashlytics() {
        if (BrandConfigManager.getBoolean(FeatureFlag.USE_FIREBASE)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            setUserInfo()
        }
    }

    /**
     * Disables the Crashlytics collection.
     */
    fun disableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
    }

    /**
     * uploads the firmwareVersion to the crash reporter
     *
     * @param firmwareVersion firmware version of the device
     */
    fun setFirmwareVersion(firmwareVersion: String?) {
        FirebaseCrashlytics.getInstance().setCustomKey("Firmware", firmwareVersion ?: "Unknown")
    }

    fun setUserInfo() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The extension id is sent in its string form, and clearUserInfo later blanks it again.
        crashlytics.setUserId(CommonProfileInformation.getRcExtensionId().toString())
        getCurrentUserName().let { userName ->
            crashlytics.setCustomKey(
                "UserName",
                if (BuildConfig.PLAY_STORE) maskUserName(userName) else userName
            )
        }
    }

    fun clearUserInfo() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId("")
        crashlytics.setCustomKey("UserName", "")
        // The user values are blanked before collection stops, so nothing user-specific stays set
        // while collection is off.
        disableCrashlytics()
    }

    /**
     * Replaces every character except the first and the last one with '*'.
     */
    private fun maskUserName(userName: String?): String {
        if (userName.isNullOrEmpty()) {
            return userName ?: ""
        }
        // The lookbehind skips the first character and the lookahead skips the last, so "alice"
        // becomes "a***e". Names of one or two characters come back unchanged.
        return userName.replace("((?<!^)[\\s\\S](?!\$))".toRegex(), "*")
    }
}
