/*
 * Pager adapter for the environment settings pages; all paging comes from BasePagerAdapter, and
 * this class only supplies the list.
 */
package com.ixlevan.rooms.common.debug.env

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.BasePagerAdapter

class EnvSettingsPagerAdapter(fm: FragmentManager?, pageItems: List<EnvPageItem>) :
    BasePagerAdapter<EnvPageItem>(fm) {
    /**
     * Pages are set once, in the given order, when the adapter is built.
     */
    init {
        setItems(pageItems)
    }
}
