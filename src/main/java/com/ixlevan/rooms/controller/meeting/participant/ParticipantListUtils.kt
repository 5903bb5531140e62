/*
 * Maps a flat list position onto the sectioned participant view model by adding up each section's
 * row count in order.
 */
package com.ixlevan.rooms.controller.meeting.participant

import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListViewModel

fun IParticipantListViewModel.getParticipantAt(position: Int): IParticipant? {
    if (position in 0 until count()) {
        var currentPosition = 0
        for (i in 0 until numberOfSection()) {
            val rows = numberOfRowsInSection(i)
            // With sections of 2 and 3 rows, position 3 fails in section 0 because 3 < 2 is false,
            // then returns row 1 of section 1.
            if (position < currentPosition + rows) {
                return cellForRowAtIndex(i, position - currentPosition)
            }

            currentPosition += rows
        }
    }

    return null
}

fun IParticipantListViewModel.sectionOfPosition(position: Int): Int {
    var currentPosition = 0
    for (i in 0 until numberOfSection()) {
        currentPosition += numberOfRowsInSection(i)
        if (position < currentPosition) {
            return i
        }
    }

    return -1
}
