/*
 * Maps list positions to section indexes, and sections back to positions, using section start
 * positions that must be in ascending order. For example, with positions [0,5,9], position 7 gives
 * section 1 and position -1 gives -1.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite

import android.widget.SectionIndexer

class InviteSectionIndexer(
    val sectionNames: Array<out String?>,
    private val positions: IntArray
) : SectionIndexer {
    override fun getPositionForSection(i: Int) = if (i < 0 || i >= sectionNames.size) -1 else positions[i]

    override fun getSectionForPosition(i: Int): Int {
        var prev = -1

        positions.forEachIndexed { index, item ->
            if (i < item) {
                return prev
            }
            prev = index
        }

        return prev
    }

    override fun getSections() = sectionNames
}
