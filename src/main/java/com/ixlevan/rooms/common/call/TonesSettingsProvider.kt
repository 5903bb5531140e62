/*
 * Supplies file paths for call tones by passing each requested name to the platform file storage.
 * The meeting welcome prompt is the exception: its name is built from the meeting's brand and the
 * current supported locale. getFilePath is the entry point, and buildWelcomeFilePath and
 * resolveBrandName only serve it. If no locale-specific welcome file exists in the bundle
 * documents folder, the English prompt name is used instead.
 */
package com.ixlevan.rooms.common.call

import com.selvedex.core.rcv.ITonesSettingsProvider
import com.selvedex.uikit.locale.LocaleUtils
import com.selvedex.uikit.locale.RegionalSettings
import com.selvedex.uikit.locale.SupportedLocale
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.core.IFileStorageProvider
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.config.CarrierProvider
import java.io.File
import java.util.Locale

class TonesSettingsProvider(private val meetingBrandId: String) : ITonesSettingsProvider() {
    private fun buildWelcomeFilePath(fileStorageProvider: IFileStorageProvider): String {
        // A missing or unrecognised brand still produces a name, because resolveBrandName returns
        // "default" for it.
        val carrierName = resolveBrandName(DynamicResourceService.getBrandByBrandId(meetingBrandId))
        val locale = LocaleUtils.matchSupportedLocale(RegionalSettings.instance.locale).toLanguageTag()
        // For example, brand ixlevan with locale fr-FR gives "welcome_ixlevan_fr-FR".
        val audioPrompt = "welcome_" + carrierName + "_" + locale
        // Only the check for the file's existence uses the bundle documents folder; the method
        // returns a bare file name, which getFilePath then resolves through getAppBundleFilePath.
        val documentsPath = fileStorageProvider.getDocumentsPath("bundle")
        val audioPromptFile = documentsPath + File.separator + audioPrompt
        val msg = "meetingId=$meetingBrandId,toneBrand=$carrierName,toneLocale=$locale"
        Logger2.info("TonesSettingsProvider", "(TonesSettingsProvider.kt:46) getJoinMeetingAudioPrompt $msg")
        val file = File(audioPromptFile)
        // Fall back to the English prompt when no file exists for the current locale
        return if (!file.exists()) {
            "welcome_" + carrierName + "_" + SupportedLocale.EN.toLanguageTag()
        } else {
            audioPrompt
        }
    }

    // Brands without their own tones use "default"
    private fun resolveBrandName(carrier: CarrierProvider?): String {
        // Lowercasing with Locale.US makes the comparison independent of the device locale; a null
        // carrier or name becomes null and matches no entry.
        val carrierName = carrier?.name?.lowercase(Locale.US)
        for (brandName in BRAND_NAMES) {
            if (carrierName == brandName) {
                return brandName
            }
        }
        return "default"
    }

    /**
     * Every name other than welcome_rcm is passed through unchanged, and the result always comes
     * from getAppBundleFilePath.
     */
    override fun getFilePath(param: String): String {
        val palFactory = PalFactoryImpl.getInstance()
        val fileStorageProvider = palFactory.fileStorageProvider
        var audioFile = param
        // 会议欢迎提示音文件，需要动态拼接
        if (param == "welcome_rcm") {
            audioFile = buildWelcomeFilePath(fileStorageProvider)
        }
        return fileStorageProvider.getAppBundleFilePath(audioFile, false)
    }

    companion object {
        /**
         * Entries must be lowercase, because resolveBrandName compares them against the lowercased
         * carrier name.
         */
        private val BRAND_NAMES = arrayOf("ixlevan", "avaya")
    }

}
