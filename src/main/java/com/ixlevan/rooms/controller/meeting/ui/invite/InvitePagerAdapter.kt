/*
 * Serves a fixed list of fragments to a pager by index; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * only the visible page is resumed.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class InvitePagerAdapter(
    fm: FragmentManager,
    private var fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
