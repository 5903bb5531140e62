/*
 * Tabbed screen that lists environments, with one page per entry in envTypes: stable first, custom
 * second. onCreate builds the pager adapter before linking the tabs to it. When a list page
 * reports a selection change or an update, the activity reloads every page except the one on
 * screen. After an update it also scrolls those reloaded pages to their last entry and then
 * switches to the second page.
 */
package com.ixlevan.rooms.common.debug.env

import com.ixlevan.rooms.common.R
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.selvedex.core.common.EEnvType
import com.google.android.material.tabs.TabLayout
import com.ixlevan.rooms.common.base.AbstractRoomsActivity

class EnvSettingsActivity : AbstractRoomsActivity(), EnvListFragment.EnvResultListener,
    EnvListFragment.EnvSelectionListener {

    /**
     * Set in setupPager during onCreate; refreshPages would throw if it ran before then.
     */
    private lateinit var pagerAdapter: EnvSettingsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.env_settings_activity)
        setupPager()
        setupTabs()
    }

    override fun setupAppBar() = false

    override fun getAppBarLayoutId() = R.layout.env_settings_app_bar

    private fun setupPager() {
        val pageItemList = mutableListOf<EnvPageItem>()
        envTypes.forEach { envType -> pageItemList.add(EnvPageItem(this, envType)) }
        pagerAdapter = EnvSettingsPagerAdapter(supportFragmentManager, pageItemList)
        val pager = findViewById<ViewPager>(R.id.viewpager)!!
        pager.adapter = pagerAdapter
    }

    override fun onSelectionChanged() {
        refreshPages(false)
    }

    override fun onEnvUpdated() {
        refreshPages(true)
        // Index 1 is the custom-environment page, given the order of envTypes.
        findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(1, true)
    }

    private fun refreshPages(isEnvUpdated: Boolean) {
        val pager = findViewById<ViewPager>(R.id.viewpager)!!
        // Example: with two pages and page 0 showing, only page 1 is reloaded. Pages whose
        // fragment is not an EnvListFragment are skipped by the safe cast.
        for (index in 0 until pagerAdapter.count) {
            if (index != pager.currentItem) {
                (pagerAdapter.getFragment(index) as? EnvListFragment)?.let {
                    it.loadEnvList()
                    if (isEnvUpdated) {
                        it.scrollToLast()
                    }
                }
            }
        }
    }

    /**
     * Links the tab bar to the pager, and must run after setupPager() has
     * set the adapter.
     */
    private fun setupTabs() {
        val tabs = findViewById<TabLayout>(R.id.envSettingsTabs)!!
        tabs.setupWithViewPager(findViewById<ViewPager>(R.id.viewpager)!!)
    }

    companion object {
        private val envTypes = listOf(EEnvType.ENV_STABLE, EEnvType.ENV_CUSTOM)
    }
}
