/*
 * Styles each tab from the pager adapter. If a tab already has a custom view it is left as is;
 * otherwise it gets the tab item layout plus the adapter's title and icon for that position.
 */
package com.ixlevan.rooms.common.meetingid

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevan.rooms.common.R

internal class SharingTabConfigurator(private val adapter: SharingInstructionFragment.SharingPagerAdapter) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (tab.customView != null) {
            return
        }
        tab.setCustomView(R.layout.sharing_tab_item)
        tab.setText(adapter.getTabTitle(position))
        tab.setIcon(adapter.getTabIcon(position))
    }
}
