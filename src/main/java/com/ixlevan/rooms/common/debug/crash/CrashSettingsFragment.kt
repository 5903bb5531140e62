/*
 * Settings screen that crashes or stalls the app on demand. onCreate first looks up four
 * preferences by their string-resource keys and then registers this fragment as their click or
 * change listener, so the lookup has to run before registration. Clicking the crash-now entry
 * throws an exception, and clicking the ANR entry blocks the calling thread. Picking a new value
 * in the native-crash dropdown is translated into a native signal by the value's position.
 * onPreferenceChange returns false, so the dropdown's new value is not stored.
 */
package com.ixlevan.rooms.common.debug.crash

import com.ixlevan.rooms.common.R
import android.os.Bundle
import androidx.preference.Preference
import com.selvedex.core.common.CrashProducer
import com.selvedex.core.common.ECppCrashType
import com.ixlevan.rooms.common.preference.DropDownPreference
import com.ixlevan.rooms.common.settings.BaseSettingsFragment

class CrashSettingsFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    private var crashNowPreference: Preference? = null
    private var anrPreference: Preference? = null
    private var nativeCrashTypePreference: DropDownPreference? = null
    private var secondaryDropDownPreference: DropDownPreference? = null

    override fun getPreferenceXmlResId(): Int = R.xml.crash_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        bindPreferences()
        registerPreferenceListeners()
    }

    private fun bindPreferences() {
        crashNowPreference = findPreference(getString(R.string.crashNowKey))
        anrPreference = findPreference(getString(R.string.anrKey))
        nativeCrashTypePreference =
            findPreference(getString(R.string.nativeCrashKey)) as? DropDownPreference
        secondaryDropDownPreference =
            findPreference(getString(R.string.secondaryDropDownKey)) as? DropDownPreference
    }

    private fun registerPreferenceListeners() {
        crashNowPreference?.onPreferenceClickListener = this
        anrPreference?.onPreferenceClickListener = this
        nativeCrashTypePreference?.onPreferenceChangeListener = this
        secondaryDropDownPreference?.onPreferenceChangeListener = this
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        when (preference) {
            crashNowPreference -> throwSimulatedCrash()
            anrPreference -> simulateAnr()
            else -> {}
        }
        return false
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        if (preference == nativeCrashTypePreference) {
            produceNativeCrash(newValue as String)
        }
        return false
    }

    private fun throwSimulatedCrash(): Nothing = throw RuntimeException("Simulate.")

    /**
     * Preference clicks arrive on the main thread, so this freezes the UI for eight seconds, which
     * is longer than Android's five-second input-dispatch timeout for an ANR.
     */
    private fun simulateAnr() = Thread.sleep(8000)

    /**
     * Example: choosing the second entry of settingsNativeCrashValues makes indexOf return 1,
     * which raises SIGSEGV. The first entry (index 0), or a value missing from the array (index
     * -1), falls through and does nothing.
     */
    private fun produceNativeCrash(selection: String) {
        val options = resources.getStringArray(R.array.settingsNativeCrashValues)
        // The position of the selected value picks the signal to raise
        when (options.indexOf(selection)) {
            1 -> CrashProducer.produceCppCrash(ECppCrashType.SIGSEGV_CRASH)
            2 -> CrashProducer.produceCppCrash(ECppCrashType.SIGILL_CRASH)
            3 -> CrashProducer.produceCppCrash(ECppCrashType.SIGABRT_CRASH)
            else -> {}
        }
    }
}
