/*
 * Shows the About settings screen, with controller and host version rows, a privacy policy entry
 * that opens a web page and a feedback entry. onViewCreated binds the preferences before starting
 * AboutPresenter, because the presenter's first view call, setHostVersion, writes into a lateinit
 * preference assigned during binding. The presenter reports back through the AboutView methods.
 * Opening the policy swaps in a WebViewFragment and changes the title, and a lifecycle observer on
 * that page sets the title back to About when the page stops.
 */
package com.ixlevan.rooms.controller.setting.about

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import com.selvedex.uikit.base.fragment.WebViewFragment
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.runtime.AppUtil.formatVersionName
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.feedback.ControllerFeedbackActivity
import com.ixlevan.rooms.controller.setting.BaseSettingsFragment
import com.ixlevan.rooms.controller.setting.ClickablePreference

class AboutFragment : BaseSettingsFragment(), AboutView {

    /**
     * Created with the fragment itself as its AboutView, so presenter callbacks land in the
     * AboutView region below.
     */
    private val presenter = AboutPresenter(this)

    /**
     * Held as a field for the fragment's lifetime; its callback toggles both version rows.
     */
    private lateinit var settingsObserver: GapFeature
    private lateinit var controllerVersionPreference: Preference
    private lateinit var hostVersionPreference: Preference
    private lateinit var sendFeedbackPreference: ClickablePreference
    private lateinit var policyPreference: Preference

    override fun getPreferenceXmlResId() = R.xml.about_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.about))

        // This must run before presenter.start(), which calls setHostVersion; in the reverse
        // order, hostVersionPreference would still be uninitialized.
        bindPreferences()
        presenter.start()
    }

    private fun bindPreferences() {
        controllerVersionPreference = findPreferenceByResId(R.string.settings_pref_key_controller_version)
        hostVersionPreference = findPreferenceByResId(R.string.settings_pref_key_host_version)

        // The controller version summary comes from a fixed version string formatted by
        // formatVersionName, not from the presenter.
        controllerVersionPreference.summary = formatVersionName(requireContext(), "21.4.20.073")
        // The callback receives a Boolean and applies it to both version rows at once, so they are
        // shown or hidden together.
        settingsObserver = GapFeature(FeatureCode.HOST_AND_CONTROLLER_VERSION).apply {
            subscribeCallback {
                controllerVersionPreference.isVisible = it
                hostVersionPreference.isVisible = it
            }
        }
        policyPreference = findPreferenceByResId(R.string.settings_pref_key_policy)
        policyPreference.setOnPreferenceClickListener {
            showPolicyFragment()
            true
        }
        // The cast throws ClassCastException if the XML declares this key as another preference
        // type.
        sendFeedbackPreference = findPreferenceByResId(R.string.settings_pref_key_send_feedback) as ClickablePreference
        sendFeedbackPreference.setOnPreferenceClickListener {
            ControllerFeedbackActivity.startForSettings(requireContext())
            true
        }
    }

    /**
     * Resets the title to About each time this is queried, then returns false.
     */
    override fun isBackNavigationEnabled(): Boolean {
        setTitle(getString(R.string.about))
        return false
    }

    // region Fragment switching
    private fun showPolicyFragment() {
        // Shows the policy page under its tag, then switches the title; the observer added in
        // getPolicyFragment switches it back.
        showFragment(getPolicyFragment(parentFragmentManager), true, TAG_POLICY_FRAGMENT)
        setTitle(getString(R.string.privacy_policy))
    }

    private fun getPolicyFragment(fragmentManager: FragmentManager): Fragment {
        // An instance already registered under the tag is reused after pending transactions are
        // flushed, and it gets no new observer.
        var fragment = fragmentManager.findFragmentByTag(TAG_POLICY_FRAGMENT)
        if (fragment != null) {
            fragmentManager.executePendingTransactions()
            if (fragment != null) {
                return fragment
            }
        }

        fragment = WebViewFragment.Builder(getString(R.string.privacy_policy_url))
            .setLineType(WebViewFragment.LineType.LINE)
            .setShowTitle(true)
            .build()

        // Only a newly built page gets this observer; isAlive keeps the title reset from touching
        // this fragment once it is no longer alive.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                if (isAlive) {
                    setTitle(getString(R.string.about))
                }
            }
        })
        return fragment
    }
    // endregion

    // region AboutView
    override fun setPolicyVisible(isVisible: Boolean) {
        policyPreference.isVisible = isVisible
    }

    override fun setHostVersion(version: String?) {
        // Null, empty or whitespace-only versions fall back to the colored not-available text; for
        // example, "  " yields the span, while "3.1" is shown as is.
        val hostVersionText = when (!version.isNullOrBlank()) {
            true -> version
            else -> getNotAvailableText()
        }
        // Assigns only when the summary differs, so repeated onUpdate calls with the same version
        // leave the preference untouched.
        if (hostVersionPreference.summary != hostVersionText) {
            hostVersionPreference.summary = hostVersionText
        }
    }

    private fun getNotAvailableText(): SpannableString {
        val value = getString(R.string.not_available)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.not_available_text))

        val spanned = SpannableString(value)
        // The span covers the whole text, from 0 to its length; EXCLUSIVE_EXCLUSIVE does not
        // stretch to text inserted at either edge.
        spanned.setSpan(colorSpan, 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanned
    }
    // endregion

    companion object {

        // Tag of the privacy policy fragment
        private const val TAG_POLICY_FRAGMENT = "PolicyWebFragment"
    }
}
