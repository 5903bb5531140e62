/*
 * Locales the app recognises; order matters because matchSupportedLocale takes the first match. An
 * empty country marks a language-only entry, so EN_GB gives en-GB and FR gives fr.
 */
package com.selvedex.uikit.locale

enum class SupportedLocale(val language: String, val country: String = "") {
    DE("de"),
    EN("en"),
    EN_US("en", "US"),
    EN_AU("en", "AU"),
    EN_GB("en", "GB"),
    ES("es"),
    ES_ES("es", "ES"),
    FI("fi"),
    FR("fr"),
    FR_CA("fr", "CA"),
    IT("it"),
    JA("ja"),
    KO("ko"),
    NL("nl"),
    PT("pt"),
    PT_PT("pt", "PT"),
    ZH("zh"),
    ZH_HK("zh", "HK"),
    ZH_TW("zh", "TW"),
    ;

    fun toLanguageTag(): String {
        return if (country.isEmpty()) {
            language
        } else {
            "$language-$country"
        }
    }
}
