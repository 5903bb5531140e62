/*
 * Activity base that attaches its context with the locale from RegionalSettings and serves
 * Resources resolved by ThemeManager for the current theme, caching them with the theme they were
 * built for. It registers as a ThemeListener in onCreate and unregisters in onDestroy. On a theme
 * change notification, it recreates immediately if started, or sets recreatePending so onStart
 * recreates it later. Assets are read through the themed Resources.
 */
package com.selvedex.uikit.base.activity

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.selvedex.uikit.locale.LocaleUtils
import com.selvedex.uikit.locale.RegionalSettings
import com.selvedex.uikit.theme.ThemeListener
import com.selvedex.uikit.theme.ThemeManager
import com.selvedex.uikit.theme.ThemeMode
import com.selvedex.uikit.util.Logger2

open class ThemeWrapBaseActivity : AppCompatActivity(), ThemeListener {
    companion object {
        private const val TAG = "ThemeWrapBaseActivity"
    }

    private var cachedResources: Resources? = null
    private var appliedTheme: ThemeMode? = null

    // if has new theme but the activity is not on the top, we will recreate the activity when the activity is restored.
    private var recreatePending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeManager.instance.addListener(this)
        super.onCreate(savedInstanceState)
    }

    override fun attachBaseContext(newBase: Context) {
        val currentLocale = RegionalSettings.instance.getLocale()
        // The locale is applied to the base context before super attaches it, so resources built
        // from that context use it.
        val wrappedContext = LocaleUtils.withLocale(newBase, currentLocale)
        Logger2.info(TAG, "(ThemeWrapBaseActivity.kt:42) attachBaseContext current locale is " + currentLocale.displayName + "," + currentLocale)
        super.attachBaseContext(wrappedContext)
    }

    override fun onStart() {
        // Set when the theme changed while the activity was below STARTED; recreating here applies
        // the new theme as the activity becomes visible again.
        if (recreatePending) {
            Logger2.info(TAG, "(ThemeWrapBaseActivity.kt:48) onStart recreate $this onStart ")
            restartActivity()
        }
        super.onStart()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Skipped when the cache is the base Resources object itself; with no cache yet the safe
        // calls do nothing.
        if (cachedResources != super.getResources()) {
            // keep the themed resources in sync with the new configuration
            cachedResources?.updateConfiguration(
                newConfig,
                cachedResources?.getDisplayMetrics()
            )
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        // A hit needs both a cached object and a matching theme, so after any theme switch the
        // next call rebuilds.
        if (cachedResources != null && appliedTheme == ThemeManager.theme) {
            return cachedResources!!
        }
        val superResources = super.getResources()
        val result: Resources = ThemeManager.resolveResources(superResources)
        // The resolved Resources take the base configuration and display metrics so locale and
        // screen values match the activity.
        result.updateConfiguration(
            super.getResources().getConfiguration(),
            super.getResources().getDisplayMetrics()
        )
        cachedResources = result
        // Recorded so onThemeChanged can compare the theme these resources were built for against
        // the new one.
        appliedTheme = ThemeManager.theme
        return result
    }

    override fun getAssets(): AssetManager {
        // Going through the themed Resources keeps assets consistent with getResources.
        return resources.getAssets()
    }

    override fun onThemeChanged(theme: ThemeMode) {
        // Ignored while finishing, when ThemeManager.instance.isBeforeAndroid11() is false, or
        // when a subclass opts out.
        if (!isFinishing && ThemeManager.instance.isBeforeAndroid11() && !isRecreateSkipped) {
            recreateActivityIfNeeded(appliedTheme, theme)
        }
    }

    private fun recreateActivityIfNeeded(currentAppTheme: ThemeMode?, newTheme: ThemeMode) {
        Logger2.info(TAG, "(ThemeWrapBaseActivity.kt:100) recreateActivityIfNeed $this, currentRes:$cachedResources, currentAppTheme:$currentAppTheme, newTheme:$newTheme")

        // Recreates only when resources were already built and the theme object differs; a
        // notification before any getResources call just clears the flag.
        if (cachedResources != null && currentAppTheme != null && currentAppTheme !== newTheme) {
            recreatePending = true
            // STARTED or RESUMED recreates now; otherwise the flag waits for onStart.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                Logger2.info(TAG, "(ThemeWrapBaseActivity.kt:107) recreateActivityIfNeed recreate")
                restartActivity()
            } else {
                Logger2.info(TAG, "(ThemeWrapBaseActivity.kt:110) recreateActivityIfNeed pending to recreate")
            }
        } else {
            recreatePending = false
        }
    }

    private fun restartActivity() {
        val resumedIntent = getIntent()
        // The extra stays on the intent, so the recreated instance can read it through getIntent.
        resumedIntent.putExtra("ARG_IS_RECREATED", true)
        setIntent(resumedIntent)
        recreate()
    }

    override fun onDestroy() {
        ThemeManager.instance.removeListener(this)
        super.onDestroy()
    }

    /**
     * Subclasses return true to opt out of theme-driven recreation.
     */
    protected open val isRecreateSkipped: Boolean
        get() = false
}
