package com.ixlevan.rooms.controller.meeting.ui.invite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.q

/**
 * Serves a fixed list of fragments, one per page, in list order.
 */
class InvitePagerAdapter(
    fm: FragmentManager,
    private var fragments: List<Fragment>
) : q(fm) {

    /**
     * Position must lie within the list, or indexing throws.
     */
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    override fun b(): Int {
        return fragments.size
    }
}
